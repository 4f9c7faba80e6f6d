/*
 * Each DisplayImage call starts its own thread that downloads and decodes one image. It then posts
 * the bitmap through handler, so only the main thread touches the ImageView. Calls are
 * independent, and their results may land in any order.
 */
package com.jalbevan.canlitv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads channel logos from their URLs off the main thread and sets them on the main thread.
 */
public class ImageLoader {

	private final Handler handler;

	public ImageLoader(Context context) {
		// Tied to the main looper, whatever thread builds the loader.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					// decodeStream gives null for bytes it can't decode, and that null is still
					// posted to the view.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					Log.e("ImageLoader", "Can't load " + url + ": " + e.toString());
				}
			}
		}).start();
	}
}
