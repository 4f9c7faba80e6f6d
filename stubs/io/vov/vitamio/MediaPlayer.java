// Stand-in for the Vitamio player library's MediaPlayer: the quality levels and the listeners
// that VideoView calls.
package io.vov.vitamio;

public class MediaPlayer {

	public static final int VIDEOQUALITY_LOW = 1;
	public static final int VIDEOQUALITY_MEDIUM = 2;
	public static final int VIDEOQUALITY_HIGH = 3;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}
}
