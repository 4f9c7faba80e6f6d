// Stand-in for the MoPub banner of the MoPub ad SDK: it shows and loads nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MoPubView extends View {

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The id is dropped, unlike MoPub's view, which keeps it for loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd() {
	}

	/** Takes the banner down. */
	public void destroy() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
}
