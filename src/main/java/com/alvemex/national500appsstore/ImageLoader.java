/*
 * Shows web images in ImageViews. A cached bitmap is set at once; otherwise the placeholder is set
 * and one of three worker threads downloads and decodes the image, caches it, and posts it to the
 * main thread. The imageViews map keeps the latest URL asked for each view, and the posted update
 * checks it, so a view reused for another URL keeps its newer image. A failed download leaves the
 * placeholder and caches nothing, so the next call for that URL tries again.
 */
package com.alvemex.national500appsstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the web in ImageViews: a placeholder at once, then the image once it is
 * fetched in the background. Fetched bitmaps are kept in memory.
 */
public class ImageLoader {
	/**
	 * Keyed by URL and only ever added to, so every distinct image stays in memory for as long as
	 * this loader lives.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The url each view was last given, so a recycled row does not show an older row's image.
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; further requests wait in the executor's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler;

	public ImageLoader(Context context) {
		// Built off the main thread (AppAdapter is made in doInBackground), so the looper is named.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a download still pending for this view's earlier URL
		// is dropped when it arrives.
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.placeholder);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap fetched = fetch(url);
				if (fetched == null) {
					return;
				}
				cache.put(url, fetched);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread at delivery. For example, a view asked for
						// a.png and then b.png ignores a.png when it comes in.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(fetched);
						}
					}
				});
			}
		});
	}

	/**
	 * Any failure (a malformed URL, an HTTP error status, an I/O error) gives null. decodeStream
	 * also gives null for data it cannot decode.
	 */
	private Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
