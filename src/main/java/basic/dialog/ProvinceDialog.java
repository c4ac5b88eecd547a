/*
 * Shows a list of strings in a plain dialog. A tap closes the dialog and passes the chosen string
 * to the listener set through setOnListClickListener.
 */
package basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 文字列表选择框（省、市名称），选中一项后关闭并回调
 */
public class ProvinceDialog extends Dialog {

	private OnListItemClick listener;

	public interface OnListItemClick {
		void onListItemClick(ProvinceDialog dialog, String item);
	}

	public ProvinceDialog(Context context, final List<String> items) {
		super(context);
		ListView lv = new ListView(context);
		// The adapter shows the caller's list itself, so the click position indexes the same list
		// whose item is returned.
		lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes first, whether or not a listener is set.
				dismiss();
				if (listener != null) {
					listener.onListItemClick(ProvinceDialog.this, items.get(position));
				}
			}
		});
		setContentView(lv);
	}

	public void setOnListClickListener(OnListItemClick listener) {
		this.listener = listener;
	}
}
