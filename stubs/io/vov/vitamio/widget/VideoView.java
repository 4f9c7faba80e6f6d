// Stand-in for the Vitamio player library's video view: it decodes nothing, but opens the path it
// is given on a worker thread and reports on the main thread: prepared when the stream answers,
// an error when it can't be read.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class VideoView extends View {

	private final Handler handler = new Handler();
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private String path;
	private int quality;
	private boolean playing;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The controller is dropped, unlike Vitamio's VideoView, which attaches it to show playback
	 * controls.
	 */
	public void setMediaController(MediaController controller) {
	}

	public void setVideoQuality(int quality) {
		this.quality = quality;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setVideoPath(final String path) {
		this.path = path;
		new Thread(new Runnable() {
			public void run() {
				boolean opened;
				try {
					InputStream in = new URL(path).openStream();
					opened = in.read() != -1;
					in.close();
				} catch (IOException e) {
					opened = false;
				}
				final boolean prepared = opened;
				handler.post(new Runnable() {
					public void run() {
						if (prepared && preparedListener != null)
							preparedListener.onPrepared(new MediaPlayer());
						else if (!prepared && errorListener != null)
							errorListener.onError(new MediaPlayer(), 1, 0);
					}
				});
			}
		}).start();
	}

	public void start() {
		playing = true;
	}

	public void stopPlayback() {
		playing = false;
	}
}
