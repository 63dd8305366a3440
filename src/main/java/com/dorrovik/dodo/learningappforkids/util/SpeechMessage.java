package com.dorrovik.dodo.learningappforkids.util;

import android.content.Context;

import com.dorrovik.dodo.animalsandbirds.R;

/**
 * What is spoken after the last item of a category.
 */
public class SpeechMessage {
	private Context context;

	public SpeechMessage(Context context) {
		this.context = context;
	}

	/**
	 * Spoken right after the last item's own word.
	 */
	public String getText() {
		return context.getString(R.string.text_speech_last_item);
	}
}
