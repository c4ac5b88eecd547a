/*
 * Lists walking routes as rows showing each path's step instructions joined by "--->". Each row's
 * navigation button posts a Message with what = 1 and a Bundle holding the row position and the
 * mark passed to the constructor, so the handler's owner decides what to do with the chosen route.
 * Only ctx, resitem, list, handler and mark take part in building rows; the other fields are not
 * read by the shown methods.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class WalkLineAdapter extends BaseAdapter {

	private Context ctx;
	private int resitem;
	private List<WalkPath> list;
	private ListView listview;
	private String tag = "ScenicSpotAdapter";
	private int totalScore = 0;
	private boolean poExist = true;

	private Dialog dialog;
	private View dialoaglayout;
	private String mark;

	private EditText ed_numdialog, ed_num;
	private String ed_numdialogStr;
	private boolean mathChange = true;
	private List<Point> listPoint = new ArrayList<Point>();

	private int startValue = 1;
	private int EndValue = 0;
	private int sumTotal;
	private int total;
	Handler handler;
	Point points;
	private String userid;
	TextView onlySum;

	public WalkLineAdapter(Context context, int resitem, List<WalkPath> data,
			ListView listview, Handler handler, String mark) {
		this.ctx = context;
		this.resitem = resitem;
		this.list = data;
		this.handler = handler;
		this.listview = listview;
		this.mark = mark;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * position is final so the click listener created below can carry it into the message.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		poExist = true;
		LinearLayout inforiv;

		if (convertView == null) {

			inforiv = new LinearLayout(ctx);

			String inflater = Context.LAYOUT_INFLATER_SERVICE;

			LayoutInflater vi = (LayoutInflater) ctx
					.getSystemService(inflater);

			// The item layout is inflated into a fresh LinearLayout wrapper, which is what is
			// returned and later cast back when recycled.
			vi.inflate(resitem, inforiv, true);
		} else {

			inforiv = (LinearLayout) convertView;
		}

		WalkPath route = (WalkPath) getItem(position);
		TextView title = (TextView) inforiv.findViewById(R.id.route_info);
		String routeline = "";
		List<WalkStep> walkSteps = route.getSteps();
		// The cut below removes exactly the 4-character "--->" appended after the last
		// instruction, e.g. "A--->B--->" becomes "A--->B"; a path with no steps stays empty.
		for (WalkStep walkPath : walkSteps) {
			routeline = routeline + walkPath.getInstruction() + "--->";
		}
		// 去掉末尾的 "--->"
		routeline = routeline.substring(0, Math.max(0, routeline.length() - 4));
		
		title.setText(routeline);

		Button btn = (Button) inforiv.findViewById(R.id.btn_daohang);

		// The listener is replaced on each bind so a recycled button reports the row's current
		// position.
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("position", position);
				b.putString("mark", mark);
				msg.setData(b);
				// The handler receives what = 1 with "position" and "mark" in the data Bundle; it
				// must look the route up itself from the position.
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});

		return inforiv;

	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0; callers identify a route only by its position.
		return 0;
	}

}
