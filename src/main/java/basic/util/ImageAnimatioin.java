/*
 * Slides a view between pixel offsets over 300 ms. fillAfter keeps it drawn at the end point,
 * though its layout position does not change.
 */
package basic.util;

import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 图片平移动画，停在终点
 */
public class ImageAnimatioin {

	public static void SetImageSlide(ImageView view, int fromX, int toX, int fromY, int toY) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(300);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
}
