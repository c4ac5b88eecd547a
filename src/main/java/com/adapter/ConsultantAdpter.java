/*
 * Shows consultants in item_choose_contanst rows. Each consultant is a HashMap with Name, Sex,
 * Photo and Id, and each row shows a name, a sex label, a photo and a checkbox. A ViewHolder in
 * the row's tag caches the views between binds. Toggling a checkbox sends the handler a message
 * with what 1, carrying that consultant's name and id. The receiver must match on what 1.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import basic.util.RemoteImageView1;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsultantAdpter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, Object>> data;
	private Handler handler;

	/**
	 * Gets the inflater once. The handler receives every checkbox change.
	 */
	public ConsultantAdpter(Context context, ArrayList<HashMap<String, Object>> data,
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
			// Runs only for rows the ListView cannot recycle.
			listLayout = layoutInflater.inflate(R.layout.item_choose_contanst, null);
			viewHolder = new ViewHolder();

			viewHolder.tvName = (TextView) listLayout
					.findViewById(R.id.tv_name);
			viewHolder.tvSex = (TextView) listLayout
					.findViewById(R.id.tv_sex);
			viewHolder.btnChoose = (CheckBox) listLayout
					.findViewById(R.id.ck_choose);
			viewHolder.ivPhoto = (ImageView) listLayout.findViewById(R.id.iv_consultant_logo);
			// 转入ViewHolder对象
			listLayout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}

		// Name, Sex, Photo and Id must all be present and non-null, or toString throws.
		viewHolder.tvName.setText(data.get(position).get("Name").toString());
		// Sex "1" and "0" each pick one of two labels. Any other value leaves the label as the
		// layout or a reused row last set it.
		if("1".equals(data.get(position).get("Sex").toString())){
			viewHolder.tvSex.setText("男");
		}
		if("0".equals(data.get(position).get("Sex").toString())){
			viewHolder.tvSex.setText("女");
		}
		// Found again by id rather than taken from the holder, because setImageUrl needs the
		// RemoteImageView1 type.
		RemoteImageView1 ivImgnews = (RemoteImageView1) listLayout
				.findViewById(R.id.iv_consultant_logo);
		String imgurl = data.get(position).get("Photo").toString();
		// An empty Photo shows the no-picture image. Otherwise the no-picture image shows until the
		// URL loads.
		ivImgnews.setImageResource(R.drawable.iv_nopic);
		// The URL tag and the remote load happen only for a non-empty Photo.
		if (!"".equals(imgurl) && imgurl != null) {
			ivImgnews.setTag(imgurl);

			if (!"".equals(imgurl) && imgurl != null) {
				ivImgnews.setImageUrl(imgurl);
			} else {
				ivImgnews.setImageResource(R.drawable.iv_nopic);
			}
		}

		// 多选按钮监听分成
		viewHolder.btnChoose
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					// A new listener replaces the old one on each bind. It fires on both check and
					// uncheck. The bundle carries no checked state, so the receiver must tell a
					// selection from a deselection by its own record of the id.
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Message message = new Message();
						Bundle b = new Bundle();

						b.putString("name", data.get(position).get("Name")
								.toString());
						b.putString("id", data.get(position).get("Id").toString());
						message.setData(b);
						message.what = 1;
						// Both name and id go in one Bundle under the keys "name" and "id".
						handler.sendMessage(message);
					}
				});

		return listLayout;
	}

	/**
	 * Cached per row. ivPhoto is filled, but the photo is loaded through a separate lookup.
	 */
	public static class ViewHolder {
		TextView tvName;
		TextView tvSex;
		CheckBox btnChoose;
		ImageView ivPhoto;
	}
	
}
