/*
 * Binds a list of map points of interest (PoiItem) to list rows, showing each point's title,
 * snippet (as the address), phone and distance. A placeholder text replaces a missing title,
 * snippet or phone. Each row's navigation button sends a message to the handler passed in, with
 * what set to 0 and the row index under "position". The handler's owner then decides what to do
 * with that item.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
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

import com.amap.api.services.core.PoiItem;
import com.entity.Point;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends BaseAdapter{
	
	private int resitem;
	private Context ctx;
	private List<PoiItem> list;
	private String userid;
	private ListView listview;
	private Dialog dialog;
	private EditText ed_num;
	private EditText ed_numdialog;
	private String ed_numdialogStr;
	private View dialoaglayout;
	private String tag = "ScenicSpotAdapter";
	private int totalScore = 0;
	private boolean poExist = true;
	private boolean mathChange = true;
	Point points;
	private List<Point> listPoint = new ArrayList<Point>();
	private int total;
	private int sumTotal;
	Handler handler;
	private int startValue = 1;
	private int EndValue = 0;

	/**
	 * The list is kept by reference, so later changes by the caller show up after
	 * notifyDataSetChanged.
	 */
	public PointAdapter(Context ctx, int resitem, List<PoiItem> list,ListView listview, Handler handler) {
		this.ctx = ctx;
		this.resitem = resitem;
		this.list = list;
		this.handler = handler;
		this.listview = listview;
		this.userid =userid;
	}
	
	@Override
	public int getCount() {
		// Row count follows the shared list directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View converview, ViewGroup parent) {
		poExist = true;
		LinearLayout inforiv = null;
		
		// A new row wraps the inflated resitem layout in a LinearLayout (attachToRoot is true), so
		// any recycled view must be that same wrapper for the cast below to succeed.
		if (converview == null) {
			inforiv = new LinearLayout(ctx);
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) converview;
		}

		Button btn_daohang;
		final PoiItem points = (PoiItem) getItem(position);

		TextView title = (TextView) inforiv.findViewById(R.id.tv_title);
		btn_daohang = (Button) inforiv.findViewById(R.id.btn_daohang);
		// The listener is set again on every bind so it captures this call's position; a recycled
		// row's old listener is replaced.
		btn_daohang.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// The receiving handler reads the index from the bundle key "position" and tells
				// this message apart by what == 0.
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt("position", position);
				msg.setData(b);
				msg.what = 0;
				handler.sendMessage(msg);

			}
		});
		if (points.getTitle() == null || "".equals(points.getTitle())) {
			title.setText("暂无");
		} else {
			title.setText(points.getTitle());
		}

		TextView address = (TextView) inforiv.findViewById(R.id.tv_address);
		// Calling "".equals first cannot throw on null, so the order of the two checks does not
		// matter here.
		if ("".equals(points.getSnippet()) || points.getSnippet() == null) {
			address.setText("暂无");
		} else {
			address.setText(points.getSnippet());
		}
		TextView tel = (TextView) inforiv.findViewById(R.id.tv_tel);
		TextView Distance = (TextView) inforiv.findViewById(R.id.Distance);
		// The distance is appended as returned by the PoiItem, e.g. 350 gives the text with 350
		// between the two fixed parts.
		Distance.setText("距此" + points.getDistance() + "米");

		if (points.getTel() == null || "".equals(points.getTel())) {
			tel.setText("暂无");
		} else {
			tel.setText(points.getTel());

		}


		return inforiv;
	}
}
