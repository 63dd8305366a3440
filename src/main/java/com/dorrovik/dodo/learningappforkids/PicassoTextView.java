package com.dorrovik.dodo.learningappforkids;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * The card: shows an item's text, or the picture that Picasso loads into it.
 */
public class PicassoTextView extends TextView implements Target {

	public PicassoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Text replaces the picture of the previous item.
		if (text != null && text.length() > 0) {
			setCompoundDrawables(null, null, null, null);
		}
		super.setText(text, type);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// Empty text leaves the drawables alone in setText, so the picture set on the next line
		// stays.
		setText("");
		// This is the top drawable, above the now empty text. Tests read it at index 1.
		setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
	}

	/**
	 * A failed load leaves the previous text or picture in place.
	 */
	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}
}
