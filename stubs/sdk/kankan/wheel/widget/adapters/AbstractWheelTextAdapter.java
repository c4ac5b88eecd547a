// Stand-in for the android-wheel library (kankan.wheel.widget.adapters).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private final Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	protected void configureTextView(TextView view) {
		view.setTextColor(0xFF585858);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setLines(1);
	}

	/**
	 * An index outside the items still gives a TextView, with empty text, while android-wheel's
	 * adapter returns null for such an index.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		configureTextView(view);
		return view;
	}

	public int getMinValidItem() {
		return 0;
	}

	public int getMaxValidItem() {
		return getItemsCount() - 1;
	}
}
