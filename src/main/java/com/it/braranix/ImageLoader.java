/*
 * Loads pictures from URLs on a pool of three threads and shows each in its ImageView, reusing any
 * bitmap already loaded. DisplayImage records which url each view now wants and serves the cache
 * at once when it can. Otherwise it decodes on a worker and hands the result to the main thread,
 * which sets it only if the view still wants that url.
 */
package com.it.braranix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads pictures from the web in the background and shows them, keeping those already loaded. */
public class ImageLoader {

	/**
	 * Static, so every loader shares it; no code here removes an entry.
	 */
	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The url each view waits for: a recycled list row shows only its latest picture
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper so views are updated on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first so a slower earlier load for this view is ignored when it finishes.
		views.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Cleared so a recycled view does not show its previous picture while this one loads.
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			public void run() {
				Bitmap loaded = null;
				try {
					InputStream in = new URL(url).openStream();
					loaded = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed or undecodable download leaves the view empty and caches nothing, so
				// the next call tries again.
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				final Bitmap shown = loaded;
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}
}
