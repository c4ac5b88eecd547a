/*
 * Shows maintenance-order records, each a map of string keys to values, as collapsible rows with
 * cancel and review buttons. getView fills a ViewHolder once per inflated row. On every bind it
 * attaches fresh itermOnClickLister instances that carry the record id, position and dealer id. A
 * cancel tap goes back to the caller's Handler as message 1 with the record id. A review tap opens
 * ScoreAct for records already reviewed; otherwise it writes the review context to shared
 * preferences and opens ScorePostAct. A header tap folds or unfolds the details, and
 * itemVisibility keeps that state per position across view recycling.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelio.R;
import com.dormelio.activity.MaintenanceRecordAct;
import com.dormelio.activity.ScoreAct;
import com.dormelio.activity.ScorePostAct;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保养列表adapter
 */
public class MaintenanceRecordAdpter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor's list. getView calls toString on each key it reads, so every
	 * record must hold all of those keys with non-null values.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Preference file common_data, where the review context is written before ScorePostAct is
	 * started.
	 */
	private SharedPreferences sp;
	private Context context;
	/**
	 * Caller's handler; it receives what == 1 with recordId whenever cancel is tapped.
	 */
	private Handler handler;
	private int current = 0;
	/**
	 * Maps position to the visibility of the detail area; positions never toggled read as VISIBLE
	 * on bind. Keys are list positions, not record ids.
	 */
	private SparseIntArray itemVisibility = new SparseIntArray();

	public MaintenanceRecordAdpter(Context context,
			ArrayList<HashMap<String, Object>> list, Handler handler) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.handler = handler;
		sp = context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is allocated on every call but only filled when the row is new; for recycled
		// rows it is replaced by the row's tag.
		ViewHolder holder = new ViewHolder();
		HashMap<String, Object> map = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_maintenance_record,
					null);
			holder.orderContemt = (LinearLayout) convertView
					.findViewById(R.id.order_content);
			LinearLayout phone_LayoutAccount = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			phone_LayoutAccount.setGravity(Gravity.CENTER_VERTICAL);
			params.setMargins(0, 0, 0, 0);
			holder.orderId = (TextView) convertView
					.findViewById(R.id.order_id);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.order_time);
			holder.carType = (TextView) convertView
					.findViewById(R.id.item_car_type);
			holder.driveLength = (TextView) convertView
					.findViewById(R.id.item_drive_length);
			holder.serviceName = (TextView) convertView
					.findViewById(R.id.item_service_project);
			holder.shopTime = (TextView) convertView
					.findViewById(R.id.item_shop_time);
			holder.businessName = (TextView) convertView
					.findViewById(R.id.item_business_name);
			holder.businessAddress = (TextView) convertView
					.findViewById(R.id.item_business_address);
			holder.businessPhone = (TextView) convertView
					.findViewById(R.id.item_business_phone);
			holder.orderStatus = (TextView) convertView
					.findViewById(R.id.item_order_status);
			holder.producingTime = (TextView) convertView
					.findViewById(R.id.item_order_time);
			holder.itermId = (TextView) convertView.findViewById(R.id.iterm_id);
			holder.cancelBooking = (Button) convertView
					.findViewById(R.id.item_cancel_booking);
			holder.appraiseService = (Button) convertView
					.findViewById(R.id.item_appraise_service);
			holder.btnFold = (ImageView) convertView.findViewById(R.id.btn_fold);
			holder.itemContemt = (LinearLayout) convertView.findViewById(R.id.item_content);
			// Storing the holder as the tag lets later binds skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String salerid=map.get("salerid").toString();
		// Listeners are rebuilt on every bind so a recycled row reports the id and position it now
		// shows. The header listener gets itemContemt as its content, the two button listeners get
		// the button itself, and only the review listener gets the dealer name.
		holder.orderContemt.setOnClickListener(new itermOnClickLister(holder.itemContemt, holder.btnFold, map.get("id").toString(), position,salerid));
		holder.cancelBooking.setOnClickListener(new itermOnClickLister(holder.cancelBooking, holder.btnFold, map.get("id").toString(), position,salerid));
		holder.appraiseService.setOnClickListener(new itermOnClickLister(holder.appraiseService, holder.btnFold, map.get("id").toString(), position,salerid,map.get("saler").toString()));
		// Restores the stored fold state, defaulting to expanded, then matches the arrow to it:
		// item_up when expanded, item_down when folded.
		holder.itemContemt.setVisibility(itemVisibility.get(position, View.VISIBLE));
		holder.btnFold.setBackgroundResource(holder.itemContemt.getVisibility() == View.VISIBLE ? R.drawable.item_up : R.drawable.item_down);
		
		holder.orderId.setText(map.get("did").toString());
		holder.carType.setText(map.get("cartype").toString());
		holder.driveLength.setText(map.get("trip").toString());
		holder.itermId.setText((position + 1) + "");
		holder.serviceName.setText(map.get("service").toString());
		holder.shopTime.setText(map.get("buyyear").toString());
		holder.businessName.setText(map.get("saler").toString());
		holder.businessAddress.setText(map.get("saleraddr").toString());
		holder.businessPhone.setText(map.get("salertel").toString());
		holder.orderStatus.setText(map.get("curorderstatus").toString());
		holder.producingTime.setText(map.get("lastorderstatus").toString());
		holder.shopTime.setText(map.get("date").toString());
		// A scored value of "3" means a review already exists, and the label switches between "my
		// review" and "write a review". The raw value is kept in the button's tag, and onClick
		// reads it back to pick the target screen.
		holder.appraiseService.setText("3".equals(map.get("scored").toString())?"我的评论":"我要评论");
		holder.appraiseService.setTag(map.get("scored").toString());
		holder.orderTime.setText(map.get("createtime").toString());

		// Cancel is hidden only when orderstatus is "4"; every other status shows it.
		holder.cancelBooking.setVisibility("4".equals(map.get("orderstatus").toString())?View.GONE:View.VISIBLE);

		return convertView;
	}
	public void setCurrent(int current) {
		this.current = current;
	}

	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	public final class ViewHolder {
		public TextView itermId;
		public TextView orderTime;
		public LinearLayout orderContemt;
		public TextView orderId;
		public TextView carType;
		public TextView driveLength;
		public TextView serviceName;
		public TextView shopTime;
		public TextView businessName;
		public TextView businessAddress;
		public TextView businessPhone;
		public TextView orderStatus;
		public TextView producingTime;
		public LinearLayout producingTime1;
		public Button cancelBooking;
		public Button appraiseService;

		public ImageView btnFold;
		public LinearLayout itemContemt;


	}

	/**
	 * One listener class serves three views, and onClick dispatches on the clicked view's id. As a
	 * result, content is the detail area for the header but the button itself for the cancel and
	 * review buttons.
	 */
	class itermOnClickLister implements View.OnClickListener {
		private View content;
		private ImageView fold;
		private String id;
		private String salerid,saler;
		private int position;

		public itermOnClickLister(View btn, ImageView fold, String id,
				int position,String salerid) {
			this.content = btn;
			this.fold = fold;
			this.id = id;
			this.position = position;
			this.salerid = salerid;
		}
		/**
		 * Used for the review button, which also needs the dealer name; with the other constructor
		 * saler stays null.
		 */
		public itermOnClickLister(View btn, ImageView fold, String id,
				int position,String salerid,String saler) {
			this.content = btn;
			this.fold = fold;
			this.id = id;
			this.position = position;
			this.salerid = salerid;
			this.saler=saler;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.item_cancel_booking:// 取消预约
				
				// Message 1 carries only the record id under recordId; the adapter changes no data
				// itself.
				Message msg = new Message();// 创建消息
				Bundle b = new Bundle();// 存放数据
				b.putString("recordId", this.id);
				msg.setData(b);
				msg.what = 1;
				handler.sendMessage(msg);
				break;
			case R.id.item_appraise_service:// 我要评论

				// Here content is the review button, whose tag getView set to the scored value.
				if("3".equals(content.getTag().toString()))
				{
					Intent intent = new Intent() ;
					intent.setClass(context, ScoreAct.class);
					Bundle bundel=new Bundle();
					bundel.putString("salerid", salerid);
					bundel.putString("saler", saler);
					bundel.putString("bizId", id);
					intent.putExtras(bundel);
					context.startActivity(intent);
				}
				else {
					// Before ScorePostAct starts, the row position is written to a static field of
					// MaintenanceRecordAct.
					MaintenanceRecordAct.position=position;
					Intent intent = new Intent() ;
					intent.setClass(context, ScorePostAct.class);
					// Four separate synchronous commits write the dealer id, dealer name, order id
					// and review type, so all four are stored before startActivity runs.
					sp.edit().putString("score_sid",salerid).commit();
					sp.edit().putString("score_saler",saler).commit();
					sp.edit().putString("score_bizId",id).commit();
					sp.edit().putString("score_scoreType","4").commit();//保养
					context.startActivity(intent);
				}
				break;

			case R.id.order_content:

				// The fold state is kept per position in itemVisibility, and getView restores it
				// (and the fold icon) on bind.
				if (this.content.getVisibility() == View.VISIBLE) {
					this.content.setVisibility(View.GONE);
					this.fold.setBackgroundResource(R.drawable.item_down);
				} else {
					this.content.setVisibility(View.VISIBLE);
					this.fold.setBackgroundResource(R.drawable.item_up);
				}
				itemVisibility.put(this.position, this.content.getVisibility());

				break;
			}

		}

	}
}
