/*
 * A preference screen whose labels are swapped at runtime to match the language in the "lang"
 * extra. The extra picks one row of a table of string and array resource ids, and that row is then
 * applied to the checkbox, category and list preferences from R.xml.preference. Both the back
 * button and the Close menu item finish this screen and start ChannelList.
 */
package com.jalbevan.canlitv;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class Settings extends SherlockPreferenceActivity{

	String lang;
	/**
	 * Row index into the localized resource table. It keeps its default of 0 unless the language
	 * code matches.
	 */
	int i;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		
		// Localized resource ids per language: az, ru, tr, en
		final int[][] values = {
				{
				R.string.listaz_az,
				R.string.listru_az,
				R.string.listtr_az,
				R.string.listua_az,
				R.string.listus_az,
				R.string.listin_az,				
				R.string.conchoose_az,
				R.array.langs_az,
				R.array.quality_az,
				R.string.sellanguage_az,
				R.string.choosevideo_az,
				R.string.sumquality_az
				},{
			    R.string.listaz_ru,
				R.string.listru_ru,
				R.string.listtr_ru,
				R.string.listua_ru,
				R.string.listus_ru,
				R.string.listin_ru,				
				R.string.conchoose_ru,
				R.array.langs_ru,
				R.array.quality_ru,
				R.string.sellanguage_ru,
				R.string.choosevideo_ru,
				R.string.sumquality_ru
				},{
			    R.string.listaz_tr,
				R.string.listru_tr,
				R.string.listtr_tr,
				R.string.listua_tr,
				R.string.listus_tr,
				R.string.listin_tr,				
				R.string.conchoose_tr,
				R.array.langs_tr,
				R.array.quality_tr,
				R.string.sellanguage_tr,
				R.string.choosevideo_tr,
				R.string.sumquality_tr
				},{
			    R.string.listaz_en,
				R.string.listru_en,
				R.string.listtr_en,
				R.string.listua_en,
				R.string.listus_en, 
				R.string.listin_en,				
				R.string.conchoose_en,
				R.array.langs_en,
				R.array.quality_en,
				R.string.sellanguage_en,
				R.string.choosevideo_en,
				R.string.sumquality_en
				},
		};
		
		Intent descIntent = getIntent();
		Bundle bundle = descIntent.getExtras();
		// A "lang" extra is required. Without it, bundle or lang is null here.
		lang =  bundle.getString("lang");
		
		// Language codes map to rows: az is 0, ru is 1, tr is 2 and en is 3. Any other code keeps
		// i at 0, so the az labels are used.
		if(lang.contentEquals("az"))
			i = 0;
		else if(lang.contentEquals("ru"))
			i = 1;
		else if(lang.contentEquals("tr"))
			i = 2;
		else if(lang.contentEquals("en"))
			i = 3;
	
		
		// These keys must exist in R.xml.preference, otherwise findPreference returns null and the
		// setTitle calls below fail.
		CheckBoxPreference azdili = (CheckBoxPreference) findPreference("az");
		CheckBoxPreference rudili = (CheckBoxPreference) findPreference("ru");
		CheckBoxPreference trdili = (CheckBoxPreference) findPreference("tr");
		CheckBoxPreference uadili = (CheckBoxPreference) findPreference("ua");
		CheckBoxPreference usdili = (CheckBoxPreference) findPreference("us");
		CheckBoxPreference indili = (CheckBoxPreference) findPreference("in");
		PreferenceCategory contentChoose = (PreferenceCategory) findPreference("chanlist");
		ListPreference appLang = (ListPreference) findPreference("app_lang");
		ListPreference quality = (ListPreference) findPreference("quality");
		
		// Columns must stay in the same order in every row: 0 to 5 are the checkbox titles, 6 the
		// category title, 7 and 8 the entry arrays, and 9 to 11 the list titles and the quality
		// summary.
		azdili.setTitle(values[i][0]);
		rudili.setTitle(values[i][1]);
		trdili.setTitle(values[i][2]);
		uadili.setTitle(values[i][3]);
		usdili.setTitle(values[i][4]);
		indili.setTitle(values[i][5]);
		contentChoose.setTitle(values[i][6]);
		appLang.setEntries(values[i][7]);
		quality.setEntries(values[i][8]);
		appLang.setTitle(values[i][9]);
		quality.setTitle(values[i][10]);
		quality.setSummary(values[i][11]);
		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity. ChannelList is then started as a new
		// screen.
		super.onBackPressed();
		Intent newIntent = new Intent(Settings.this, ChannelList.class);
		finish();
		startActivity(newIntent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Close")
	     .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Compares the title by reference against the "Close" literal passed to menu.add.
		if(item.getTitle() == "Close"){
			Intent newIntent = new Intent(Settings.this, ChannelList.class);
			finish();
			startActivity(newIntent);
		}
		return super.onOptionsItemSelected(item);
	}
	
}
