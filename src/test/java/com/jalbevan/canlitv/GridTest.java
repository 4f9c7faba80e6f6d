/*
 * Checks the launcher and the channel grid against the local channel server. The launcher forwards
 * and finishes. The first launch presets countries and language from the device locale, and does
 * so only once. The grid lists the chosen countries with flags and logos, and choosing no country
 * leaves it without an adapter. Each test starts the server if needed and afterwards restores the
 * JVM default locale.
 */
package com.jalbevan.canlitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

	/**
	 * Read when JUnit builds the test instance, which it does anew for each test, before the test
	 * changes the locale.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void server() throws Exception {
		App.startServer();
	}

	@After
	public void restoreLocale() {
		// Locale.setDefault is JVM-wide, so without this a test's locale would carry into later
		// tests.
		Locale.setDefault(locale);
	}

	@Test
	public void startOpensTheGrid() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(start.isFinishing());
		assertEquals(ChannelList.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstLaunchPresetsByDeviceLanguageOnlyOnce() {
		// A device set to uk is expected to get the Russian app language, with ua chosen and az
		// not.
		Locale.setDefault(new Locale("uk"));
		App.start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("ru", ChannelList.appLang);
		assertFalse(prefs.getBoolean("az", true));
		assertTrue(prefs.getBoolean("ua", false));

		// The second start runs with the preferences already written, so a tr locale is expected
		// to change nothing: ru stays chosen and tr stays off.
		Locale.setDefault(new Locale("tr"));
		App.start();
		assertEquals("ru", ChannelList.appLang);
		assertTrue(prefs.getBoolean("ru", false));
		assertFalse(prefs.getBoolean("tr", true));
	}

	@Test
	public void gridShowsTheChosenCountriesWithLogosAndFlags() throws Exception {
		final GridView grid = (GridView) App.start().findViewById(R.id.gridView1);
		// the XML defaults: every country but fr
		assertEquals(6, grid.getAdapter().getCount());
		// Positions follow the order of the server's answer, with ATV first and CNN sixth of the
		// six.
		View atv = grid.getAdapter().getView(0, null, grid);
		View cnn = grid.getAdapter().getView(5, null, grid);
		assertEquals("ATV", ((TextView) atv.findViewById(R.id.chan_name)).getText().toString());
		assertEquals("CNN", ((TextView) cnn.findViewById(R.id.chan_name)).getText().toString());
		assertEquals(R.drawable.azer, flag(atv));
		assertEquals(R.drawable.usa, flag(cnn));
		// ATV's logo is expected to be the bundled drawable, compared by its top-left pixel. CNN's
		// logo arrives later from the server through ImageLoader.
		int bundled = BitmapFactory.decodeResource(grid.getResources(), R.drawable.atv).getPixel(0, 0);
		assertEquals(bundled, logoPixel(atv));
		final ImageView cnnLogo = (ImageView) cnn.findViewById(R.id.chan_logo);
		// The logo thread posts its bitmap to the main looper, and waitFor runs that looper until
		// the drawable is set.
		App.waitFor(() -> cnnLogo.getDrawable() != null);
		assertEquals(0xffcc0000, logoPixel(cnn));
	}

	@Test
	public void noCountryChosenLeavesTheGridEmpty() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// All seven countries are turned off explicitly, so the checkbox defaults don't apply.
		for (String country : new String[] {"az", "ru", "tr", "ua", "us", "in", "fr"})
			editor.putBoolean(country, false);
		editor.commit();
		// The grid is expected to have no adapter at all, rather than an empty one.
		assertNull(((GridView) App.start().findViewById(R.id.gridView1)).getAdapter());
	}

	private static int flag(View cell) {
		return shadowOf(((ImageView) cell.findViewById(R.id.country)).getDrawable()).getCreatedFromResId();
	}

	private static int logoPixel(View cell) {
		// Assumes the logo is a BitmapDrawable. With no drawable set yet this throws, which is why
		// the CNN check waits first.
		return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.chan_logo)).getDrawable()).getBitmap().getPixel(0, 0);
	}
}
