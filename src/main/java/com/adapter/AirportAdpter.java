/*
 * Shows order records in a list whose detail section can be expanded or collapsed by tapping the
 * order header. getView inflates item_airport_record once per recycled view and caches its child
 * views in a ViewHolder. It fills the texts from the keys "part", "part1", "part2" and "part3" and
 * numbers rows from 1. A SparseIntArray remembers each position's toggled visibility so the state
 * survives view recycling. The QR image is loaded into a RemoteImageView1 only when the type
 * passed to the constructor is "2".
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.util.RemoteImageView1;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AirportAdpter extends BaseAdapter {

	private LayoutInflater layoutInflater; // 得到一个LayoutInfalter对象用来导入布局
	private ArrayList<HashMap<String, Object>> data;
	private Context context;
	private Handler handler;
	/**
	 * Set by the caller; only the value "2" makes getView set the QR image.
	 */
	private String type="";
	/**
	 * Visibility of each row's detail section, keyed by position; positions never toggled have no
	 * entry and fall back to the layout's default.
	 */
	private SparseIntArray itemVisibility = new SparseIntArray();

	public AirportAdpter(Context context,
			ArrayList<HashMap<String, Object>> data, Handler handler,String type) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public int getCount() { // 适配器中数据集中数据的个数
		return data.size();
	}

	public void notifyDataSetChanged() { // 当适配器所绑定的数据集发生改变时调用该方法
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) { // 获得数据集中与指定索引对应的数据项
		return data.get(position);
	}

	@Override
	public long getItemId(int position) { // 获得指定行对应的ID
		return position;
	}
	
	@Override
	public View getView(final int position, View listLayout, ViewGroup parent) {
		ViewHolder holder;

		if (listLayout == null) {
			holder = new ViewHolder();
			listLayout = layoutInflater.inflate(R.layout.item_airport_record, null);// 得到加载的view
			holder.orderId = (TextView) listLayout.findViewById(R.id.order_id); // 取得各个控件
			holder.itermId = (TextView) listLayout.findViewById(R.id.iterm_id);
			holder.partOne = (TextView) listLayout.findViewById(R.id.tv_part_one);
			holder.partTwo = (TextView) listLayout.findViewById(R.id.tv_part_two);
			holder.partThree = (TextView) listLayout.findViewById(R.id.tv_part_three);
			holder.ordiv_qr = (ImageView) listLayout.findViewById(R.id.iv_qr);
			holder.status = (TextView) listLayout.findViewById(R.id.tv_status);
			holder.ltItemContent = (LinearLayout) listLayout.findViewById(R.id.item_content);
			holder.ltOrderContent = (LinearLayout) listLayout.findViewById(R.id.lt_order_content);
			// The layout's initial visibility, kept as the fallback for positions with no entry in
			// itemVisibility.
			holder.defaultItemVisibility = holder.ltItemContent.getVisibility();

			listLayout.setTag(holder);
		} else {
			holder = (ViewHolder) listLayout.getTag();
		}
		// The map must hold a non-null "qr" value, which is appended to a fixed host to form the
		// image URL.
		String imgurl = "http://app.autodealer.example"+data.get(position).get("qr").toString();
		RemoteImageView1 ivImgnews = (RemoteImageView1) listLayout.findViewById(R.id.iv_qr);
		  if(!"".equals(imgurl) && imgurl != null && "2".equals(type)){
		  ivImgnews.setImageResource(R.drawable.iv_nopic);
		  ivImgnews.setTag(imgurl);
		  if(!"".equals(imgurl) && imgurl != null){
		  ivImgnews.setImageUrl(imgurl);
		  }else
		  ivImgnews.setImageResource(R.drawable.iv_nopic);
		  }
		// Shows a 1-based row number: position 0 displays "1" and position 4 displays "5".
		holder.itermId.setText((position + 1)+"");					// 设置内容
		holder.orderId.setText(data.get(position).get("part").toString());
		holder.partOne.setText(data.get(position).get("part1").toString());
		holder.partTwo.setText(data.get(position).get("part2").toString());
		holder.status.setText(data.get(position).get("part3").toString());
		final ViewHolder holders = holder;
		// Restores the saved state because a recycled holder may still show another row's toggle.
		// For example, if position 4 was collapsed to GONE and its row reuses a view that was
		// expanded for position 1, the view is set back to GONE.
		holder.ltItemContent.setVisibility(itemVisibility.get(position, holder.defaultItemVisibility));
		// A new listener is attached on every bind, so the captured position and holder always
		// match the row this view now shows.
		holder.ltOrderContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(holders.ltItemContent.getVisibility() == View.VISIBLE){
					holders.ltItemContent.setVisibility(View.GONE);
				}else{
					holders.ltItemContent.setVisibility(View.VISIBLE);
				}
				// Saves the new visibility so that later binds of this position restore it.
				itemVisibility.put(position, holders.ltItemContent.getVisibility());
			}
		});

		return listLayout;
	}

	/**
	 * Holds one row's child views, stored as the view's tag, so most findViewById lookups happen
	 * only when the layout is first inflated.
	 */
	public static class ViewHolder {
		public TextView orderId;
		public TextView itermId;
		public TextView partOne;
		public TextView partTwo;
		public TextView partThree;
		public TextView partFour;
		public TextView partFive;
		public TextView partSix;
		public ImageView ordiv_qr;
		public TextView status;
		public LinearLayout ltOrderContent;
		public LinearLayout ltItemContent;
		public int defaultItemVisibility;

	}

}
