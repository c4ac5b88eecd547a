/*
 * Shows the names of a MyListItem list in a plain dialog. A tap closes the dialog and then passes
 * the matching item to the listener set through setOnListClickListener.
 */
package basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.entity.MyListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择框（省、市、区县、经销商等 MyListItem），选中一项后关闭并回调
 */
public class PersonProvinceDialog extends Dialog {

	private OnListItemClick listener;

	public interface OnListItemClick {
		void onListItemClick(PersonProvinceDialog dialog, MyListItem item);
	}

	public PersonProvinceDialog(Context context, final List<MyListItem> items) {
		super(context);
		// Names are built in the same order as items, so adapter position i is items.get(i) in the
		// click handler.
		List<String> names = new ArrayList<String>();
		for (MyListItem item : items) {
			names.add(item.getName());
		}
		ListView lv = new ListView(context);
		lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing comes before the callback; with no listener set, a tap only closes
				// the dialog.
				dismiss();
				if (listener != null) {
					listener.onListItemClick(PersonProvinceDialog.this, items.get(position));
				}
			}
		});
		setContentView(lv);
	}

	public void setOnListClickListener(OnListItemClick listener) {
		this.listener = listener;
	}
}
