/*
 * Forwards at once to ChannelList and finishes, so it never stays on the back stack. adType is
 * static, and tests that change it set it back afterwards.
 */
package com.jalbevan.canlitv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: it opens the channel grid and closes. adType picks the banner that ChannelList
 * and Online show, "1" for MoPub and "2" for the other one.
 */
public class StartActivity extends Activity {

	public static String adType = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, ChannelList.class));
		finish();
	}
}
