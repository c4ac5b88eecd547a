/*
 * Lists saved route history entries, each showing a start and an end, and lets the user reuse or
 * delete one. Tapping a row sends the owner's Handler a message with what 2, carrying "startpoint"
 * and "endpoint". The delete button asks for confirmation, removes the entry from storage through
 * BaseDao and from the backing list, then refreshes the list. Each row is a LinearLayout wrapper
 * around the resitem layout and is reused when recycled.
 */
package com.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.dao.BaseDao;

import com.common.Common;
import com.entity.BlueHistory;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class BlueHistoryAdepter extends BaseAdapter{
	 private String tag = "ScenicSpotAdapter";
	 private int resitem;
	 /**
	  * Backing list shared with the caller; deleting an entry removes it from this list directly.
	  */
	 private List<BlueHistory> list;
	 private Context ctx;
	 private EditText ed_num;
	 private int total = 0;
	 private int totalScore = 0;
	 private ListView listview;
	 TextView onlySum;
	 Point points;
	 private EditText ed_numdialog;
	 private String  ed_numdialogStr;
	 private Dialog dialog;
	 private String userid;
	 private Handler handler;
	 private boolean poExist = true;
	 private boolean mathChange = true;
	 private List<BlueHistory> listPoint = new ArrayList<BlueHistory> ();
	 private int startValue = 1;
	 private int EndValue = 0;
	 private View dialoaglayout;
	 private int sumTotal;
	
	public BlueHistoryAdepter(Context context, int resitem,List<BlueHistory> list,ListView listview,Handler handler) {
		ctx = context;
		this.resitem = resitem;
		this.list = list;
		this.handler = handler;
		this.listview = listview;
		this.userid = userid;
		this.handler =handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, whatever its position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		poExist = true;
		LinearLayout inforiv;

		// A fresh row wraps the inflated item layout in a LinearLayout, which is why a recycled
		// convertView can be cast back to LinearLayout.
		if (convertView == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}
		 // Declared final so the click listeners below act on this row's entry.
		 final BlueHistory route = (BlueHistory)getItem(position);
		TextView title = (TextView)inforiv.findViewById(R.id.historytStart);
		title.setText(route.getBegin());
		
		TextView  endstr = (TextView)inforiv.findViewById(R.id.historytEnd);
		endstr.setText(route.getEnd());
		
		Button btndel =(Button)inforiv.findViewById(R.id.bluehistory_del);
		
		 RelativeLayout rlhistory=(RelativeLayout)inforiv.findViewById(R.id.rl_historyroute);
		 // what 2 marks a route-reuse request, and the Bundle carries the entry's start and end
		 // strings.
		 rlhistory.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                final Message msg = new Message();   
	                Bundle b = new Bundle();   
	                b.putString("startpoint", route.getBegin());   
	                b.putString("endpoint", route.getEnd());   
		            msg.setData(b);   
					msg.what = 2;
					handler.sendMessage(msg);
	            }
	        });
		
		
		btndel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				new AlertDialog.Builder(ctx)
				.setTitle("温馨提示").setMessage("是否删除该条记录?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes the entry from storage first, then from the in-memory list at
						// the captured position. notifyDataSetChanged then makes the ListView
						// rebind its rows against the shortened list.
						BaseDao basedao = new BaseDao<BlueHistory>(ctx);
						basedao.del(route);
						Common.showHintDialog(ctx, "删除成功");
						list.remove(position);
						BlueHistoryAdepter.this.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel only closes the dialog; nothing is deleted.
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();	
			   }
		});
		
		return inforiv;
	}
}
