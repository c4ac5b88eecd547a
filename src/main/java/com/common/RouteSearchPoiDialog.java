/*
 * Shows a list of POIs as title-plus-snippet rows. A tap dismisses the dialog and passes the
 * dialog and the chosen PoiItem to the registered listener.
 */
package com.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径规划起点/终点的地点选择框，选中一项后关闭并回调
 */
public class RouteSearchPoiDialog extends Dialog {

	private OnListItemClick listener;

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}

	public RouteSearchPoiDialog(Context context, final List<PoiItem> poiItems) {
		super(context);
		List<String> names = new ArrayList<String>();
		for (PoiItem item : poiItems) {
			// Rows are built in poiItems order, so a row position indexes the same item in
			// poiItems.
			names.add(item.getTitle() + "\n" + item.getSnippet());
		}
		ListView lv = new ListView(context);
		lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses first, so the listener may open another dialog; with no listener set,
				// a tap only closes it.
				dismiss();
				if (listener != null) {
					listener.onListItemClick(RouteSearchPoiDialog.this, poiItems.get(position));
				}
			}
		});
		setContentView(lv);
	}

	public void setOnListClickListener(OnListItemClick listener) {
		this.listener = listener;
	}
}
