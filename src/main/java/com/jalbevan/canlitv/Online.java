/*
 * Plays a live TV stream, passed in through intent extras, in a full-screen landscape Vitamio
 * VideoView. onCreate checks for a network and the Vitamio libraries, then starts PlayVideo.
 * PlayVideo shows a progress dialog, posts setVideo to the UI thread to read the extras and set
 * the stream path and quality, and then attaches the prepared and error listeners. When the stream
 * is prepared, playback starts and a view for the channel id is reported through
 * DatabaseMysql.sendView. On an error the activity can relaunch itself once with the other stream
 * path. A separate thread takes the ad banner down after a minute.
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

import com.ljgfhgea.vrveqvmg119450.AdView;
import com.mopub.mobileads.MoPubView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class Online extends Activity implements Runnable{

	private VideoView mVideoView;
	/**
	 * path and path2 hold the two stream URLs, and selpath ("1" or "2") picks between them. inex
	 * and pathnum decide whether a playback error may relaunch this activity with the other path.
	 */
	private String path="", path2="", selpath="", inex="", pathnum="", quality;
	private int id; 
	private boolean doubleBackToExitPressedOnce = false;
	public ProgressDialog progressDialog;
	AdView adView;
	private MoPubView mpv;
	public String sendingUrl;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		if(!isNetworkAvailable()){
			finish();
			Toast.makeText(getApplicationContext(), "There is no internet connection",
					Toast.LENGTH_LONG).show();
		}
		
		if (!LibsChecker.checkVitamioLibs(this)) {
			return ;
		} else{
			// execute runs onPreExecute at once, so the dialog appears before the layout is set.
			// The setVideo work that doInBackground posts to the UI thread can only run after
			// onCreate returns, so by then setContentView has already run.
			new PlayVideo().execute();
			
			Thread timer = new Thread(this);
			timer.start();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.main);
			
			// With adType "1", the AdView is taken out of its layout and a MoPub banner is loaded
			// in its place. With "2", only the AdView reference is kept, so that run() can remove
			// it later.
			if(StartActivity.adType.equals("1")){
				AdView adView = (AdView)findViewById(R.id.myAdView);
				LinearLayout forRemoveFrom = (LinearLayout)adView.getParent();
				forRemoveFrom.removeView(adView);
			mpv = (MoPubView) findViewById(R.id.adview);
				mpv.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
				mpv.loadAd();
			}else if(StartActivity.adType.equals("2")){
				adView = (AdView)findViewById(R.id.myAdView);
			}
			
		}
	}

	// Removes the ad banner after one minute.
	public void run(){
		try {
			// Waits 60000 ms. If the wait is interrupted, the trace is printed and the banner is
			// still removed.
			Thread.sleep(60000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
				// Views may only be changed on the UI thread. Which branch runs depends on
				// onCreate: mpv is set only when adType is "1", and adView only when it is "2".
				runOnUiThread(new Runnable(){
					public void run(){
						if(mpv != null){
							mpv.destroy();
						} else{
							LinearLayout surroundingLayoutForRemove = (LinearLayout) adView.getParent();
							surroundingLayoutForRemove.removeView(adView);
						}
					}
				});
	}
	
	protected void onPause() {
		super.onPause();
		if(progressDialog != null)
			progressDialog.dismiss();
	}
	
	protected void onResume(){
		super.onResume();
		// Resets the back-press flag each time the activity comes back to the foreground.
		doubleBackToExitPressedOnce = false;
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}
	
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns true when there is any active network, whether or not it is connected yet.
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
		// Quality "1", "2" and "3" map to Vitamio's low, medium and high settings. Any other value
		// leaves quality_id at 0.
		if(quality.contentEquals("1"))
			quality_id = MediaPlayer.VIDEOQUALITY_LOW;
		else if(quality.contentEquals("2"))
			quality_id = MediaPlayer.VIDEOQUALITY_MEDIUM;
		else if(quality.contentEquals("3"))
			quality_id = MediaPlayer.VIDEOQUALITY_HIGH;
		
		mVideoView = (VideoView) findViewById(R.id.videoView1);
		mVideoView.setMediaController(new MediaController(this));
		// A selpath other than "1" or "2" leaves the VideoView without a path.
		if(selpath.contentEquals("1"))
			mVideoView.setVideoPath(path);
		else if(selpath.contentEquals("2"))
			mVideoView.setVideoPath(path2);
		mVideoView.setVideoQuality(quality_id);
	}
	
	public class PlayVideo extends AsyncTask<Void, Void, Void>{
	    
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			cancel(true);
		}

		@Override
	    protected void onPreExecute(){
	        super.onPreExecute();
	         
	        // The dialog can be cancelled, for example with the back button. Cancelling it cancels
	        // this task and closes the activity.
	        progressDialog = ProgressDialog.show(Online.this, "Please Wait", "Loading...", true,true,
	        		new DialogInterface.OnCancelListener(){
	        	public void onCancel(DialogInterface dialog){
	        		PlayVideo.this.cancel(true);
	        		finish();
	        	}
	        });
	        Log.d("progress","started");
	    }
	    
	    @Override
	    protected Void doInBackground(Void... params) {
	        // Only posts setVideo back to the UI thread, because it reads views. The post is
	        // queued ahead of onPostExecute, so mVideoView has been assigned before the listeners
	        // are attached.
	        if(!isCancelled()){
	           runOnUiThread(new Runnable(){
	        	   public void run(){
	        		   setVideo();
	        	   }
	           });
	        }
	        return null;
	    }
	     
	    @Override
	    protected void onPostExecute(Void result){
	    	
	    	super.onPostExecute(result);
	    	
	    	// The dialog stays up until Vitamio reports the stream as prepared. The view is
	    	// counted only after that, using the id read in setVideo.
	    	mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					progressDialog.dismiss();
					Log.d("progress","finished");
					mVideoView.start();
					sendingUrl = getString(R.string.sendView);
					DatabaseMysql.sendView(sendingUrl, id);
				}
			});
	    	
	    	mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					progressDialog.dismiss();
					mVideoView.stopPlayback();
					Log.d("progress","finished");
					finish();
					// Retry once with the other stream path.
					if(inex.contentEquals("in") && pathnum.contentEquals("2")){
						Intent myIntent = new Intent(getApplicationContext(),
								Online.class);
						if(selpath.contentEquals("1"))
							myIntent.putExtra("selpath", "2");
						else if(selpath.contentEquals("2"))
							myIntent.putExtra("selpath", "1");
						myIntent.putExtra("inex", "ex");
						myIntent.putExtra("pathnum", "2");
						myIntent.putExtra("http", path);
						myIntent.putExtra("http2", path2);
						myIntent.putExtra("quality", quality);
						myIntent.putExtra("id", id);
						startActivity(myIntent);
					} else
						Toast.makeText(getApplicationContext(), "Channel is busy. Try again later.",
								Toast.LENGTH_LONG).show();
					return false;
				}

	        });
	    	
	    }
	     
		}
}
