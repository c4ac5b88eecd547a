/*
 * Each call downloads and decodes one image on a new thread, then posts the callback to the main
 * looper so it may touch views.
 */
package basic.util;

import java.io.InputStream;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * 异步加载网络图片，完成后在界面线程回调（失败时图片为 null）
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	public void loadInputStream(final String imageUrl, final ImageCallback callback) {
		// The handler is bound to the main looper whatever thread calls this method.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stays null when the download throws or decodeStream cannot decode the bytes, so
				// callers must handle a null bitmap.
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(result, imageUrl);
					}
				});
			}
		}.start();
	}
}
