/*
 * ImageView that downloads the image at a given URL and shows it once loaded.
 */
package basic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示网络图片的 ImageView：setImageUrl 后异步下载并显示
 */
public class RemoteImageView1 extends ImageView {

	public RemoteImageView1(Context context) {
		super(context);
	}

	public RemoteImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		// A null or empty URL leaves the current image in place.
		if (url == null || "".equals(url)) {
			return;
		}
		// Each call starts its own download, so whichever download finishes last is shown; a
		// failed download keeps the previous image.
		new AsyncImageLoader().loadInputStream(url, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap != null) {
					setImageBitmap(bitmap);
				}
			}
		});
	}
}
