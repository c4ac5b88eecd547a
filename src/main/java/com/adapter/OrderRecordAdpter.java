/*
 * Renders order records as expandable rows. Tapping a row's header toggles its detail area, and
 * the chosen visibility is remembered per position so recycled rows show the right state. The
 * cancel button sends message 1 with the record id to the handler. The appraise button either
 * opens ScoreAct to view an existing comment, or stores scoring values in the "common_data"
 * preferences and opens ScorePostAct. One listener class carries each row's data and chooses its
 * action by the clicked view's id.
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

public class OrderRecordAdpter  extends BaseAdapter {

	// 填充数据的list
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	// 更新数据时的当前位置
	private int current = 0;
	private LayoutInflater mInflater; 
	private Context context;
	private Handler handler;
	private SharedPreferences sp;
	/**
	 * Maps a row position to the visibility of its detail area; positions never toggled default to
	 * VISIBLE in getView. Keys are positions, not records.
	 */
	private SparseIntArray itemVisibility = new SparseIntArray();
     public OrderRecordAdpter(Context context, ArrayList<HashMap<String, Object>> list, Handler handler){
    	 this.context = context;
    	 mInflater = LayoutInflater.from(context); 
    	 this.list = list;
    	 this.handler = handler;
    	 sp = context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
     }
     
     
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is thrown away when a recycled row supplies its own from the tag.
		ViewHolder holder = new ViewHolder();
		HashMap<String, Object> map = list.get(position);
		if(convertView==null) {

			convertView = mInflater.inflate(R.layout.item_maintenance_record, null);
			holder.orderContemt = (LinearLayout) convertView.findViewById(R.id.order_content);
			LinearLayout phone_LayoutAccount = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			phone_LayoutAccount.setGravity(Gravity.CENTER_VERTICAL);
			params.setMargins(0, 0, 0, 0);
			holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
			holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
			holder.carType = (TextView) convertView.findViewById(R.id.item_car_type);
			holder.driveLength = (TextView) convertView.findViewById(R.id.item_drive_length);
			holder.serviceName = (TextView) convertView.findViewById(R.id.item_service_project);
			holder.shopTime = (TextView) convertView.findViewById(R.id.item_shop_time);
			holder.businessName = (TextView) convertView.findViewById(R.id.item_business_name);
			holder.businessAddress = (TextView) convertView.findViewById(R.id.item_business_address);
			holder.businessPhone = (TextView) convertView.findViewById(R.id.item_business_phone);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.item_order_status);
			holder.producingTime = (TextView) convertView.findViewById(R.id.item_order_time);
			holder.itermId = (TextView) convertView.findViewById(R.id.iterm_id);
			holder.cancelBooking = (Button) convertView.findViewById(R.id.item_cancel_booking);
			holder.appraiseService = (Button) convertView.findViewById(R.id.item_appraise_service);
			holder.btnFold = (ImageView) convertView.findViewById(R.id.btn_fold);
			holder.itemContemt = (LinearLayout) convertView.findViewById(R.id.item_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		String  salerid =  map.get("salerid").toString();
		// New listeners are made on each bind so their captured id, position and seller match the
		// row. The header listener receives the detail area to toggle. The two buttons receive
		// themselves as content; the appraise case reads the tag set further down.
		holder.orderContemt.setOnClickListener(new itermOnClickLister(holder.itemContemt, holder.btnFold, map.get("id").toString(),position,salerid));
		holder.cancelBooking.setOnClickListener(new itermOnClickLister(holder.cancelBooking, holder.btnFold, map.get("id").toString(),position,salerid));
		holder.appraiseService.setOnClickListener(new itermOnClickLister(holder.appraiseService, holder.btnFold, map.get("id").toString(),position,salerid,map.get("saler").toString()));
		// Restores the stored visibility. The fold icon follows it: item_up when expanded,
		// item_down when collapsed.
		holder.itemContemt.setVisibility(itemVisibility.get(position, View.VISIBLE));
		holder.btnFold.setBackgroundResource(holder.itemContemt.getVisibility() == View.VISIBLE ? R.drawable.item_up : R.drawable.item_down);
		holder.orderId.setText(map.get("did").toString());
		holder.carType.setText(map.get("cartype").toString());
		holder.driveLength.setText(map.get("trip").toString());
		// The shown number is one-based: position 0 displays "1".
		holder.itermId.setText(new StringBuilder(String.valueOf((position + 1))).toString());
		holder.serviceName.setText(map.get("service").toString());
		holder.shopTime.setText(map.get("buyyear").toString());
		holder.businessName.setText(map.get("saler").toString());
		holder.businessAddress.setText(map.get("saleraddr").toString());
		holder.businessPhone.setText(map.get("salertel").toString());
		holder.orderStatus.setText(map.get("curorderstatus").toString());
		holder.producingTime.setText(map.get("lastorderstatus").toString());
		// This replaces the "buyyear" text set above, so the field ends up showing "date".
		holder.shopTime.setText(map.get("date").toString());
		holder.appraiseService.setText("3".equals(map.get("scored").toString())?"我的评论":"我要评论");
		holder.appraiseService.setTag(map.get("scored").toString());
		holder.orderTime.setText(map.get("createtime").toString());
		// The cancel button is hidden when orderstatus is "4" and shown for every other status.
		holder.cancelBooking.setVisibility("4".equals(map.get("orderstatus").toString())?View.GONE:View.VISIBLE);
		return convertView;
	}
	
	public void setCurrent(int current) {
		 	this.current = current;
		 }
	public final class ViewHolder {

		public TextView orderId;//工单号
		public TextView orderTime;
		public TextView carType;
		public TextView driveLength;
		public TextView serviceName;
		public TextView itermId;
		public TextView shopTime;
		public TextView businessName;
		public TextView businessAddress;
		public TextView businessPhone;
		public TextView orderStatus;
		public TextView producingTime;
		public LinearLayout producingTime1;
		public ImageView btnFold;
		public Button cancelBooking;
		public Button appraiseService;
		public LinearLayout itemContemt;
		public LinearLayout orderContemt;
	}
	/**
	 * Click handler for one row; content is the view it acts on, which is the detail area for the
	 * header and the button itself for the other two.
	 */
	class itermOnClickLister implements View.OnClickListener{
		
		private View content;
		private ImageView fold;
		private String id;
		private int position;
		private String salerid;
		private String saler;
		/**
		 * The five-argument form leaves saler null; it is used for the header and cancel
		 * listeners, which never read it.
		 */
		public itermOnClickLister(View btn, ImageView fold, String id,int position,String salerid) {
			content = btn;
			this.fold = fold;
			this.id = id;
			this.position = position;
			this.salerid = salerid;
		}
		public itermOnClickLister(View btn, ImageView fold, String id,int position,String salerid,String saler) {
			content = btn;
			this.fold = fold;
			this.id = id;
			this.position = position;
			this.salerid = salerid;
			this.saler = saler;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.order_content:
				// Flips the detail area and swaps the fold icon, then stores the new state so
				// getView restores it after recycling.
				if(content.getVisibility() == View.VISIBLE) {
					content.setVisibility(View.GONE);
				      fold.setBackgroundResource(R.drawable.item_down);
				}else {
					content.setVisibility(View.VISIBLE);
					fold.setBackgroundResource(R.drawable.item_up);
				}
				itemVisibility.put(position, content.getVisibility());
				break;
			case R.id.item_cancel_booking:
				// The receiving handler identifies a cancel request by what = 1 and finds the
				// record under "recordId".
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("recordId", id);
				msg.setData(b);
				msg.what = 1;
				handler.sendMessage(msg);
				break;
			case R.id.item_appraise_service:
				// Here content is the appraise button, so its tag is the scored value bound in
				// getView.
				if("3".equals(content.getTag().toString())) {
					Intent intent = new Intent();
					intent.setClass(context, ScoreAct.class);
					Bundle bundel =  new Bundle();
					bundel.putString("salerid", salerid);
					bundel.putString("saler", saler);
					bundel.putString("bizId", id);
					intent.putExtras(bundel);
					context.startActivity(intent);
				}else {
					// The static position and the separately committed preference entries are how
					// ScorePostAct and MaintenanceRecordAct learn which record is being scored.
					MaintenanceRecordAct.position = position;
					Intent intent = new Intent();
					intent.setClass(context, ScorePostAct.class);
					sp.edit().putString("score_sid", salerid).commit();
					sp.edit().putString("score_saler", saler).commit();
					sp.edit().putString("score_bizId", id).commit();
					sp.edit().putInt("score_scoreType", 1).commit();
					context.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	
	}

	
}
