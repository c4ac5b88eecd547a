/*
 * A horizontal pager. Every child is measured to the container's full size and laid out side by
 * side, and the view scrolls by whole widths. During a touch, moves drag the content directly. On
 * release, snapToScreen picks the page, the Scroller animates there through computeScroll, and the
 * listener gets the index. curScreen is the page state shared by layout and snapping.
 */
package com.sylarix.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子视图占一屏，左右滑动或 snapToScreen 切换
 */
public class ScrollLayout extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int screenIndex);
	}

	private Scroller scroller;
	private int curScreen;
	private float downX, lastX;
	private int touchSlop;
	private OnScreenChangeListener screenChangeListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-applies the page offset after every layout, so a size change keeps the current page
		// in view.
		scrollTo(curScreen * width, 0);
	}

	public void snapToScreen(int whichScreen) {
		// Clamped to valid pages. With no children, the upper bound is -1, which max then raises
		// to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = whichScreen * getWidth() - getScrollX();
		// Duration equals the pixel distance in milliseconds, so a page 360 px away takes 360 ms.
		// curScreen changes at once, before the animation ends.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		curScreen = whichScreen;
		invalidate();
	}

	public int getCurScreen() {
		return curScreen;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		screenChangeListener = listener;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
		}
		// Takes the gesture from children only once a move passes the touch slop from the down
		// point, so taps still reach them.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float delta = downX - ev.getX();
			// A drag of more than a third of the width moves one page. With width 900, releasing
			// 350 px left of the start gives delta 350 > 300, which selects the next page.
			int target = delta > getWidth() / 3 ? curScreen + 1 : delta < -getWidth() / 3 ? curScreen - 1 : curScreen;
			snapToScreen(target);
			if (screenChangeListener != null) {
				// Fires on every release, even when the page stays the same.
				screenChangeListener.onScreenChange(curScreen);
			}
			break;
		}
		return true;
	}
}
