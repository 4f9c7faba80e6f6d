/*
 * Plays a live stream from intent extras in a full-screen landscape Vitamio VideoView. It follows
 * the same steps as the other player: check the network and Vitamio libraries, then let PlayVideo
 * show a dialog, configure the view on the UI thread and attach the listeners. It never retries
 * with the other stream. Any playback error closes the activity and shows a busy message. An AdMob
 * banner is built in code, added to the onlineadd layout and destroyed with the activity.
 */
package com.jalbevan.canlitv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class Online2 extends Activity {

	private VideoView mVideoView;
	/**
	 * selpath ("1" or "2") chooses between the URLs in path and path2. inex and pathnum are read
	 * from the extras here but play no part in error handling.
	 */
	private String path = "", path2 = "",selpath = "",inex = "", pathnum = "", quality;
	private int id;
	public ProgressDialog progressDialog;
	private AdView adView;
	public String sendingUrl;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		if (!isNetworkAvailable()) {
			finish();
			Toast.makeText(getApplicationContext(), "There is no internet connection",
					Toast.LENGTH_LONG).show();
		}

		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		} else {
			// onPreExecute runs inside execute and shows the dialog. The setVideo call posted from
			// the background thread runs only after onCreate has set the layout.
			new PlayVideo().execute();

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.main);
			
			// The banner is created in code and placed in the onlineadd container, which must be a
			// LinearLayout in R.layout.main.
			adView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
			LinearLayout layout = (LinearLayout) findViewById(R.id.onlineadd);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
	}

	protected void onPause() {
		super.onPause();
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	protected void onDestroy() {
		super.onDestroy();
		// adView is null when onCreate returned early, for example when the Vitamio check failed.
		if (adView != null)
			adView.destroy();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Reports true for any active network, even one that is still connecting.
		return activeNetworkInfo != null;
	}

	public void setVideo() {
		Intent descIntent = getIntent();
		Bundle bundle = descIntent.getExtras();
		int quality_id = 0;
		path = bundle.getString("http");
		path2 = bundle.getString("http2");
		selpath = bundle.getString("selpath");
		inex = bundle.getString("inex");
		pathnum = bundle.getString("pathnum");
		quality = bundle.getString("quality");
		id = bundle.getInt("id");
		// Quality codes "1" to "3" map to low, medium and high. Any other code leaves quality_id
		// at 0.
		if (quality.contentEquals("1"))
			quality_id = MediaPlayer.VIDEOQUALITY_LOW;
		else if (quality.contentEquals("2"))
			quality_id = MediaPlayer.VIDEOQUALITY_MEDIUM;
		else if (quality.contentEquals("3"))
			quality_id = MediaPlayer.VIDEOQUALITY_HIGH;

		mVideoView = (VideoView) findViewById(R.id.videoView1);
		mVideoView.setMediaController(new MediaController(this));
		// If selpath is neither "1" nor "2", no video path is set.
		if (selpath.contentEquals("1"))
			mVideoView.setVideoPath(path);
		else if (selpath.contentEquals("2"))
			mVideoView.setVideoPath(path2);
		mVideoView.setVideoQuality(quality_id);
	}

	public class PlayVideo extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
			cancel(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Cancelling the dialog cancels the task and finishes the activity.
			progressDialog = ProgressDialog.show(Online2.this, "Please Wait",
					"Loading...", true, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							PlayVideo.this.cancel(true);
							finish();
						}
					});
			Log.d("progress", "started");
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				// setVideo touches views, so it is posted to the UI thread. It is queued before
				// onPostExecute, so mVideoView is set by the time the listeners are attached.
				runOnUiThread(new Runnable() {
					public void run() {
						setVideo();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// Playback starts and the view for this channel id is reported only
							// once the stream is prepared.
							progressDialog.dismiss();
							Log.d("progress", "finished");
							mVideoView.start();
							sendingUrl = getString(R.string.sendView);
							DatabaseMysql.sendView(sendingUrl, id);
						}
					});

			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					progressDialog.dismiss();
					Log.d("progress","finished");
					// Closes the activity after any playback error, with no fallback stream.
					finish();
					Toast.makeText(getApplicationContext(), "Channel is busy. Try again later.",
							Toast.LENGTH_LONG).show();
					return false;
				}

			});

		}

	}

}
