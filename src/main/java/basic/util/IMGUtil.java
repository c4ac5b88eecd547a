/*
 * Bitmap helpers that build a new bitmap from a source through a Matrix: scaling by given factors,
 * scaling to a target size, or rotating by 90 degrees.
 */
package basic.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class IMGUtil {

	/**
	 * Returns null for a null bitmap; sx 2 and sy 0.5 turn a 100x100 bitmap into 200x50.
	 */
	public static Bitmap ScaleBitmapByRatio(Bitmap bitmap, float sx, float sy) {
		Bitmap rBitmap = null;
		if (bitmap != null) {
			int bWidth, bHeight;
			bWidth = bitmap.getWidth();
			bHeight = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(sx, sy); // 长和宽放大缩小的比例
			rBitmap = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix,
					true);
		}
		return rBitmap;
	}

	public static Bitmap ScaleBitmapBySize(Bitmap bitmap, float rWidth,
			float rHeight) {
		Bitmap rBitmap = null;
		if (bitmap != null) {
			float bWidth, bHeight;
			bWidth = bitmap.getWidth();
			bHeight = bitmap.getHeight();
			float sx, sy;
			// Each factor is target size over source size: a 200x100 bitmap scaled to 100x100 gets
			// sx 0.5 and sy 1.
			sx = rWidth / bWidth;
			sy = rHeight / bHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(sx, sy);
			rBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bWidth,
					(int) bHeight, matrix, true);
		}
		return rBitmap;
	}

	public static Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		// A positive angle rotates clockwise, so the result has width and height swapped. Unlike
		// the scale helpers, a null img throws.
		matrix.postRotate(90);
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;
	}
}
