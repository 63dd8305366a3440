package com.dorrovik.dodo.learningappforkids.util;

/**
 * Names of the shared preferences file and of the keys stored in it.
 */
public class PrefKeys {
	public static final String PREFS_NAME = "learning_app_prefs";
	public static final String LOCALE = "locale";
	/**
	 * This is the chosen language's position in the dialog list, e.g. 2 for fr.
	 */
	public static final String LOCALE_INDEX = "locale_index";
	/**
	 * Counts launches, and the tenth asks for a rating.
	 */
	public static final String LAUNCH_COUNT = "launch_count";
	public static final String SOUND_ENABLED = "sound_enabled";
	// Read in place of the locale until a language is chosen.
	public static final String LOCALE_NOT_SET = "not-set";
}
