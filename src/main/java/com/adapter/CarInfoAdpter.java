/*
 * Shows vehicle records in item_carinfo rows. Each record is a HashMap keyed by field name, and
 * its seven values fill seven TextViews. A ViewHolder stored in the row's tag caches those views,
 * so findViewById runs only when a row is first inflated. Every value is shown through toString,
 * so each record must hold all seven keys with non-null values.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CarInfoAdpter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, Object>> data;
	private Handler handler;

	/**
	 * The inflater is fetched once here and reused for every row.
	 */
	public CarInfoAdpter(Context context, ArrayList<HashMap<String, Object>> data,
			Handler handler) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.handler = handler;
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
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View listLayout, ViewGroup parent) {
		ViewHolder viewHolder;
		if (listLayout == null) {
			// This runs only when the ListView has no view to recycle. The holder is filled here
			// and then attached as the tag.
			listLayout = layoutInflater.inflate(R.layout.item_carinfo, null);
			viewHolder = new ViewHolder();

			viewHolder.tvCarType = (TextView) listLayout
					.findViewById(R.id.tv_cartype);
			viewHolder.tvDealer = (TextView) listLayout
					.findViewById(R.id.tv_dealer);
			viewHolder.tvCarNum = (TextView) listLayout
					.findViewById(R.id.tv_carNum);
			viewHolder.tvVin = (TextView) listLayout
					.findViewById(R.id.tv_vin);
			viewHolder.tvMileage = (TextView) listLayout
					.findViewById(R.id.tv_mileage);
			viewHolder.tvBuyYear = (TextView) listLayout
					.findViewById(R.id.tv_buy_year);
			viewHolder.tvBuyTime = (TextView) listLayout
					.findViewById(R.id.tv_buy_time);
			// 转入ViewHolder对象
			listLayout.setTag(viewHolder);
		} else {
			// This cast holds only because every row passed back was inflated above with a
			// ViewHolder tag.
			viewHolder = (ViewHolder) listLayout.getTag();
		}

		// A missing key returns null, and toString then throws NullPointerException. Numeric
		// values such as Mileage show in their default toString form.
		viewHolder.tvCarType.setText(data.get(position).get("CarType")
				.toString());
		viewHolder.tvDealer.setText(data.get(position).get("DealerName")
				.toString());
		viewHolder.tvCarNum.setText(data.get(position).get("LicencePlate")
				.toString());
		viewHolder.tvVin.setText(data.get(position).get("VIN")
				.toString());
		viewHolder.tvMileage.setText(data.get(position).get("Mileage").toString());
		viewHolder.tvBuyYear.setText(data.get(position).get("BuyTimeYear")
				.toString());
		viewHolder.tvBuyTime.setText(data.get(position).get("BuyTime").toString());

		return listLayout;
	}

	/**
	 * Static, so it keeps no reference to the adapter. Its fields are filled once per inflated
	 * row.
	 */
	public static class ViewHolder {
		TextView tvCarType;
		TextView tvDealer;
		TextView tvCarNum;
		TextView tvVin;
		TextView tvMileage;
		TextView tvBuyYear;
		TextView tvBuyTime;
		
	}
}
