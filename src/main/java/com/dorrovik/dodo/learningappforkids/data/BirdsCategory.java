/*
 * Fills the birds category with four picture items; their order sets each item's index, so parrot
 * comes first and owl next.
 */
package com.dorrovik.dodo.learningappforkids.data;

import android.content.Context;

import com.dorrovik.dodo.animalsandbirds.R;

public class BirdsCategory extends CategoryProvider {

	@Override
	public void load(Context context) {
		add(context, R.drawable.bird_parrot, R.string.word_parrot);
		add(context, R.drawable.bird_owl, R.string.word_owl);
		add(context, R.drawable.bird_peacock, R.string.word_peacock);
		add(context, R.drawable.bird_sea_gull, R.string.word_sea_gull);
	}
}
