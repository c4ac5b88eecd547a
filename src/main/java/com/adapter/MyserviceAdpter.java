/*
 * Shows service orders, each a HashMap of string keys, as expandable rows whose layout, icon and
 * field mapping depend on the OrderType value. getItemViewType and getViewTypeCount keep recycled
 * rows within one layout. getView fills up to ten text slots per type, restores each row's
 * expanded or collapsed state from itemVisibility and wires two click handlers. One toggles the
 * item_content section. The other opens ScoreAct with extras when ScoreNum is at least 3;
 * otherwise it writes the order's dealer, id and type to the common_data preferences, sets
 * MaintenanceRecordAct.position and opens ScorePostAct.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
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

public class MyserviceAdpter extends BaseAdapter {

	private Context context;
	private LayoutInflater  layoutInflater;
	private ArrayList<HashMap<String, Object>> data = null;
	private Handler handler;
	/**
	 * Preference file "common_data"; the ScorePostAct branch below hands order data over through
	 * it instead of intent extras.
	 */
	private SharedPreferences sp;
	/**
	 * Expanded state per list position, kept outside the views because rows are recycled;
	 * positions never toggled read as View.VISIBLE.
	 */
	private SparseIntArray itemVisibility = new SparseIntArray();
	
	public MyserviceAdpter(Context _context ,
			ArrayList<HashMap<String, Object>> _data, Handler _handler) {
			context = _context;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			data = _data;
			handler = _handler;
			sp = context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			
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
	public int getViewTypeCount() {
		// Six types, matching the six values 0 to 5 that getItemViewType can return; the ListView
		// keeps a separate recycle pool for each.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		// The value is compared as a String, so only String codes match; an Integer 3, for
		// example, falls through to type 5. Codes "1" and "5" share type 2 because they share
		// item_freetesting_record, and any unknown code gets type 5.
		Object type = data.get(position).get("OrderType");
		if ("3".equals(type)) return 0;
		if ("0".equals(type)) return 1;
		if ("1".equals(type) || "5".equals(type)) return 2;
		if ("2".equals(type)) return 3;
		if ("4".equals(type)) return 4;
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		   LinearLayout inforiv = null;
		   // A new row gets the layout for its OrderType: codes 3, 0, 1, 2 and 4 each have their
		   // own layout, and 5 reuses the layout of 1. Any other code inflates nothing into the
		   // container. A recycled convertView is reused as is; getItemViewType ensures it has
		   // the same layout.
		   if (convertView == null){
			   inforiv = new LinearLayout(context);
			   LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			   if("3".equals(data.get(position).get("OrderType"))){//定制服务
				   vi.inflate(R.layout.item_one_exclusive_record, inforiv, true);
			   }else if("0".equals(data.get(position).get("OrderType"))){//上门保养
				   vi.inflate(R.layout.item_homecare_record, inforiv, true);
			   }else if("1".equals(data.get(position).get("OrderType"))){//免费检测
				   vi.inflate(R.layout.item_freetesting_record, inforiv, true);
			   }else if("2".equals(data.get(position).get("OrderType"))){//免费代送
				   vi.inflate(R.layout.item_qusongche_record, inforiv, true);
			   }else if("4".equals(data.get(position).get("OrderType"))){//一键维保
				   vi.inflate(R.layout.item_maintenance_record, inforiv, true);
				}else if("5".equals(data.get(position).get("OrderType"))){//长途救援
					   vi.inflate(R.layout.item_freetesting_record, inforiv, true);
				}
		   }else {
			   inforiv = (LinearLayout) convertView;
		   }
		   
		   // The row's tag is the order Id as a string, replaced on each bind.
		   inforiv.setTag(data.get(position).get("Id").toString());
		   TextView orderId = (TextView) inforiv.findViewById(R.id.order_id);
		   TextView itermId = (TextView) inforiv.findViewById(R.id.iterm_id);
		   final TextView partOne = (TextView) inforiv.findViewById(R.id.tv_part_one);
		   final TextView partTwo = (TextView) inforiv.findViewById(R.id.tv_part_two);
		   final TextView partThree = (TextView) inforiv.findViewById(R.id.tv_part_three);
		   final TextView partFour = (TextView) inforiv.findViewById(R.id.tv_part_four);
		   final TextView partFive = (TextView) inforiv.findViewById(R.id.tv_part_five);
		   final TextView partSix = (TextView) inforiv.findViewById(R.id.tv_part_six);
		   final TextView partSeven = (TextView) inforiv.findViewById(R.id.tv_part_seven);
		   final TextView partEight = (TextView) inforiv.findViewById(R.id.tv_part_eight);
		   final TextView partNine = (TextView) inforiv.findViewById(R.id.tv_part_nine);
		   final TextView partTen  = (TextView) inforiv.findViewById(R.id.tv_part_ten);
		   final Button appraiseService = (Button) inforiv.findViewById(R.id.item_appraise_service);
		   final LinearLayout ltItemContent = (LinearLayout) inforiv.findViewById(R.id.item_content);
		   LinearLayout ltOrderContent = (LinearLayout) inforiv.findViewById(R.id.lt_order_content);
		   ImageView ivMark = (ImageView)inforiv.findViewById(R.id.iv_mark);
		   
		   // ScoreNum must parse as an int. 3 or more labels the button 我的评论 and anything lower
		   // 我要评论, the same threshold the click handler uses; e.g. "2" shows 我要评论 and opens
		   // ScorePostAct.
		   appraiseService.setText( Integer.parseInt(data.get(position).get("ScoreNum").toString())>=3? "我的评论":"我要评论");
		   // One-based row number: position 0 shows "1".
		   itermId.setText(""+(position+1));
		  // Each OrderType block below fills its own slots, and slots a type does not set keep the
		  // text they already had; type 0, for example, leaves partFive and partSix alone.
		  if("0".equals(data.get(position).get("OrderType"))){//上门保养
			  ivMark.setBackgroundResource(R.drawable.iv_home_care_icon);
			  orderId.setText(data.get(position).get("Id").toString());
			  //分别对每个部分进行设置数据
			  partOne.setText(data.get(position).get("CreateTime").toString());
			  partTwo.setText(data.get(position).get("CarSeries").toString());
			  partThree.setText(data.get(position).get("ScheduleDate").toString());
			  partFour.setText(data.get(position).get("TakeAddress").toString());
			  
			  partSeven.setText(data.get(position).get("DealerName").toString());
			  partEight.setText(data.get(position).get("Mobile").toString());
			  partNine.setText(data.get(position).get("Address").toString());
			  partTen.setText(data.get(position).get("Status").toString());
			}
		       if("4".equals(data.get(position).get("OrderType"))){//一键维保
					ivMark.setBackgroundResource(R.drawable.iv_weibao_icon);
					orderId.setText(data.get(position).get("Id").toString());
					//分别对每个部分进行设置数据
					partOne.setText(data.get(position).get("CreateTime").toString());
					partTwo.setText(data.get(position).get("CarSeries").toString());
					partThree.setText(data.get(position).get("MileAge").toString());
					
					// MaintainType "0", "1" and "2" map to fixed labels in partFour; any other
					// value leaves partFour unchanged.
					if("0".equals(data.get(position).get("MaintainType").toString())){
						partFour.setText("维修");
					}
					if("1".equals(data.get(position).get("MaintainType").toString())){
						partFour.setText("保养");
					}
					if("2".equals(data.get(position).get("MaintainType").toString())){
						partFour.setText("维保");
					}
					partFive.setText(data.get(position).get("ScheduleDate").toString());
					partSeven.setText(data.get(position).get("DealerName").toString());
					partEight.setText(data.get(position).get("Mobile").toString());
					partNine.setText(data.get(position).get("Address").toString());
					partTen.setText(data.get(position).get("Status").toString());
				}
		       if("1".equals(data.get(position).get("OrderType"))){//免费检测
		    	   ivMark.setBackgroundResource(R.drawable.iv_free_testing_icon);
		    	   orderId.setText(data.get(position).get("Id").toString());
					//分别对每个部分进行设置数据
		    	   partOne.setText(data.get(position).get("CreateTime").toString());
		    	   partTwo.setText(data.get(position).get("CarSeries").toString());
		    	   partThree.setText(data.get(position).get("ScheduleDate").toString());
		    	   partFour.setText(data.get(position).get("PurchaseYear").toString());
		    	   
		    	   partSeven.setText(data.get(position).get("DealerName").toString());
		    	   partEight.setText(data.get(position).get("Mobile").toString());
		   	       partNine.setText(data.get(position).get("Address").toString());
		   	       partTen.setText(data.get(position).get("Status").toString());
				}
		       // Same field mapping as type 1; only the icon differs.
		       if("5".equals(data.get(position).get("OrderType"))){//长途救援
		    	   ivMark.setBackgroundResource(R.drawable.iv_long_travel_icon);
		    	   orderId.setText(data.get(position).get("Id").toString());
					//分别对每个部分进行设置数据
		    	   partOne.setText(data.get(position).get("CreateTime").toString());
		    	   partTwo.setText(data.get(position).get("CarSeries").toString());
		    	   partThree.setText(data.get(position).get("ScheduleDate").toString());
		    	   partFour.setText(data.get(position).get("PurchaseYear").toString());
		    	   
		    	   partSeven.setText(data.get(position).get("DealerName").toString());
		    	   partEight.setText(data.get(position).get("Mobile").toString());
		   	       partNine.setText(data.get(position).get("Address").toString());
		   	       partTen.setText(data.get(position).get("Status").toString());
				}
		       // This type fills all ten slots, adding the return date and return address in
		       // partFive and partSix.
		       if("2".equals(data.get(position).get("OrderType"))){//免费代送
		    	   ivMark.setBackgroundResource(R.drawable.iv_free_delivery_car_icon);
		    	   orderId.setText(data.get(position).get("Id").toString());
					//分别对每个部分进行设置数据
		    	   partOne.setText(data.get(position).get("CreateTime").toString());
		    	   partTwo.setText(data.get(position).get("CarSeries").toString());
		    	   partThree.setText(data.get(position).get("ScheduleDate").toString());
		    	   partFour.setText(data.get(position).get("TakeAddress").toString());
		    	   
		    	   partFive.setText(data.get(position).get("ReturnDate").toString());
		    	   partSix.setText(data.get(position).get("ReturnAddress").toString());
		    	   
		    	   partSeven.setText(data.get(position).get("DealerName").toString());
		    	   partEight.setText(data.get(position).get("Mobile").toString());
		   	       partNine.setText(data.get(position).get("Address").toString());
		   	       partTen.setText(data.get(position).get("Status").toString());
				}
		       
		       // partFour holds ConsultantName here, where types 1 and 5 put PurchaseYear and type
		       // 0 puts TakeAddress.
		       if("3".equals(data.get(position).get("OrderType"))){//定制服务
		    	   ivMark.setBackgroundResource(R.drawable.iv_one_to_one_logo);
		    	   orderId.setText(data.get(position).get("Id").toString());
					//分别对每个部分进行设置数据
		    	   partOne.setText(data.get(position).get("CreateTime").toString());
		    	   partTwo.setText(data.get(position).get("CarSeries").toString());
		    	   partThree.setText(data.get(position).get("ScheduleDate").toString());
		    	   partFour.setText(data.get(position).get("ConsultantName").toString());
		    	   
		    	   partSeven.setText(data.get(position).get("DealerName").toString());
		    	   partEight.setText(data.get(position).get("Mobile").toString());
		   	       partNine.setText(data.get(position).get("Address").toString());
		   	       partTen.setText(data.get(position).get("Status").toString());
				}
		   
		   
		   // Restores this position's saved state, needed because a recycled view still carries
		   // the visibility its previous row had.
		   ltItemContent.setVisibility(itemVisibility.get(position, View.VISIBLE));
			//订单内容的显示与隐藏
		   ltOrderContent.setOnClickListener(new View.OnClickListener() {
		           @Override
			        public void onClick(View v)
		        {  
		        	if(ltItemContent.getVisibility()==View.VISIBLE){
		        		ltItemContent.setVisibility(View.GONE);
		        	}else{
		        		ltItemContent.setVisibility(View.VISIBLE);
		        	}
		        	// Recorded under the captured position so the state is restored when the row
		        	// is bound again after scrolling.
		        	itemVisibility.put(position, ltItemContent.getVisibility());
			}
		});

			//评价服务
			appraiseService.setOnClickListener(new View.OnClickListener() {

		         @Override
		         public void onClick(View v) {
		  // ScoreNum is read again at click time from the shared list, so the branch follows
		  // changes made to the map after binding.
		  if(Integer.parseInt(data.get(position).get("ScoreNum").toString())>=3){
			        Intent intent =new Intent();
					intent.setClass(context,ScoreAct.class);
			        Bundle bundel=new Bundle();
			        // ScoreAct gets the dealer id, dealer name, order Id and OrderType as Bundle
			        // extras under salerid, saler, bizId and OrderType.
			        bundel.putString("salerid",data.get(position).get("DealerId").toString());
			        bundel.putString("saler",data.get(position).get("DealerName").toString());
			        bundel.putString("bizId",data.get(position).get("Id").toString());
			        bundel.putString("OrderType",data.get(position).get("OrderType").toString());
			        
			        intent.putExtras(bundel);
			        
			        context.startActivity(intent);
		  }else {
			        // The row position goes into a static field instead of the intent; the intent
			        // below carries no extras.
			        MaintenanceRecordAct.position = position ;
			        Intent intent =new Intent();
					intent.setClass(context,ScorePostAct.class);
					// Each commit is a separate synchronous write, and the four keys hold the same
					// values the ScoreAct branch passes as extras.
					sp.edit().putString("score_sid",data.get(position).get("DealerId").toString()).commit();
					sp.edit().putString("score_saler",data.get(position).get("DealerName").toString()).commit();
					sp.edit().putString("score_bizId",data.get(position).get("Id").toString()).commit();
					sp.edit().putString("score_scoreType",data.get(position).get("OrderType").toString()).commit();
					
			        context.startActivity(intent);
		  }
		         
		         }
	      
			});
			return inforiv;
	}
	   /**
	    * Holds references matching the views getView looks up; getView itself looks them up again
	    * on each call and keeps only the order Id in the tag.
	    */
	   public static class inforiv{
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
		   public Button appraiseService;
		   public LinearLayout ltOrderContent;
		   public LinearLayout ltItemContent;

	   }
}
