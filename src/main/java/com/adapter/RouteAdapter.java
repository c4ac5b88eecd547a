/*
 * Lists driving routes, one row per DrivePath, showing its step instructions joined by arrows,
 * together with a navigate button. The button does not navigate itself. It posts a message
 * carrying the row position to the handler given by the screen, which picks the path from its own
 * list.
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

import com.amap.api.services.route.DrivePath;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends BaseAdapter{
	private Context ctx;
	private int resitem;
	private List<DrivePath> list;
	TextView onlySum;
	private String tag = "ScenicSpotAdapter";
	Handler handler;
	private int total;
	private int sumTotal;
	Point points;
	private Dialog dialog;
	private EditText ed_num,ed_numdialog;
	private int totalScore=0;
	private boolean poExist = true;
	private boolean mathChange = true;
	private View dialoaglayout;
	private String ed_numdialogStr;
	private List<Point> listPoint = new ArrayList<Point>();
	private int startValue = 1;
	private int EndValue=0;
	private ListView listview;
    private String userid;
	public RouteAdapter(Context _ctx, int _resitem,List<DrivePath> _list,
			ListView listview,
			 Handler handler) {
		this.ctx = _ctx;
		this.resitem = _resitem;
		this.list = _list;
		this.handler = handler;
		this.listview = listview;
		this.userid = userid;
		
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		poExist = true;
		LinearLayout inforiv = null;

		if (convertView == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);

			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}
		DrivePath route = (DrivePath) getItem(position);
		String daohang = "";
		// Each step's instruction is appended with the arrow separator after it, so the built
		// string always ends in one separator unless there are no steps.
		for (int i = 0; i < route.getSteps().size(); i++) {
			daohang = daohang +route.getSteps().get(i).getInstruction()+"--->";
			
		}

		TextView title = (TextView) inforiv.findViewById(R.id.route_info);
		// Dropping the last four characters removes the trailing "--->" and leaves "A--->B". A
		// path with no steps gives an empty string.
		title.setText(daohang.substring(0, Math.max(0, daohang.length()-4)));
		Button btn = (Button) inforiv.findViewById(R.id.btn_daohang);
		// The listener captures the position of this bind; when the row view is reused it is
		// replaced with one for the new position.
		btn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v){
				// The handler recognises this click by what 7 and reads the index from the bundle
				// key position, so both must match the handler's code.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("position", position);
				msg.setData(b);
				msg.what = 7;
				handler.sendMessage(msg);
				
			}
		});
		return inforiv;
	}
	

}
