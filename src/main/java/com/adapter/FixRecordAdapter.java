/*
 * Shows service records, each a map of strings, as fix_item rows. The looked-up TextViews are
 * cached in a ViewHolder stored as the row's tag, so a recycled row skips the findViewById calls.
 * Each map is read for the keys cartype, saler, trip, service and date.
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
 * 服务记录
 * 
 * 
 */
public class FixRecordAdapter  extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, String>> data;
	private Context context;

	public FixRecordAdapter(Context context,ArrayList<HashMap<String, String>> data)
	{
		this.context = context;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (listLayout == null) 
		{
			// Inflated with no parent, so the row's own layout parameters are decided by the list.
			listLayout = layoutInflater.inflate(R.layout.fix_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvcartype = (TextView) listLayout.findViewById(R.id.tv_cartype);
			viewHolder.tvdealer = (TextView) listLayout.findViewById(R.id.tv_dealer);
			viewHolder.tvtrip = (TextView) listLayout.findViewById(R.id.tv_trip);
			viewHolder.tvservice = (TextView) listLayout.findViewById(R.id.tv_service);
			viewHolder.tvtotime = (TextView) listLayout.findViewById(R.id.tv_timeToshop);
			listLayout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}
		// toString is called on each looked-up value, so every map must hold all five keys with
		// non-null values or binding throws.
		viewHolder.tvcartype.setText(data.get(position).get("cartype").toString());
		viewHolder.tvdealer.setText(data.get(position).get("saler").toString());
		// A trip given as the text "null" shows as empty.
		if(data.get(position).get("trip").toString()!=null&&!"null".equals(data.get(position).get("trip").toString()))
		viewHolder.tvtrip.setText(data.get(position).get("trip").toString());
		else
		viewHolder.tvtrip.setText("");
		// Only the exact string "1" shows 保养. Every other value, such as "2" or "", shows 维修.
		if("1".equals(data.get(position).get("service").toString()))
		{
		viewHolder.tvservice.setText("保养");
		}
		else
		{
			viewHolder.tvservice.setText("维修");
		}
		viewHolder.tvtotime.setText(data.get(position).get("date").toString());
		
		return listLayout;
	}
	
	/**
	 * Static, so holders keep no reference to the adapter; one is created per inflated row.
	 */
	public static class ViewHolder
	{
		TextView tvcartype;
		TextView tvdealer;
		TextView tvtrip;
		TextView tvservice;
		TextView tvtotime;
	}
	
}
