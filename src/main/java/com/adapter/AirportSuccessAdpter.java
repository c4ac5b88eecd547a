/*
 * Lists completed orders, each row showing three text fields from a map of strings plus a QR
 * image. getView inflates item_airport_success and caches the text views in a ViewHolder. It reads
 * the keys "Id", "SNCode", "CreateTime" and "qr". The "qr" value is appended to a fixed host and
 * loaded through RemoteImageView1 after the iv_nopic placeholder is set.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import basic.util.RemoteImageView1;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AirportSuccessAdpter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, String>> data;
	private Context context;
	private Handler handler;

	public AirportSuccessAdpter(Context context,
			ArrayList<HashMap<String, String>> data) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		handler = handler;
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

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View listLayout, ViewGroup parent) {
		ViewHolder holder;
		// The ViewHolder is kept as the view's tag, so recycled rows skip both inflation and the
		// text view lookups.
		if (listLayout == null) {
			holder = new ViewHolder();
			listLayout = layoutInflater.inflate(R.layout.item_airport_success,
					null);
			holder.orderId = (TextView) listLayout
					.findViewById(R.id.tv_order_num);
			holder.orderTime = (TextView) listLayout
					.findViewById(R.id.tv_order_time);
			holder.orderCode = (TextView) listLayout
					.findViewById(R.id.tv_order_code);

			holder.ordiv_qr = (ImageView) listLayout.findViewById(R.id.iv_qr);
			listLayout.setTag(holder);
		} else {
			holder = (ViewHolder) listLayout.getTag();
		}
		String imgurl = "http://app.autodealer.example"
				+ data.get(position).get("qr").toString();
		RemoteImageView1 ivImgnews = (RemoteImageView1) listLayout
				.findViewById(R.id.iv_qr);
		// The placeholder is set first, so a recycled row shows iv_nopic instead of the previous
		// row's image until setImageUrl changes it; the URL is also stored as the view's tag.
		if (!"".equals(imgurl) && imgurl != null) {
			ivImgnews.setImageResource(R.drawable.iv_nopic);
			ivImgnews.setTag(imgurl);
			if (!"".equals(imgurl) && imgurl != null) {
				ivImgnews.setImageUrl(imgurl);
			} else
				ivImgnews.setImageResource(R.drawable.iv_nopic);
		}
		// Each map needs non-null values for "Id", "SNCode" and "CreateTime", because toString is
		// called on each of them.
		holder.orderId.setText(data.get(position).get("Id").toString()); // 设置内容
		holder.orderTime.setText(data.get(position).get("SNCode").toString());
		holder.orderCode.setText(data.get(position).get("CreateTime")
				.toString());

		return listLayout;
	}

	public static class ViewHolder {
		public TextView orderCode;
		public TextView orderId;
		public TextView orderTime;
		public ImageView ordiv_qr;

	}

}
