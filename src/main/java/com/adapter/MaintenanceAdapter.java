/*
 * Lists maintenance packages as rows with a title and a price. Each row's detail button opens
 * SetMealAct, passing the package id in the "id" extra. Rows are a LinearLayout wrapper around the
 * inflated layout and are reused when recycled.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.entity.Miantenance;
import com.dormelio.R;
import com.dormelio.activity.SetMealAct;

import java.util.List;

public class MaintenanceAdapter extends BaseAdapter {
	ImageDownloader mDownloader;
	private List<Miantenance> data;
	private Context ctx;
	private int resitem;
	private ListView listView;
	public MaintenanceAdapter(Context context, int resitem, List<Miantenance> data) {
		this.resitem = resitem;
		this.data = data;
		this.ctx = context;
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
		LinearLayout inforiv;
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}
		// Made final so the click listener keeps the item bound now, rather than reading the list
		// again when tapped.
		final Miantenance miantenance = data.get(position);
		TextView tvPreName = (TextView) inforiv.findViewById(R.id.tv_speName);
		tvPreName.setText(miantenance.getTitle());
		TextView tvRmb = (TextView) inforiv.findViewById(R.id.tv_rmb);
		tvRmb.setText(miantenance.getPrice());
		
		ImageButton btndeatial = (ImageButton) inforiv.findViewById(R.id.btn_deatial);
		// A new listener replaces the old one on every bind, so a recycled row opens the package
		// it currently shows.
		btndeatial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, SetMealAct.class);
				intent.putExtra("id", miantenance.getId());
				ctx.startActivity(intent);
			}
		});
		return inforiv;
	}

}
