/*
 * Holds four drawable ids. Arrays.asList gives a fixed-size list, so entries can be replaced, but
 * add or remove throws.
 */
package com.dorrovik.dodo.learningappforkids.util;

import com.dorrovik.dodo.animalsandbirds.R;

import java.util.Arrays;
import java.util.List;

/**
 * Card backgrounds, cycled through by item index.
 */
public class ColorPalette {
	public List<Integer> backgrounds = Arrays.asList(R.drawable.bg_card_red, R.drawable.bg_card_green,
			R.drawable.bg_card_blue, R.drawable.bg_card_orange);
}
