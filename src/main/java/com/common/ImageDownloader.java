/*
 * Loads a bitmap by URL from an in-memory map, then from a file under external storage, then from
 * the network, and hands it to the callback. A memory hit calls back at once on the caller's
 * thread; otherwise a new thread loads and caches it and calls back on the activity's UI thread.
 */
package com.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import basic.util.OnImageDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片下载：先查内存和本地缓存，没有再从网络下载，完成后在界面线程回调
 */
public class ImageDownloader {

	/**
	 * Bitmaps keyed by URL; entries are removed only by recycleMemory.
	 */
	private Map<String, Bitmap> memory = new HashMap<String, Bitmap>();

	public void imageDownload(final String url, final ImageView imageView, final String folder,
			final Activity activity, final OnImageDownload download) {
		Bitmap cached = memory.get(url);
		if (cached != null) {
			download.onDownloadSucc(cached, url, imageView);
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = load(url, folder);
				if (bitmap == null) {
					// A failed load produces no callback at all.
					return;
				}
				synchronized (memory) {
					memory.put(url, bitmap);
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						download.onDownloadSucc(bitmap, url, imageView);
					}
				});
			}
		}.start();
	}

	private Bitmap load(String url, String folder) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		// The file name is the URL's hash code, so the same URL always maps to the same file.
		File file = new File(dir, String.valueOf(url.hashCode()));
		try {
			if (file.exists()) {
				return BitmapFactory.decodeFile(file.getAbsolutePath());
			}
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null && (dir.exists() || dir.mkdirs())) {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public void recycleMemory() {
		synchronized (memory) {
			memory.clear();
		}
	}
}
