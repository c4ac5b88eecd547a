/*
 * Shows repair records, each a HashMap of string keys, in rows of the single item_myservice_record
 * layout, recycled through a ViewHolder kept in the view tag. getView picks the icon from
 * OrderType, copies nine map values into the text slots and restores the row's expanded or
 * collapsed item_content section from itemVisibility. Clicking lt_order_content toggles that
 * section and records the new state by position, so it survives recycling.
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

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyserviceServerAdpter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, Object>> data = null;
	private Handler handler;
	/**
	 * Visibility per position; positions never toggled default to View.VISIBLE in getView.
	 */
	private SparseIntArray itemVisibility = new SparseIntArray();

	public MyserviceServerAdpter(Context _context,
			ArrayList<HashMap<String, Object>> _data, Handler _handler) {
		context = _context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = _data;
		handler = _handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row inflates and finds its views; a recycled row reuses the holder from its
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_myservice_record, null);
			viewHolder.orderId = (TextView) convertView
					.findViewById(R.id.order_id);
			viewHolder.itermId = (TextView) convertView
					.findViewById(R.id.iterm_id);
			viewHolder.partOne = (TextView) convertView
					.findViewById(R.id.tv_part_one);
			viewHolder.partTwo = (TextView) convertView
					.findViewById(R.id.tv_part_two);
			viewHolder.partThree = (TextView) convertView
					.findViewById(R.id.tv_part_three);
			viewHolder.partFour = (TextView) convertView
					.findViewById(R.id.tv_part_four);
			viewHolder.partFive = (TextView) convertView
					.findViewById(R.id.tv_part_five);
			viewHolder.partSix = (TextView) convertView
					.findViewById(R.id.tv_part_six);
			viewHolder.partSeven = (TextView) convertView
					.findViewById(R.id.tv_part_seven);
			viewHolder.partEight = (TextView) convertView
					.findViewById(R.id.tv_part_eight);

			viewHolder.ivMark = (ImageView) convertView
					.findViewById(R.id.iv_mark);
			viewHolder.ltItemContent = (LinearLayout) convertView
					.findViewById(R.id.item_content);
			viewHolder.ltOrderContent = (LinearLayout) convertView
					.findViewById(R.id.lt_order_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the String codes "0" to "5" set an icon; any other value leaves the icon of the row
		// this view last showed.
		if ("3".equals(data.get(position).get("OrderType"))) {// 定制服务
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_one_to_one_logo);
		}
		if ("0".equals(data.get(position).get("OrderType"))) {// 上门保养
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_home_care_icon);

		}
		if ("1".equals(data.get(position).get("OrderType"))) {// 免费检测
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_free_testing_icon);
		}
		if ("2".equals(data.get(position).get("OrderType"))) {// 免费代送
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_free_delivery_car_icon);
		}
		if ("5".equals(data.get(position).get("OrderType"))) {
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_long_travel_icon);
		}
		if ("4".equals(data.get(position).get("OrderType"))) {// 一键维保
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_weibao_icon);

		}

		// One-based display number: position 0 shows "1".
		viewHolder.itermId.setText("" + (position + 1));
		// Each value goes through toString, so every key from RepairReportId to DelegateCost must
		// be present and non-null in the map.
		viewHolder.orderId.setText(data.get(position).get("RepairReportId").toString());
		viewHolder.partOne.setText(data.get(position).get("ServiceType").toString());
		viewHolder.partTwo.setText(data.get(position).get("Status").toString());
		viewHolder.partThree.setText(data.get(position).get("RepairTime").toString());
		viewHolder.partFour.setText(data.get(position).get("FinishTime").toString());
		viewHolder.partFive.setText(data.get(position).get("DealerName").toString());
		viewHolder.partSix.setText(data.get(position).get("LaborCost").toString());
		viewHolder.partSeven.setText(data.get(position).get("FittingsCost").toString());
		viewHolder.partEight.setText(data.get(position).get("DelegateCost").toString());

		// A final copy lets the anonymous listener reach the holder; the listener is replaced on
		// each bind, so it toggles this view's section and records under the current position.
		final ViewHolder holder = viewHolder;
		// Restores the saved state, since a recycled view still has its previous row's visibility.
		holder.ltItemContent.setVisibility(itemVisibility.get(position, View.VISIBLE));
		// 订单内容的显示与隐藏
		viewHolder.ltOrderContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.ltItemContent.getVisibility() == View.VISIBLE) {
					holder.ltItemContent.setVisibility(View.GONE);
				} else {
					holder.ltItemContent.setVisibility(View.VISIBLE);
				}
				itemVisibility.put(position, holder.ltItemContent.getVisibility());
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views looked up for a new row so that rebinding skips findViewById.
	 */
	public static class ViewHolder {
		public TextView orderId;
		public TextView partOne;
		public TextView partTwo;
		public TextView partThree;
		public TextView partFour;
		public TextView partFive;
		public TextView partSix;
		public TextView partSeven;
		public TextView partEight;
		public TextView partNine;
		public TextView partTen;
		public TextView itermId;
		public ImageView ivMark;
		public LinearLayout ltOrderContent;
		public LinearLayout ltItemContent;

	}
}
