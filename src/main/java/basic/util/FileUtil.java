/*
 * Static helpers for file-size text and for saving a bitmap into the MediaStore gallery with a
 * toast.
 */
package basic.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import java.text.DecimalFormat;

public class FileUtil {

	/** Size in B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB". */
	public static String FormetFileSize(long size) {
		// "#.00" always shows two decimals, e.g. 1048576 gives "1.00MB" and 5368709120 gives
		// "5.00GB".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		return df.format((double) size / 1073741824) + "GB";
	}

	/** Saves the picture into the gallery. */
	public static void savaPic(Context context, Bitmap bitmap) {
		// insertImage returns the new image's URI string, or null when the insert fails, and this
		// picks the toast text.
		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
		Toast.makeText(context, url != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
	}
}
