package com.dorrovik.dodo.learningappforkids.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * The items of one category; ItemViewActivity creates it by class, then calls load.
 */
public abstract class CategoryProvider {
	/**
	 * load appends, so calling it twice lists every item twice.
	 */
	protected ArrayList<CategoryItem> items = new ArrayList<>();

	public abstract void load(Context context);

	public ArrayList<CategoryItem> getItems() {
		return items;
	}

	/**
	 * Adds a picture item whose word is the given string.
	 */
	protected void add(Context context, int imageRes, int wordRes) {
		String word = context.getString(wordRes);
		// The word is both the card label and the spoken word.
		items.add(new CategoryItem(imageRes, word, word));
	}
}
