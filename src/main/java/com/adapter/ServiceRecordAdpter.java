/*
 * Shows service and test-drive order records from a list of maps, one expandable card per entry,
 * and turns taps on a card into UI changes or requests to other screens. getView binds each map's
 * fields to a cached ViewHolder and attaches fresh itermOnClickLister instances to the card header
 * and its two buttons. A header tap folds or unfolds the card details and records the result per
 * position in itemVisibility, so rebinding a recycled row restores it. A cancel tap sends a what=1
 * message with the record id through the Handler supplied by the owner, and an appraise tap opens
 * one of two scoring screens.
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

public class ServiceRecordAdpter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private Context context;
	private LayoutInflater mInflater;
	private Handler handler;
	private int current = 0;
	private SharedPreferences sp;
	/**
	 * Maps list position to the visibility of that card's details; positions never tapped have no
	 * entry and read as VISIBLE.
	 */
	private SparseIntArray itemVisibility = new SparseIntArray();
	
	public ServiceRecordAdpter(Context context,ArrayList<HashMap<String, Object>> list,Handler handler) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.handler = handler;
		// Preferences file common_data, where the appraise branch writes its score_ keys before
		// opening ScorePostAct.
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
		ViewHolder holder = new ViewHolder();
		final HashMap<String, Object> map = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_service_bg, null);
			holder.orderContemt = (LinearLayout) convertView.findViewById(R.id.order_content);
			LinearLayout phone_LayoutAccount = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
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
			holder.ivMark = (ImageView)convertView.findViewById(R.id.iv_mark);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		 // Listeners are rebuilt on every bind so they capture this position's id and seller,
		 // replacing whatever a recycled row carried; each map must hold non-null salerid, id and
		 // saler values or toString throws.
		 final String salerid = map.get("salerid").toString();
		holder.orderContemt.setOnClickListener(new itermOnClickLister(holder.itemContemt,holder.btnFold,map.get("id").toString(),position,salerid));
		holder.cancelBooking.setOnClickListener(new itermOnClickLister(holder.cancelBooking,holder.btnFold,map.get("id").toString(),position,salerid));
		holder.appraiseService.setOnClickListener(new itermOnClickLister(holder.appraiseService,holder.btnFold,map.get("id").toString(),position,salerid,map.get("saler").toString()));
		// Restores the remembered fold state, then picks the arrow from it: a position tapped once
		// is GONE and shows iv_service_down, while an untouched one is VISIBLE with iv_service_up.
		holder.itemContemt.setVisibility(itemVisibility.get(position, View.VISIBLE));
		holder.btnFold.setBackgroundResource(holder.itemContemt.getVisibility() == View.VISIBLE ? R.drawable.iv_service_up : R.drawable.iv_service_down);
		
		holder.orderId.setText(map.get("did").toString());
		holder.carType.setText(map.get("cartype").toString());
		holder.driveLength.setText(map.get("trip").toString());
		// Rows are numbered from one, so position 0 displays 1.
		holder.itermId.setText(position+1+"");
		holder.serviceName.setText(map.get("service").toString());
		holder.shopTime.setText(map.get("buyyear").toString());
		holder.businessName.setText(map.get("saler").toString());
		holder.businessAddress.setText(map.get("saleraddr").toString());
		holder.businessPhone.setText(map.get("salertel").toString());
		holder.orderStatus.setText(map.get("curorderstatus").toString());
		holder.producingTime.setText(map.get("lastorderstatus").toString());
		holder.shopTime.setText(map.get("date").toString());
		// A scored value of "3" selects the first label; the same value is stored as the button's
		// tag, where onClick reads it back to choose which screen to open.
		holder.appraiseService.setText("3".equals(map.get("scored").toString())?"我的评论":"我要评论");
		holder.appraiseService.setTag(map.get("scored").toString());
		holder.orderTime.setText(map.get("createtime").toString());
		// The cancel button is hidden only when orderstatus is "4".
		holder.cancelBooking.setVisibility("4".equals(map.get("orderstatus").toString())?View.GONE:View.VISIBLE);
		// Type "1" and "0" select the two mark images; any other type leaves the mark image as it
		// was.
		if("1".equals(map.get("type").toString())){
			holder.ivMark.setBackgroundResource(R.drawable.iv_maintenance_service);
		}
		if("0".equals(map.get("type").toString())){
			holder.ivMark.setBackgroundResource(R.drawable.iv_testdriver_service);
		}
		return convertView;
	}
	public final class ViewHolder {
		public LinearLayout itemContemt;
		public  LinearLayout orderContemt;
		public TextView orderId;
		public TextView orderTime;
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
		public TextView itermId;
		public ImageView btnFold;
		public Button cancelBooking;
		public Button appraiseService;
		private ImageView ivMark;
	}
	
	
	public void setCurrent(int current) {
		this.current = current;
	}

	/**
	 * One listener class serves three views and branches on the id of the clicked view; content is
	 * the details layout for the header listener but the button itself for the other two.
	 */
	class itermOnClickLister implements View.OnClickListener{
		private View content;
		private int position;
		private ImageView fold;
		private String id;
		private String salerid;
		private String saler;
		/**
		 * Leaves saler null; only the appraise branch reads saler, and that listener is built with
		 * the six-argument constructor.
		 */
		public itermOnClickLister(View btn,ImageView fold,String id,int position,String salerid){
			this.content = btn;
			this.fold = fold;
			this.id = id;
			this.position = position;
			this.salerid = salerid;
		}
		public itermOnClickLister(View btn,ImageView fold,String id,int position,String salerid,String saler){
			this.content = btn;
			this.fold = fold;
			this.id = id;
			this.position = position;
			this.salerid = salerid;
			this.saler = saler;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_content:
				if(content.getVisibility() == View.VISIBLE){
					content.setVisibility(View.GONE);
					fold.setBackgroundResource(R.drawable.iv_service_down);
				}else{
					content.setVisibility(View.VISIBLE);
					fold.setBackgroundResource(R.drawable.iv_service_up);
				}
				// Saving the resulting visibility lets getView restore it when this position is
				// bound again after scrolling.
				itemVisibility.put(position, content.getVisibility());
				break;
			case R.id.item_cancel_booking:
				// The owning screen receives what=1 with the record id under recordId and carries
				// out the cancel itself.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("recordId", id);
				msg.setData(b);
				msg.what=1;
				handler.sendMessage(msg);
				break;
			case R.id.item_appraise_service:
				// Here content is the appraise button, whose tag getView set to the scored value;
				// "3" opens ScoreAct with seller id, seller name and business id as extras.
				if("3".equals(content.getTag().toString())){
					Intent intent = new Intent();
					intent.setClass(context,ScoreAct.class);
					Bundle bundel = new Bundle();
					bundel.putString("salerid",salerid);
					bundel.putString("saler",saler);
					bundel.putString("bizId", id);
					intent.putExtras(bundel);
					context.startActivity(intent);
				}else{
					// Otherwise the position goes into a static field of MaintenanceRecordAct. The
					// seller, business id and score type 1 are passed through preferences instead
					// of Intent extras, each key committed separately before the activity starts.
					MaintenanceRecordAct.position = position;
					Intent intent = new Intent();
					intent.setClass(context,ScorePostAct.class);
					sp.edit().putString("score_sid",salerid).commit();
					sp.edit().putString("score_saler",saler).commit();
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
