/*
 * Robolectric tests of playback. They tap grid cells, follow the started intent into Online or
 * Online2, and read the stub VideoView's private path, quality and playing fields by reflection.
 * Meanwhile the local server counts views and serves or refuses stream files. DatabaseMysql,
 * ImageLoader and VideoView report back from worker threads through the main looper, so every
 * check that depends on them goes through App.waitFor.
 */
package com.jalbevan.canlitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ChannelServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	// Grid positions with the XML defaults: ATV one stream, TRT 1 two streams, STB one dead
	// stream, CNN a dead first stream.
	static final int ATV = 0, TRT1 = 1, STB = 3, CNN = 5;
	/**
	 * 8631 is ChannelServer's port when it is started with no argument, as App.startServer does.
	 */
	static final String STREAMS = "http://localhost:8631/streams/";

	@Before
	public void server() throws Exception {
		App.startServer();
	}

	@Test
	public void oneStreamChannelPlaysFullScreenAndCountsOneView() throws Exception {
		// Quality "3" is expected to reach the video view as VIDEOQUALITY_HIGH.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("quality", "3").commit();
		ChannelList grid = App.start();
		tap(grid, ATV);
		// views is static and shared by every test in the run. So the count is read before
		// playback and checked as a difference of one. ATV's channel id is expected to be 1.
		final int views = ChannelServer.views.getOrDefault(1, 0);
		final Online online = App.open(Online.class, grid);
		// The wait dialog is expected to be up as soon as Online is set up, before the stream
		// answers.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals("Please Wait", shadowOf(wait).getTitle().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, online.getRequestedOrientation());
		assertTrue((online.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// sendView runs on its own unjoined thread, so the test waits for the server's count to
		// move before it checks the player.
		App.waitFor(() -> ChannelServer.views.getOrDefault(1, 0) > views);
		assertTrue(this.<Boolean>video(online, "playing"));
		assertFalse(wait.isShowing());
		assertEquals(STREAMS + "live.ts", video(online, "path"));
		assertEquals(MediaPlayer.VIDEOQUALITY_HIGH, (int) this.<Integer>video(online, "quality"));
		assertEquals(views + 1, (int) ChannelServer.views.get(1));
	}

	@Test
	public void twoStreamChannelOpensTheChooser() throws Exception {
		ChannelList grid = App.start();
		tap(grid, TRT1);
		// A channel with two streams is expected to open a chooser instead of the player.
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals("Choose Player..", shadowOf(chooser).getTitle().toString());
		ListView rows = (ListView) chooser.findViewById(R.id.listView1);
		assertEquals("Stream 1", rows.getAdapter().getItem(0));
		assertEquals("Stream 2", rows.getAdapter().getItem(1));
		// Row 1 is the second stream, which is expected to play backup.ts.
		rows.performItemClick(null, 1, 1);
		assertFalse(chooser.isShowing());
		final Online online = App.open(Online.class, grid);
		App.waitFor(() -> this.<Boolean>video(online, "playing"));
		assertEquals(STREAMS + "backup.ts", video(online, "path"));
	}

	@Test
	public void playerClosesWhenCancelledOrOffline() {
		ChannelList grid = App.start();
		tap(grid, ATV);
		Intent intent = shadowOf(grid).getNextStartedActivity();
		// Built from the intent by hand so that the same intent can be used twice, once online and
		// once offline.
		Online online = Robolectric.buildActivity(Online.class, intent).setup().get();
		ShadowDialog.getLatestDialog().cancel();
		// Runs the work that the cancel posted, after which Online is expected to be finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(online.isFinishing());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Online is expected to finish at once with a toast instead of
		// playing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		online = Robolectric.buildActivity(Online.class, intent).setup().get();
		assertTrue(online.isFinishing());
		assertEquals("There is no internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playersPauseWhenTheLibraryCheckFailsOnFirstLaunch() {
		// unpacked is static, so the finally block restores it for the tests that follow. The test
		// passes as long as setup and pause of both players throw nothing.
		LibsChecker.unpacked = false;
		try {
			Robolectric.buildActivity(Online.class, new Intent()).setup().pause();
			Robolectric.buildActivity(Online2.class, new Intent()).setup().pause();
		} finally {
			LibsChecker.unpacked = true;
		}
	}

	@Test
	public void recordWithoutSecondStreamPlaysItsStreamAndLaterRecordsStay() throws Exception {
		// Turning fr on adds two French channels after the six defaults, at positions 6 and 7.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("fr", true).commit();
		ChannelList grid = App.start();
		GridView view = (GridView) grid.findViewById(R.id.gridView1);
		assertEquals("France 3", ((TextView) view.getAdapter().getView(7, null, view)
				.findViewById(R.id.chan_name)).getText().toString());
		tap(grid, 6); // BFM TV, whose record has no http2
		final Online online = App.open(Online.class, grid);
		App.waitFor(() -> this.<Boolean>video(online, "playing"));
		// A record that stops before http2 still plays its first stream.
		assertEquals(STREAMS + "live.ts", video(online, "path"));
	}

	@Test
	public void deadStreamRetriesTheOtherOnceElseChannelIsBusy() throws Exception {
		ChannelList grid = App.start();
		tap(grid, CNN);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		final Online first = App.open(Online.class, grid);
		// The dead first stream makes the player finish and start a second Online. The test
		// follows that intent from the failed player, not from the grid.
		App.waitFor(() -> first.isFinishing());
		final Online retry = App.open(Online.class, first);
		App.waitFor(() -> this.<Boolean>video(retry, "playing"));
		// The retry is expected to play the other stream, live.ts.
		assertEquals(STREAMS + "live.ts", video(retry, "path"));

		tap(grid, STB);
		final Online single = App.open(Online.class, grid);
		App.waitFor(() -> single.isFinishing());
		// STB's only stream is dead, so nothing is retried: no activity is started and the busy
		// toast shows.
		assertNull(shadowOf(single).getNextStartedActivity());
		assertEquals("Channel is busy. Try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannersFollowAdTypeAndOnlineTakesItsBannerDownAfterAMinute() {
		ChannelList grid = App.start();
		// With adType "1" the grid is expected to carry the adview banner and not myAdView.
		assertNull(grid.findViewById(R.id.myAdView));
		assertNotNull(grid.findViewById(R.id.adview));
		tap(grid, ATV);
		Online online = App.open(Online.class, grid);
		assertNull(online.findViewById(R.id.myAdView));
		// online.run runs on the test thread here, so the pending interrupt ends its wait at once,
		// and the banner's removal can be checked right after.
		Thread.currentThread().interrupt(); // cuts the minute short
		online.run();
		assertNull(online.findViewById(R.id.adview));

		// adType is static, so the finally block sets it back to "1" for later tests.
		StartActivity.adType = "2";
		try {
			grid = App.start();
			assertNotNull(grid.findViewById(R.id.myAdView));
			tap(grid, ATV);
			online = App.open(Online.class, grid);
			assertNotNull(online.findViewById(R.id.myAdView));
			Thread.currentThread().interrupt();
			online.run();
			assertNull(online.findViewById(R.id.myAdView));
		} finally {
			StartActivity.adType = "1";
		}
	}

	@Test
	public void online2PlaysWithItsAdMobBannerAndDoesNotRetry() throws Exception {
		ChannelList grid = App.start();
		tap(grid, ATV);
		// The grid's intent is redirected to Online2 with the same extras, and resolveActivity
		// checks that Online2 is declared in the manifest.
		Intent intent = shadowOf(grid).getNextStartedActivity().setClass(grid, Online2.class);
		assertNotNull(grid.getPackageManager().resolveActivity(intent, 0));
		final Online2 online = Robolectric.buildActivity(Online2.class, intent).setup().get();
		LinearLayout banners = (LinearLayout) online.findViewById(R.id.onlineadd);
		// The last child of onlineadd is expected to be the AdMob AdView.
		assertTrue(banners.getChildAt(banners.getChildCount() - 1) instanceof com.google.ads.AdView);
		App.waitFor(() -> this.<Boolean>video(online, "playing"));

		tap(grid, CNN);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		// In Online2 a dead stream is expected to end with the busy toast and no retry, unlike in
		// Online.
		intent = shadowOf(grid).getNextStartedActivity().setClass(grid, Online2.class);
		final Online2 dead = Robolectric.buildActivity(Online2.class, intent).setup().get();
		App.waitFor(() -> dead.isFinishing());
		assertNull(shadowOf(dead).getNextStartedActivity());
		assertEquals("Channel is busy. Try again later.", ShadowToast.getTextOfLatestToast());
	}

	private static void tap(ChannelList grid, int position) {
		GridView view = (GridView) grid.findViewById(R.id.gridView1);
		// The clicked view is a cell built through the adapter, not one taken from the grid's
		// children.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
	}

	private <T> T video(android.app.Activity player, String field) {
		// Reads a private field of the stub VideoView by reflection. T is inferred only from the
		// call site, which is why calls write this.<Boolean>video when the result is not assigned.
		return ReflectionHelpers.getField(player.findViewById(R.id.videoView1), field);
	}
}
