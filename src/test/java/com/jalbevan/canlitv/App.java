/*
 * Helpers that the tests chain together. startServer runs before each test and start opens the
 * grid. open follows each intent that an activity started, and clickMenu drives an options menu.
 * waitFor lets worker threads finish and runs the work they posted to the main looper.
 */
package com.jalbevan.canlitv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Test helper: the channel server replacement, the app's start, and waits for its threads. */
class App {

	/**
	 * Static, so it lasts across tests in one JVM and the server's port is bound only once.
	 */
	private static boolean serverStarted;

	/** Starts stubs/server once per test run. */
	static void startServer() throws Exception {
		if (!serverStarted)
			server.ChannelServer.main(new String[0]);
		serverStarted = true;
	}

	/** Starts the app from its launcher and opens the activity that it starts. */
	static ChannelList start() {
		// setup runs onCreate through onResume, and by then StartActivity's onCreate has already
		// queued the ChannelList intent.
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		return open(ChannelList.class, start);
	}

	/** Opens the activity that the given one started last. */
	static <T extends Activity> T open(Class<T> type, Activity from) {
		// getNextStartedActivity takes the intent off the queue, so each started intent can be
		// opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Builds the activity's options menu as its window does and selects the first item. */
	static void clickMenu(Activity activity) {
		MenuBuilder menu = new MenuBuilder(activity);
		// This drives onCreateOptionsMenu the way the window would. getItem(0) throws if the
		// activity added no item.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
	}

	/** Runs the main looper until the condition holds; fails if it doesn't within ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 1000 passes of 10 ms each, about ten seconds. Each idle runs what worker threads
		// have posted to the main looper, such as ImageLoader's bitmaps and VideoView's callbacks.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more, so one met during the last pass still passes.
		assertTrue("timed out", condition.call());
	}
}
