/*
 * Lists shipping addresses from maps and reports a row's full address to the owning screen
 * whenever that row's checkbox changes. getView binds name, region text, detail and phone through
 * a cached ViewHolder. It shows the default marker only when IsDefault is "true" and restores the
 * checkbox from isChecked. The change listener is rebuilt on each bind so it captures the current
 * position, and it sends a what=1 message through the Handler passed in, carrying that position
 * and the address fields.
 */
package com.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShippingAdressAdpter extends BaseAdapter {
	private Context context;

	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, Object>> data;
	private Handler handler;

	public ShippingAdressAdpter(Context ctx,
			ArrayList<HashMap<String, Object>> l, Handler handler) {
		this.context = ctx;
		this.layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = l;
		this.handler = handler;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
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
		ViewHolder holder;
		if (listLayout == null) {
			holder = new ViewHolder();
			listLayout = layoutInflater.inflate(
					R.layout.item_shipping_address, null);
			holder.tvName = (TextView) listLayout.findViewById(R.id.tv_name);
			holder.tvCityInfo = (TextView) listLayout
					.findViewById(R.id.tv_city_info);
			holder.tvAddress = (TextView) listLayout
					.findViewById(R.id.tv_address);
			holder.tvPhone = (TextView) listLayout.findViewById(R.id.tv_phone);
			holder.btnUseful = (Button) listLayout
					.findViewById(R.id.btn_useful);
			holder.ckShiping = (CheckBox) listLayout
					.findViewById(R.id.ck_shipping);
			listLayout.setTag(holder);
		} else {
			holder = (ViewHolder) listLayout.getTag();
		}
		holder.tvName.setText(data.get(position).get("ReceiveName").toString());
		holder.tvCityInfo.setText(data.get(position).get("PCC").toString());
		holder.tvAddress.setText(data.get(position).get("Detail").toString());
		holder.tvPhone.setText(data.get(position).get("Phone").toString());
		// IsDefault is compared as text, so only a value whose toString is "true" shows the
		// default button.
		holder.btnUseful.setVisibility("true".equals(
				data.get(position).get("IsDefault").toString()) ? View.VISIBLE
				: View.GONE);
		// detach the recycled row's listener so restoring the state does not report a stale row
		holder.ckShiping.setOnCheckedChangeListener(null);
		// isChecked is compared without toString, so only a String "true" checks the box; a
		// missing key yields null and leaves it unchecked.
		holder.ckShiping.setChecked("true".equals(data.get(position).get(
				"isChecked")));
		holder.ckShiping
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Fires for checking and unchecking alike, and the message does not carry
						// the new checked state. Every map must hold non-null ReceiveName, Phone,
						// PCC, ProvinceID, CityID, CountyID, ZipCode and Detail values, or
						// toString throws here.
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putInt("position", position);
						b.putString("receiveName", data.get(position).get("ReceiveName").toString());
						b.putString("phone", data.get(position).get("Phone").toString());
						b.putString("pCC", data.get(position).get("PCC").toString());
						b.putString("provinceId", data.get(position).get("ProvinceID").toString());
						b.putString("cityId", data.get(position).get("CityID").toString());
						b.putString("areaId", data.get(position).get("CountyID").toString());
						b.putString("zipCode", data.get(position).get("ZipCode").toString());
						b.putString("Detail", data.get(position).get("Detail").toString());
						msg.setData(b);
						msg.what = 1;
						handler.sendMessage(msg);
					}
				});
		return listLayout;
	}

	/**
	 * Holds one row's views so they are found only once per inflated row and reused through the
	 * row's tag.
	 */
	public static class ViewHolder {
		public TextView tvName;// 收货人姓名
		public TextView tvCityInfo;// 城市
		public TextView tvAddress;// 详细地址
		public TextView tvPhone;// 电话
		public Button btnUseful;// 默认地址
		public CheckBox ckShiping;
	}
}
