/*
 * Lists Parking entries in rows inflated from the given layout, showing title, address and a
 * distance in metres or kilometres. Each row's navigation button sends its Parking object to the
 * handler as serializable "entity" in message 0, leaving the navigation itself to the receiver.
 */
package com.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.entity.Parking;
import com.dormelio.R;

import java.math.BigDecimal;
import java.util.List;

public class ParkingNearAdapter extends BaseAdapter{
	private List<Parking> list;
	private Context ctx;
	private int resitem;
	private Handler handler;
	public ParkingNearAdapter(Context context,int resitem,List<Parking> list,Handler handler){	
		this.ctx = context;
		this.resitem = resitem;
		this.list = list;
		this.handler = handler;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout inforiv;
		if(convertView==null){
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		}else{
			inforiv = (LinearLayout)convertView;
		}
		// Declared final so the navigation listener captures this binding's parking entry.
		final Parking parking = (Parking)getItem(position);
	
		TextView title = (TextView)inforiv.findViewById(R.id.tv_title);
		title.setText(parking.getTitle());
		
		TextView address = (TextView)inforiv.findViewById(R.id.tv_address);
		address.setText(parking.getAddtress());
		
		TextView distance = (TextView)inforiv.findViewById(R.id.tv_distance);
		// The distance string must parse as an int, or a NumberFormatException is thrown. Below
		// 1000 it is shown in metres, for example "850" gives "距离850m".
		if(Integer.parseInt(parking.getDistance())<1000){
			distance.setText("距离"+parking.getDistance()+"m");
		}else{
			// From 1000 up it is converted to kilometres and rounded half-up to two places. For
			// example, 2568 becomes 2.568, then 2.57, and 1500 gives 1.5 because doubleValue drops
			// the trailing zero.
			double f = Integer.parseInt(parking.getDistance()) / 1000.0;
			double f1 = new BigDecimal(f).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			distance.setText("距离"+f1+"km");
		}
		
		Button btnDaohang = (Button) inforiv.findViewById(R.id.btn_navigation);
		btnDaohang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				// putSerializable takes a Serializable, so Parking has to implement it for this to
				// compile.
				bundle.putSerializable("entity", parking);
				message.setData(bundle);
				// what = 0 marks a navigation request for the handler.
				message.what = 0;
				handler.sendMessage(message);
			}
		});
		
		return inforiv;
	}

}
