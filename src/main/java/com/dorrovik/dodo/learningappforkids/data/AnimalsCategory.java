/*
 * Fills the animals category with five picture items in a fixed order, which is the order the card
 * screen moves through; each word is read from a string resource in the context's locale.
 */
package com.dorrovik.dodo.learningappforkids.data;

import android.content.Context;

import com.dorrovik.dodo.animalsandbirds.R;

public class AnimalsCategory extends CategoryProvider {

	@Override
	public void load(Context context) {
		add(context, R.drawable.animal_ant, R.string.word_ant);
		add(context, R.drawable.animal_bear, R.string.word_bear);
		add(context, R.drawable.animal_cat, R.string.word_cat);
		add(context, R.drawable.animal_dog, R.string.word_dog);
		add(context, R.drawable.animal_lion, R.string.word_lion);
	}
}
