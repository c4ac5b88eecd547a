/*
 * Watches touch gestures. A downward drag at the top calls onRefresh, and an upward drag at the
 * end calls onLoadMore. The refreshing flag blocks further refresh calls until the caller runs
 * stopRefresh. A header row shows the text given to setRefreshTime.
 */
package basic.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List that asks its listener to refresh when pulled down at the top and to load more when pulled
 * up at the end; a header shows the last refresh time.
 */
public class PullListViewUtil extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header;
	private float downY;
	/**
	 * True from onRefresh until stopRefresh; load-more has no such guard and fires on every
	 * qualifying drag.
	 */
	private boolean refreshing;

	public PullListViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		// The header is not selectable, and it takes position 0 in the list.
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void setRefreshTime(String time) {
		header.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null) {
			// A positive dy means the finger moved down, e.g. a press at y=100 released at y=180
			// gives 80, past the 50 px threshold.
			float dy = ev.getY() - downY;
			if (dy > 50 && getFirstVisiblePosition() == 0 && !refreshing) {
				refreshing = true;
				listener.onRefresh();
			} else if (dy < -50 && getLastVisiblePosition() == getCount() - 1) {
				listener.onLoadMore();
			}
		}
		// The event always goes on to ListView, so normal scrolling still works alongside the
		// gestures.
		return super.onTouchEvent(ev);
	}
}
