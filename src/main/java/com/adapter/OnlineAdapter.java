/*
 * Displays string maps as read-only item_online rows showing the question, dealer, time and
 * answer. A ViewHolder kept in each row's tag avoids repeated view lookups when rows are recycled.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线交流适配对象
 */
public class OnlineAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, String>> data;
	private Context context;

	public OnlineAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = list;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView tvdealer;
		TextView tvinfo;
		TextView tvtime;
		TextView tvreply;
	}

	@Override
	public View getView(int position, View listLayout, ViewGroup parent) {
		ViewHolder viewHolder;
		// Fresh rows are inflated with no parent and get a holder in their tag; recycled rows read
		// that holder back.
		if (listLayout == null) {
			listLayout = layoutInflater.inflate(R.layout.item_online, null);
			viewHolder = new ViewHolder();
			viewHolder.tvdealer = (TextView) listLayout
					.findViewById(R.id.tv_dealer);
			viewHolder.tvinfo = (TextView) listLayout.findViewById(R.id.tv_info);
			viewHolder.tvtime = (TextView) listLayout.findViewById(R.id.tv_time);
			viewHolder.tvreply = (TextView) listLayout.findViewById(R.id.tv_reply);

			listLayout.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}
		// Each map must contain "question", "dealer", "time" and "answer"; a missing key throws a
		// NullPointerException on toString.
		viewHolder.tvinfo.setText(data.get(position).get("question").toString());
		viewHolder.tvdealer.setText(data.get(position).get("dealer").toString());
		viewHolder.tvtime.setText(data.get(position).get("time").toString());
		viewHolder.tvreply.setText(data.get(position).get("answer").toString());
		return listLayout;
	}
}
