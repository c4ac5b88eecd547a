/*
 * Binds a list of Special offers to rows inflated from a caller-supplied layout, and opens
 * MaintenanceInfoAct with the offer's fields when a row's lt_special area is tapped. The
 * constructor keeps the caller's list by reference, so count and items follow it; callers change
 * that list and then call notifyDataSetChanged. getView either inflates the layout into a fresh
 * LinearLayout wrapper or reuses the recycled one. It then rewrites every field, so no value from
 * an earlier position stays on the row.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.dormelio.activity.MaintenanceInfoAct;

import java.util.List;

/**
 * 养车惊喜的adapter
 */
public class MaintenanceListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; every position argument indexes straight into it.
	 */
	private List<Special> data;
	private Context ctx;
	/**
	 * Layout resource id inflated into each newly created row.
	 */
	private int resitem;
	private ListView listView;
	ImageDownloader mDownloader;
	public MaintenanceListAdapter(Context context, int resitem,List<Special> data) {
		this.resitem = resitem;
		this.data = data;
		this.ctx = context;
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

	/**
	 * Row ids are just positions, so they do not stay with an offer when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View listLayout, ViewGroup parent) {

		LinearLayout inforiv;

		// A new row is a bare LinearLayout with resitem inflated into it (attachToRoot true),
		// which is why the recycled branch can cast the row back to LinearLayout.
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx
					.getSystemService(inflater);
			vi.inflate(this.resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}

		
		final Special special = data.get(position);
		TextView tvProviderName = (TextView) inforiv.findViewById(R.id.tv_providerName);
		tvProviderName.setText(special.getProviderName());
		TextView tvDistance = (TextView) inforiv.findViewById(R.id.tv_distance);
		tvDistance.setText("距离"+special.getDistance());
		ImageView ivPhone = (ImageView) inforiv.findViewById(R.id.iv_phone);
		// A mobile number that is empty after trimming hides the phone icon. The else branch shows
		// it again because a recycled row may have hidden it.
		if("".equals(special.getMob().trim())){
			ivPhone.setVisibility(View.GONE);
		}else{
			ivPhone.setVisibility(View.VISIBLE);
		}
		TextView tvPhone = (TextView) inforiv.findViewById(R.id.tv_phone);
		tvPhone.setText(special.getMob());
		TextView tvTitle = (TextView) inforiv.findViewById(R.id.tv_title);
		tvTitle.setText(special.getTitle());
		TextView tvNewPrice = (TextView) inforiv.findViewById(R.id.tv_newprice);
		tvNewPrice.setText(special.getDiscount());
		TextView tvOldPrice = (TextView) inforiv.findViewById(R.id.tv_oldprice);
		tvOldPrice.setText(special.getPrice());
		tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 加删除线
		
		LinearLayout ltSpecial = (LinearLayout) inforiv.findViewById(R.id.lt_special);
		// A new listener is set on every bind and captures this position's Special, so a recycled
		// row opens the offer it now shows. The detail screen receives the offer as separate
		// extras under fixed keys.
		ltSpecial.setOnClickListener(new View.OnClickListener() {
		//惊喜养车点击跳到详情
			public void onClick(View arg0) {

				Intent intent = new Intent(ctx,MaintenanceInfoAct.class);
				intent.putExtra("providerName", special.getProviderName());
				intent.putExtra("distance", special.getDistance());
				intent.putExtra("title", special.getTitle());
				intent.putExtra("content", special.getContent());
				intent.putExtra("mobs", special.getMobs());
				intent.putExtra("expiryDate", special.getExpiryDate());
				intent.putExtra("price", special.getPrice());
				intent.putExtra("discount", special.getDiscount());
				intent.putExtra("bookremind", special.getBookremind());
				intent.putExtra("userule",  special.getUserrule());
				intent.putExtra("usetime",  special.getUsetime());
				ctx.startActivity(intent);
			}
		});
		return inforiv;
	}

	
}
