/*
 * Lists transit route options from the AMap route search, one BusPath per row, each with a text
 * summary and a navigate button. getView walks the path's steps. For each step that has a bus
 * line, it appends a line giving the line name, the duration in minutes, the distance in metres,
 * the number of stations passed, and the boarding and alighting stations. The button sends the
 * owner's Handler a message with what 1, carrying the row position and the mark string given to
 * the constructor.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交导航列表
 * 
 */
public class BusLineAdapter extends BaseAdapter{
	 private String tag = "ScenicSpotAdapter";
	 private int resitem;
	 private List<BusPath> list;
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
	 Handler handler;
	 private boolean poExist = true;
	 private boolean mathChange = true;
	 private List<Point> listPoint = new ArrayList<Point> ();
	 private int startValue = 1;
	 private int EndValue = 0;
	 private View dialoaglayout;
	 private int sumTotal;
	 /**
	  * Copied into every navigate message under the key "mark".
	  */
	 private String mark;
	
	public BusLineAdapter(Context context, int resitem,List<BusPath> list,ListView listview,Handler handler,String mark) {
		ctx = context;
		this.resitem = resitem;
		this.list = list;
		this.handler = handler;
		this.listview = listview;
		this.mark = mark;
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
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		poExist = true;
		LinearLayout inforiv;

		// A fresh row wraps the inflated resitem layout in a LinearLayout, so a recycled
		// convertView can be cast back to LinearLayout.
		if (convertView == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}
		 BusPath route = (BusPath)getItem(position);
		TextView title = (TextView)inforiv.findViewById(R.id.route_info);
		String routeline = "";
		 List<BusStep> busSteps = route.getSteps();
		 // Steps whose getBusLine is null add nothing, so a path with no bus-line steps shows
		 // empty text.
		 for (BusStep busStep : busSteps) {

             if (busStep.getBusLine() != null) {
                 RouteBusLineItem busLineItem = busStep.getBusLine();
                         // The duration is divided by 60 and rounded to whole minutes: 750 gives
                         // 750/60f = 12.5, which Math.round turns into 13. Each bus step ends with
                         // a newline, so a path with two bus steps shows two lines.
                         routeline =
                                 routeline
                                         + "乘坐"
                                         + busLineItem.getBusLineName()
                                         + "需要大约"
                                         + (Math.round(busLineItem
                                                 .getDuration() / 60f))
                                         + "分钟，大约"
                                         + busLineItem.getDistance() + "米，经过"
                                         + busLineItem.getPassStationNum() + "站，从"
                                         + busLineItem.getDepartureBusStation().getBusStationName()
                                         + "上车，从" + busLineItem.getArrivalBusStation().getBusStationName()
                                         + "下车\n";
                    

             }
         }
		 title.setText(routeline);
		
		Button btn = (Button)inforiv.findViewById(R.id.btn_daohang);
		// position is final, so the listener sends the index of the row it was bound for; the
		// handler receives it under "position".
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Message msg = new Message();   
                Bundle b = new Bundle();   
                b.putInt("position",position);   
                b.putString("mark",mark);   
                msg.setData(b);   
				msg.what = 1;
				handler.sendMessage(msg);
			   }
		});
		
		
		return inforiv;
	}
}
