/*
 * Prints each cell's name and the resource entry name of its flag drawable, for example "ATV
 * [azer]" for the first default channel. It doesn't call App.startServer, so the channel server
 * has to be running already.
 */
package com.jalbevan.canlitv;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, not part of the test run: starts the app from StartActivity against the
 * running channel server and prints the grid, each channel's name with its flag.
 */
@RunWith(RobolectricTestRunner.class)
public class GridExample {

	@Test
	public void printTheGrid() {
		ChannelList channels = App.start();
		GridView grid = (GridView) channels.findViewById(R.id.gridView1);
		System.out.println("Channel grid, " + grid.getAdapter().getCount() + " channels:");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh cell, so no cell is reused
			// between positions.
			View cell = grid.getAdapter().getView(i, null, grid);
			// getCreatedFromResId gives the resource id the drawable was loaded from, and
			// getResourceEntryName turns that id into the flag's name.
			int flag = shadowOf(((ImageView) cell.findViewById(R.id.country)).getDrawable()).getCreatedFromResId();
			System.out.println("  " + ((TextView) cell.findViewById(R.id.chan_name)).getText()
					+ " [" + channels.getResources().getResourceEntryName(flag) + "]");
		}
	}
}
