/*
 * Adapter that shows each MyListItem's name in a plain TextView built in code.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.entity.MyListItem;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	private Context ctx;
	private List<MyListItem> list;

	public MyAdapter(Context context, List<MyListItem> list) {
		this.ctx = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever returns TextViews; new ones take the
		// default text style.
		TextView tv = convertView == null ? new TextView(ctx) : (TextView) convertView;
		tv.setText(list.get(position).getName());
		return tv;
	}
}
