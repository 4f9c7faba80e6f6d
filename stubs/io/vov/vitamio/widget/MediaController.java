// Stand-in for the Vitamio player library's playback controls: it shows nothing.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController {

	public MediaController(Context context) {
	}
}
