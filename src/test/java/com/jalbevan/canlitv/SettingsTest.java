/*
 * Tests of the settings screen, which is reached from the grid's options menu. Opening it needs a
 * network. The screen is expected to take its strings from the app_lang preference, falling back
 * to az when that language has none. Leaving the screen is expected to relaunch the grid with the
 * saved country choices.
 */
package com.jalbevan.canlitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void server() throws Exception {
		App.startServer();
	}

	@Test
	public void menuOpensSettingsInTheAppLanguageOnlyWithANetwork() {
		ChannelList grid = App.start();
		// clickMenu selects the menu's first item, which is expected to open Settings.
		App.clickMenu(grid);
		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
		// With no app_lang saved, the lang extra is expected to be az.
		assertEquals("az", intent.getStringExtra("lang"));
		assertTrue(grid.isFinishing());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same menu item is expected to stay on the grid and show a
		// toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		grid = App.start();
		App.clickMenu(grid);
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertFalse(grid.isFinishing());
		assertEquals("There is no internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsSpeakTheLangItIsGivenElseAzerbaijani() {
		Settings settings = settings("ru");
		assertEquals(settings.getString(R.string.listua_ru), settings.findPreference("ua").getTitle());
		assertEquals(settings.getString(R.string.conchoose_ru), settings.findPreference("chanlist").getTitle());
		ListPreference quality = (ListPreference) settings.findPreference("quality");
		assertEquals(settings.getString(R.string.choosevideo_ru), quality.getTitle());
		assertEquals(settings.getString(R.string.sumquality_ru), quality.getSummary());
		// The third quality entry is checked in Russian, along with the second language entry.
		assertEquals("Высокое", quality.getEntries()[2]);
		assertEquals("Русский", ((ListPreference) settings.findPreference("app_lang")).getEntries()[1]);

		// fr has no settings strings, so the Azerbaijani ones are expected.
		settings = settings("fr");
		assertEquals(settings.getString(R.string.listaz_az), settings.findPreference("az").getTitle());
		assertEquals(settings.getString(R.string.sellanguage_az), settings.findPreference("app_lang").getTitle());
	}

	@Test
	public void choicesAreKeptAndBackOrCloseReopenTheGrid() {
		Settings settings = settings("en");
		((CheckBoxPreference) settings.findPreference("fr")).setChecked(true);
		// Back after checking fr is expected to finish Settings and start the grid, which reads
		// the saved choice.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		// Eight channels: the six defaults plus the two French ones, as in PlayerTest.
		GridView grid = (GridView) App.open(ChannelList.class, settings).findViewById(R.id.gridView1);
		assertEquals(8, grid.getAdapter().getCount());

		settings = settings("en");
		// In Settings, the first menu item is expected to close the screen and start the grid
		// again.
		App.clickMenu(settings);
		assertTrue(settings.isFinishing());
		assertEquals(ChannelList.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnTheGridShowsTheOfferWallAndCloses() {
		ChannelList grid = App.start();
		// The MobileCore stub answers BACK at once, so the grid is expected to be finishing right
		// after onBackPressed.
		grid.onBackPressed();
		assertTrue(grid.isFinishing());
	}

	/** Opens Settings from the grid's menu, with the app language set to lang. */
	private static Settings settings(String lang) {
		// app_lang is saved before App.start so that the grid reads it when it builds the Settings
		// intent.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("app_lang", lang).commit();
		ChannelList grid = App.start();
		App.clickMenu(grid);
		return App.open(Settings.class, grid);
	}
}
