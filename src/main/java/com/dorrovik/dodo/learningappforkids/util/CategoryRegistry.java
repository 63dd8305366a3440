/*
 * Builds the grid's tiles once, at construction, resolving their names from string resources in
 * the context's locale. The two learning categories come first, each tied to its CategoryProvider
 * subclass. The special tiles follow with a null class: upgrade, present only when AppConfig
 * reports the free build, then all categories, then Facebook. getNames and getClasses turn the
 * list into parallel arrays indexed like the adapter's positions. In the free build that gives
 * five tiles: 0 animals, 1 birds, 2 upgrade, 3 all categories, 4 Facebook.
 */
package com.dorrovik.dodo.learningappforkids.util;

import android.content.Context;

import com.dorrovik.dodo.animalsandbirds.R;
import com.dorrovik.dodo.learningappforkids.data.AnimalsCategory;
import com.dorrovik.dodo.learningappforkids.data.BirdsCategory;

import java.util.ArrayList;

/**
 * The tiles of the category grid: the learning categories first, then the special tiles that
 * CategoryListActivity tells apart by name.
 */
public class CategoryRegistry {

	/**
	 * Public and mutable; its order is the grid order, and the arrays below copy from it when they
	 * are called.
	 */
	public ArrayList<Category> categoryList = new ArrayList<>();

	public CategoryRegistry(Context context) {
		add(context, R.string.category_animals, R.drawable.animal_lion, AnimalsCategory.class);
		add(context, R.string.category_birds, R.drawable.bird_parrot, BirdsCategory.class);
		// In a build where this is false, the upgrade tile is missing and the two tiles after it
		// move up one position.
		if (AppConfig.isFreeVersion()) {
			add(context, R.string.text_upgrade, R.drawable.tile_upgrade, null);
		}
		add(context, R.string.text_download_all_categories, R.drawable.tile_all_categories, null);
		add(context, R.string.action_facebook, R.drawable.tile_facebook, null);
	}

	/**
	 * A null categoryClass marks a tile that opens no category.
	 */
	private void add(Context context, int nameRes, int imageRes, Class categoryClass) {
		categoryList.add(new Category(context.getString(nameRes), imageRes, categoryClass));
	}

	/**
	 * Returns a new array each call, so later changes to categoryList are not reflected in one
	 * already returned.
	 */
	public String[] getNames() {
		String[] names = new String[categoryList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = categoryList.get(i).name;
		}
		return names;
	}

	/**
	 * Entries for special tiles are null; callers must check before instantiating.
	 */
	public Class[] getClasses() {
		Class[] classes = new Class[categoryList.size()];
		for (int i = 0; i < classes.length; i++) {
			classes[i] = categoryList.get(i).categoryClass;
		}
		return classes;
	}

	/**
	 * One tile; special tiles have no category class.
	 */
	public static class Category {
		public String name;
		public int imageRes;
		public Class categoryClass;

		public Category(String name, int imageRes, Class categoryClass) {
			this.name = name;
			this.imageRes = imageRes;
			this.categoryClass = categoryClass;
		}
	}
}
