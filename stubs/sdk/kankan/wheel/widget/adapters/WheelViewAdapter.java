// Stand-in for the android-wheel library (kankan.wheel.widget.adapters), with the valid-item range of the modified copy.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	int getMinValidItem();

	int getMaxValidItem();
}
