/*
 * Fills list rows with Special entries, built from the layout resource passed in, and showing
 * provider name, distance, phone, title and content. getView reuses a recycled row when given one
 * and fills it from the entry at that position. A tap on the row's lt_special section opens
 * SpecialInfoAct with that entry's fields as Intent extras.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.entity.Special;
import com.dormelio.R;
import com.dormelio.activity.SpecialInfoAct;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {
	
	private Context ctx;
	private ListView listView;
	private List<Special> data;
	ImageDownloader mDownloader;
	

	private int resitem;

	/**
	 * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public SpecialAdapter(Context context, int resitem, List<Special> data) {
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
		// Ids are plain positions, so they shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View listLayout, ViewGroup parent) {
		LinearLayout inforiv;

		// A fresh row is a bare LinearLayout with the item layout inflated into it. A recycled row
		// is cast back to LinearLayout, which holds because every row this method returns is one.
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			LayoutInflater vi;
			vi = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}

		final Special special = data.get(position);

		TextView tvProviderName = (TextView) inforiv
				.findViewById(R.id.tv_providerName);
		tvProviderName.setText(special.getProviderName());

		TextView tvDistance = (TextView) inforiv
				.findViewById(R.id.tv_distance);
		tvDistance.setText("距离"+special.getDistance());
		
		ImageView ivPhone = (ImageView) inforiv
				.findViewById(R.id.iv_phone);
		// Visibility is set in both branches so that a recycled row that hid the icon shows it
		// again when needed. For example, " " trims to "" and hides the icon. getMob must be
		// non-null because it is trimmed.
		if ("".equals(special.getMob().trim())) {
			ivPhone.setVisibility(View.GONE);
		} else {
			ivPhone.setVisibility(View.VISIBLE);
		}
		

		TextView tvPhone = (TextView) inforiv
				.findViewById(R.id.tv_phone);
		tvPhone.setText(special.getMob());
		
		TextView tvTitle = (TextView) inforiv
				.findViewById(R.id.tv_title);
		tvTitle.setText(special.getTitle());
		
		TextView tvContent = (TextView) inforiv
				.findViewById(R.id.tv_content);
		tvContent.setText(special.getContent());
		
		LinearLayout ltSpecial = (LinearLayout) inforiv.findViewById(R.id.lt_special);
		// The listener is replaced on every bind, so the captured entry is the one now at this
		// position, not whatever the recycled row showed before.
		ltSpecial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ctx, SpecialInfoAct.class);
				intent.putExtra("providerName", special.getProviderName());
				intent.putExtra("distance", special.getDistance());
				intent.putExtra("title", special.getTitle());
				intent.putExtra("content", special.getContent());
				intent.putExtra("mobs", special.getMobs());
				ctx.startActivity(intent);
			}
		});


		return inforiv;
	}

}
