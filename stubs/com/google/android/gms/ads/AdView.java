// Stand-in for Google Mobile Ads, which no registry here serves: the banner is a plain grey strip
// that shows once a request is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(INVISIBLE);
	}

	public void loadAd(AdRequest request) {
		// No request is made here. The real AdView fetches an ad over the network.
		setBackgroundColor(Color.LTGRAY);
		setVisibility(VISIBLE);
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
