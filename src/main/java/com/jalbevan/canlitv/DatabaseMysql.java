/*
 * Both public calls go through request, which starts a thread that reads a whole HTTP GET response
 * into a StringBuilder, line by line. getData blocks on that thread with join and then parses the
 * text as a JSON array. sendView starts the thread and lets its answer go.
 */
package com.jalbevan.canlitv;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Talks to the channel server over HTTP. The activities call it on the main thread, where Android
 * forbids network I/O, so each request runs on a worker thread.
 */
public class DatabaseMysql {

	/**
	 * Returns the channels of the chosen countries, or an empty array when the server can't be
	 * reached. Waits for the worker thread.
	 */
	public static JSONArray getData(String url, String key, boolean az, boolean ru, boolean tr,
			boolean ua, boolean us, boolean in, boolean fr) throws JSONException {
		final StringBuilder result = new StringBuilder();
		// Each flag is appended as the text true or false, so every query names all seven
		// countries, for example ?key=k&az=true&ru=false and so on.
		Thread worker = request(url + "?key=" + key + "&az=" + az + "&ru=" + ru + "&tr=" + tr
				+ "&ua=" + ua + "&us=" + us + "&in=" + in + "&fr=" + fr, result);
		try {
			// join also makes the worker's appends visible to this thread, so result can be read
			// safely afterwards.
			worker.join();
		} catch (InterruptedException e) {
			Log.e("log_error", "Interrupted " + e.toString());
		}
		// A failed connection leaves result empty, which gives an empty array. Text cut short by a
		// failed read is not valid JSON, so the JSONArray constructor throws.
		return new JSONArray(result.length() == 0 ? "[]" : result.toString());
	}

	/** Reports one view of the channel; the answer is not awaited. */
	public static void sendView(String url, int id) {
		// The thread is not joined and its StringBuilder is never read.
		request(url + "?id=" + id, new StringBuilder());
	}

	private static Thread request(final String address, final StringBuilder result) {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							new URL(address).openStream(), "UTF-8"));
					String line;
					// readLine drops line breaks, so a response spread over several lines reaches
					// the parser joined into one string.
					while ((line = reader.readLine()) != null)
						result.append(line);
					reader.close();
				} catch (IOException e) {
					Log.e("log_error", "Error in http connection " + e.toString());
				}
			}
		});
		worker.start();
		return worker;
	}
}
