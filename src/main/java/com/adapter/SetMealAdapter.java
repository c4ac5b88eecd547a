/*
 * Displays a list of ComboItem entries, each row showing the item's name, price, unit and subtotal
 * text. A new row is the resitem layout inflated into a fresh LinearLayout container. Recycled
 * rows are reused as that container, and their views are looked up again by id on every bind.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.entity.ComboItem;
import com.dormelio.R;

import java.util.List;

public class SetMealAdapter extends BaseAdapter {
	private Context ctx;
	ImageDownloader mDownloader;
	
	private List<ComboItem> data;
	private int resitem;
	private ListView listView;


	/**
	 * resitem must be a layout containing tv_name, tv_price, tv_unit and tv_subtotal TextViews,
	 * since getView looks them up in every row.
	 */
	public SetMealAdapter(Context context,int resitem, List<ComboItem> data) {
			this.resitem = resitem;
			this.data = data;
			ctx = context;
	}

	public int getCount() {
		return data.size();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View listLayout, ViewGroup parent) {
		LinearLayout inforiv = null;

		if (listLayout == null) {
			// inflate the item layout into a new container
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);

		} else {
			// reuse the recycled container
			inforiv = (LinearLayout) listLayout;
		}

		// Recycled rows are cast to LinearLayout, which holds because getView always returns its
		// own container; views are found by id on each bind because no holder is cached.
		ComboItem comboItem = data.get(position);
		TextView tvPreName = (TextView)inforiv.findViewById(R.id.tv_name);
		tvPreName.setText(comboItem.getName());
		TextView tvPrice = (TextView)inforiv.findViewById(R.id.tv_price);
		tvPrice.setText(comboItem.getPrice());
		TextView tvUnit = (TextView)inforiv.findViewById(R.id.tv_unit);
		tvUnit.setText(comboItem.getUnit());
		TextView tvSubtotal = (TextView)inforiv.findViewById(R.id.tv_subtotal);
		tvSubtotal.setText(comboItem.getSubtotal());

		return inforiv;

	}

}
