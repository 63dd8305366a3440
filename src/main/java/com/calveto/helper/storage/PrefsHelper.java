/*
 * Wraps one named, app-private SharedPreferences file with typed getters that fall back to fixed
 * defaults and setters that save each value at once. Each put call opens a fresh editor and
 * commits it synchronously, so the value is stored before the call returns.
 */
package com.calveto.helper.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PrefsHelper {

	SharedPreferences prefs;
	/**
	 * Reassigned by every put call, so it holds only the most recent editor and carries no pending
	 * changes between writes.
	 */
	SharedPreferences.Editor editor;

	/**
	 * Fallbacks for the one-argument getters: a missing int key reads as 0 and a missing string
	 * key as the empty string.
	 */
	private int intDefault = 0;
	private long longDefault = 0;
	private float floatDefault = 0.0f;
	private boolean booleanDefault = false;
	private String stringDefault = "";
	private Set<String> stringSetDefault = null;

	public PrefsHelper(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public int getInt(String key) {
		return prefs.getInt(key, intDefault);
	}

	public void putInt(String key, int value) {
		editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public String getString(String key) {
		return prefs.getString(key, stringDefault);
	}

	public String getStringWithDefault(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public boolean getBooleanWithDefault(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

}
