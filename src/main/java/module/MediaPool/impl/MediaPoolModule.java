/*
 * Serves MediaPoolInterface requests on two daemon worker threads. getResource only queues load,
 * which returns a cached bitmap or else downloads, decodes, shrinks and caches one, then posts it
 * to the main looper's handler. The cache, handler and executor are shared by every request to one
 * instance.
 */
package module.MediaPool.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.actv8.core.util.CLog;
import module.MediaPool.MediaPoolInterface;
import module.MediaPool.MediaUtils;

/**
 * Media pool of bitmaps: loads images from the media server off the main thread and keeps them in an LruCache.
 */
public class MediaPoolModule implements MediaPoolInterface<Context, Bitmap, LruCache<String, Bitmap>> {

	private static final String TAG = MediaPoolModule.class.getSimpleName();
	private static final int CACHE_ENTRIES = 64;

	/**
	 * With LruCache's default sizeOf of 1, the limit counts entries: 64 bitmaps, whatever their
	 * pixel size.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_ENTRIES);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, TAG);
		t.setDaemon(true);
		return t;
	});

	public MediaPoolModule() {
	}

	@Override
	public void getResource(final String url, final ImageResource size,
			final MediaPoolCallbackInterface<Bitmap> callbackHandler) {
		executor.execute(() -> load(url, size, callbackHandler));
	}

	// runs on the pool's thread; the callback is posted to the main thread
	private void load(String url, ImageResource size, MediaPoolCallbackInterface<Bitmap> callbackHandler) {
		try {
			// The key includes the size, so "u#SMALL" and "u#LARGE" are cached apart. It uses the
			// raw url, not the one rewritten for the media server.
			String key = url + '#' + size;
			Bitmap bitmap = cache.get(key);
			if (bitmap != null) {
				handler.post(new MediaPoolModule$1(this, callbackHandler, new Resource(bitmap, url)));
				return;
			}
			InputStream in = new URL(MediaUtils.getMediaServerUrl(url)).openStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			// A stream that BitmapFactory cannot decode yields null, and then nothing is cached or
			// posted.
			if (bitmap == null)
				return;
			bitmap = scale(bitmap, size);
			cache.put(key, bitmap);
			handler.post(new MediaPoolModule$2(this, callbackHandler, new Resource(bitmap, url)));
		} catch (Throwable t) {
			// a failed load leaves the caller without the image
			CLog.e(TAG, Log.getStackTraceString(t));
		}
	}

	private static Bitmap scale(Bitmap bitmap, ImageResource size) {
		int edge = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// ORIGINAL, a null size, or an image already within the edge is returned unchanged, so
		// images are never enlarged.
		if (size == null || size.getSize() == 0 || edge <= size.getSize())
			return bitmap;
		float f = size.getSize() / (float) edge;
		// Both sides use one factor, which keeps the aspect ratio: 1000x500 to LARGE gives f 0.384
		// and 384x192. The max(1, …) stops a 1000x1 image from rounding to a height of 0.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * f)),
				Math.max(1, Math.round(bitmap.getHeight() * f)), true);
	}
}
