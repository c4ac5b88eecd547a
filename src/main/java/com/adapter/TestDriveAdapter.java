/*
 * Shows test-drive records in drive_item rows, reading the strings stored under "date", "cartype"
 * and "saler" from each map in the list. Rows use the view-holder pattern so recycled views skip
 * repeated findViewById lookups.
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

public class TestDriveAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, String>> data;

	public TestDriveAdapter(Context context,
			ArrayList<HashMap<String, String>> data) {
		this.context = context;

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int id) {
		return data.get(id);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// Inflated with a null parent, so layout_* attributes on the item's root are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.drive_item, null);
			holder = new ViewHolder();
			holder.tvtimes = (TextView) convertView
					.findViewById(R.id.tv_timeToshop);
			holder.tvcartype = (TextView) convertView
					.findViewById(R.id.tv_cartype);
			holder.tvdealer = (TextView) convertView
					.findViewById(R.id.tv_dealer);

			// The holder rides on the view's tag; the else branch relies on every recycled view
			// having been created here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each map must hold all three keys: a missing key makes get return null and toString
		// throw a NullPointerException.
		holder.tvtimes.setText(data.get(position).get("date").toString());
		holder.tvcartype.setText(data.get(position).get("cartype").toString());
		holder.tvdealer.setText(data.get(position).get("saler").toString());

		return convertView;
	}

	public static class ViewHolder {
		TextView tvtimes;
		TextView tvcartype;
		TextView tvdealer;

	}

}
