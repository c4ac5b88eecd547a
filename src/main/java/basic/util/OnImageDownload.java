/*
 * Callback receiving a downloaded bitmap, its URL and its target ImageView.
 */
package basic.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {
	public void onDownloadSucc(Bitmap b, String imgUrl, ImageView call);
}
