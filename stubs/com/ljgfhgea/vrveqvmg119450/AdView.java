// Stand-in for the banner view of the second ad SDK: it shows and loads nothing.
package com.ljgfhgea.vrveqvmg119450;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
