/*
 * Downloads a bitmap from an HTTP address on a new background thread and shows it on the main
 * thread, either in the given ImageView or through ImageCallback when one is given. When isCache
 * is true, decoded bitmaps are kept as soft references in a static map keyed by address. A later
 * call with the same address then shows the cached bitmap directly on the calling thread, without
 * starting a thread. The map is shared by all callers, and each read and write of it is
 * synchronized on the map itself.
 */
package com.sg.garrobex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sg.garrobex.appengine.sys.SysModel;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 网络图片加载：在后台线程下载，回到主线程显示
 */
public class ImageUtil {

	/**
	 * 图片加载完成的回调（主线程）
	 */
	public interface ImageCallback {
		/**
		 * Called on the main thread with the decoded bitmap and the address it came from, so one
		 * callback can tell apart results for several addresses.
		 */
		void loadImage(Bitmap bitmap, String imagePath);
	}

	/**
	 * 内存中缓存的图片，key 为图片地址
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Bound to the main looper, so runnables posted from the download thread run on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 加载图片并显示
	 * 
	 * @param imagePath
	 *            图片地址
	 * @param imageView
	 *            callback 为 null 时图片直接设到此控件
	 * @param callback
	 *            不为 null 时由回调处理图片
	 * @param isCache
	 *            是否把图片留在内存缓存中，下次同一地址直接使用
	 */
	public static void setThumbnailView(final String imagePath, final ImageView imageView,
			Context context, final ImageCallback callback, final boolean isCache) {
		if (isCache) {
			SoftReference<Bitmap> ref;
			synchronized (imageCache) {
				ref = imageCache.get(imagePath);
			}
			// ref.get() returns null once the collector has cleared the bitmap; in that case the
			// code falls through and downloads the image again.
			if (ref != null && ref.get() != null) {
				showImage(ref.get(), imagePath, imageView, callback);
				return;
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(imagePath);
				// A failed download ends the thread without a call to the view or the callback.
				if (bitmap == null) {
					return;
				}
				if (isCache) {
					synchronized (imageCache) {
						imageCache.put(imagePath, new SoftReference<Bitmap>(bitmap));
					}
				}
				// Views may only be touched from the main thread, so the result is handed over
				// through mainHandler instead of being shown here.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						showImage(bitmap, imagePath, imageView, callback);
					}
				});
			}
		}.start();
	}

	private static void showImage(Bitmap bitmap, String imagePath, ImageView imageView,
			ImageCallback callback) {
		// A non-null callback takes precedence, and imageView is then not touched at all.
		if (callback != null) {
			callback.loadImage(bitmap, imagePath);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 下载图片，失败时返回 null
	 */
	private static Bitmap loadBitmap(String imagePath) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(imagePath).openConnection();
			conn.setConnectTimeout(SysModel.timeOut);
			conn.setReadTimeout(SysModel.timeOut);
			// Any status other than 200, redirects included, counts as a failure and yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			// decodeStream returns null for data that is not a decodable image, which the caller
			// treats like a failed download.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs after each return above, so the stream and connection are
			// released on success and failure alike.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
