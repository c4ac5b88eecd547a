/*
 * ListView that measures tall enough to show every row instead of scrolling.
 */
package basic.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部子项的 ListView（放在 ScrollView 中时用）
 */
public class ListViewUtilsfirst extends ListView {

	public ListViewUtilsfirst(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A large AT_MOST height makes ListView measure all children; the shift by 2 keeps the
		// size clear of the two top bits, where MeasureSpec keeps the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
