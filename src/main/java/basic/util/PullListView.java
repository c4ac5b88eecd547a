/*
 * Adds a scroll listener that sends message 3 to a handler when scrolling stops at the last row;
 * pull-to-refresh comes from the parent class.
 */
package basic.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Pull list that also asks its handler (message 3) for the next page when scrolled to the end.
 */
public class PullListView extends PullListViewUtil {

	/**
	 * Redeclared so callers can name PullListView.IXListViewListener; any such object also suits
	 * setXListViewListener.
	 */
	public interface IXListViewListener extends PullListViewUtil.IXListViewListener {
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The adapter argument is not used, and this listener replaces any scroll listener set before.
	 */
	public void setOnScrollListener1(final Handler handler, BaseAdapter adapter) {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the parent's header row; the message goes out each time
				// scrolling stops at the end, so the receiver may get it repeatedly.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					handler.sendEmptyMessage(3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}
}
