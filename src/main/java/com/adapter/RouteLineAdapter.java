/*
 * Binds a list of Routes to a ListView, showing each route's line text in a row built from the
 * layout resource passed in. Each row's button sends a message with what=1 to the supplied
 * Handler. The message carries the row position and the adapter's mark string, so the Handler's
 * owner decides what happens to the chosen route. The list is kept by reference, so changes to it
 * show after the view refreshes.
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

import com.entity.Routes;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class RouteLineAdapter extends BaseAdapter {
	private String tag = "ScenicSpotAdapter";
	private Context ctx;
	private int resitem;
	private List<Routes> list;
	private int totalScore = 0;
	private boolean poExist = true;
	private boolean mathChange = true;
	Handler handler;
	private List<Point> listPoint = new ArrayList<Point>();
	private ListView listview;
	/**
	 * 计数
	 */
	private int startValue = 1;
	/**
	 * 总额
	 */
	private int EndValue = 0;
	/**
	 * 数字En
	 */
	private EditText ed_num;
	private EditText ed_numdialog;
	private String ed_numdialogStr;
	private String mark;
	private View dialoaglayout;
	private Dialog dialog;
	private String userid;
	TextView onlySum;
	Point points;
	private int sumTotal;
	private int total;

	/**
	 * resitem must be a layout holding a route_info TextView and a btn_daohang Button, because
	 * getView looks both up and calls methods on them without a null check.
	 */
	public RouteLineAdapter(Context context, int resitem, List<Routes> list, ListView listview, Handler handler,String mark) {
		super();
		this.ctx = context;
		this.resitem = resitem;
		this.list = list;
		this.handler = handler;
		this.listview = listview;
		this.mark=mark;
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
		// Always 0, so row ids cannot tell rows apart; the click message carries the position
		// instead.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		poExist = true;
		LinearLayout inforiv;
		// A new row inflates resitem into a fresh LinearLayout with attach set to true, so the row
		// root is always a LinearLayout; the cast in the else branch relies on this.
		if (convertView == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}

		final Routes route = (Routes) getItem(position);
		TextView title = (TextView) inforiv.findViewById(R.id.route_info);
		title.setText(route.getRouteline());
		
		Button btn=(Button)inforiv.findViewById(R.id.btn_daohang);
		// The listener is set again each time, so a recycled row's button reports its current
		// position rather than the one it was first built for.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// The handler reads Bundle keys "position" (int) and "mark" (String); for example,
				// a tap on the third row sends position 2.
				Message msg=new Message();
				Bundle b=new Bundle();
				b.putInt("position", position);
				b.putString("mark", mark);
				msg.setData(b);
				msg.what=1;
				handler.sendMessage(msg);
			}
		});		
		return inforiv;
	}

}
