/*
 * Shows points history records in rows of the points_history_item layout. Each record is a string
 * map, and its name, quantity, credit and date fill four text views. A ViewHolder stored as the
 * row's tag keeps the four findViewById lookups to once per inflated row.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PointsHistoryAdapter extends BaseAdapter {

	ImageDownloader mDownloader;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater layoutInflater;
	private int resitem;
	private Context ctx;
	private ListView listView;

	public boolean netConnection;

	public PointsHistoryAdapter(Context context,int resitem, ArrayList<HashMap<String, String>> data, ListView listView) {
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resitem = resitem;
		this.data=data;
		this.listView = listView;
		this.ctx=context;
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
		// The row id is simply its index in the data list.
		return position;
	}
	@Override
	public View getView(int position, View listLayout, ViewGroup parent) {
		ViewHolder viewHolder;
		if (listLayout == null) {			
			// A new row is inflated without a parent, and its text views are cached in a fresh
			// holder.
			listLayout = layoutInflater.inflate(R.layout.points_history_item, null);
			viewHolder = new ViewHolder();
			viewHolder.hisName = (TextView) listLayout.findViewById(R.id.tv_hisName);
			viewHolder.hisQuantity = (TextView) listLayout.findViewById(R.id.tv_hisQuantity);
			viewHolder.hisCredit = (TextView) listLayout.findViewById(R.id.tv_hisCredit);
			viewHolder.hisDate = (TextView) listLayout.findViewById(R.id.tv_hisDate);
			// The holder rides on the row's tag, so a recycled row reads it back instead of
			// searching its children again.
			listLayout.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder)listLayout.getTag();
		}
		
		// Each map must hold non-null values for "name", "quantity", "credit" and "date", because
		// toString is called on each value directly.
		viewHolder.hisName.setText(data.get(position).get("name").toString());
		viewHolder.hisQuantity.setText(data.get(position).get("quantity").toString());
		viewHolder.hisCredit.setText(data.get(position).get("credit").toString());
		viewHolder.hisDate.setText(data.get(position).get("date").toString());
				
		return listLayout;
	}
	
	/**
	 * Caches the four text views of one history row.
	 */
	public static class  ViewHolder{
		
		TextView hisName;
		TextView hisQuantity;
		TextView hisCredit;
		TextView hisDate;

	}
}
