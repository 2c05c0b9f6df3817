/*
 * Shows remote images in ImageViews without blocking the main thread. The bitmap cache and the
 * three-thread pool are static, so every loader shares them, while each instance keeps its own map
 * from view to the URL it is waiting for. DisplayImage shows a cached bitmap at once. Otherwise it
 * shows the logo, downloads on a worker thread, caches the result and posts it back to the main
 * thread.
 */
package app.com.rakhinsweets.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.utils.Log;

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
 * Loads images from their URLs off the main thread and keeps them in memory; an ImageView shows the
 * placeholder until its image has arrived.
 */
public class ImageLoader {

	/**
	 * The cache is shared by every instance and written from worker threads, which is why the map
	 * is synchronized.
	 */
	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** The URL each view waits for: a view reused for another URL drops the older answer. */
	private final Map<ImageView, String> views = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The URL is recorded first, so a later request for the same view overrides this one.
		views.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.logo);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// A failed download leaves the logo in place and caches nothing, so the next
				// request for that URL tries again.
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Views may only be changed on the main thread, which is why the result is
						// posted there. The check drops the bitmap if the view has since been
						// given another URL.
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			Log.error("ImageLoader " + url, e);
			return null;
		}
	}
}
