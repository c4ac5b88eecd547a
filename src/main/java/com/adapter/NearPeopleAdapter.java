/*
 * Shows nearby users from a list of AroundRiders, each row with name, latest info, locate time,
 * distance and follow state. Rows reuse their child views through a ViewHolder stored as the row's
 * tag. A tap on the row area opens Near_MyfriendAct at the user's coordinates. A tap on the follow
 * label stores the user's name in shared preferences and, if the user is not yet followed, asks
 * AttentionMgr to add the follow, using the Handler given to the constructor.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entity.AroundRiders;
import com.dormelio.activity.Near_MyfriendAct;
import com.manager.AttentionMgr;
import com.dormelio.R;

import java.util.List;

public class NearPeopleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<AroundRiders> list;
	private SharedPreferences sp;

	private Handler handler;

	private String username;
	AroundRiders aroundRiders;

	public NearPeopleAdapter(Context context, List<AroundRiders> list, Handler handler) {
		this.context = context;
		this.handler = handler;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// ViewHolder静态类
	public static class ViewHolder {
		TextView tvname;
		TextView tvinfo;
		TextView tvkm;
		TextView tvtime;
		TextView tvgz;
		ImageView imggz;
		ImageView imggo;
		RelativeLayout rl_go;
	}

	@Override
	public View getView(final int position, View listLayout, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated with no parent and its views are looked up once; a recycled row
		// brings its holder back through getTag.
		if (listLayout == null) {
			listLayout = layoutInflater.inflate(R.layout.item_nearpeople, null);
			viewHolder = new ViewHolder();
			viewHolder.tvname = (TextView) listLayout.findViewById(R.id.tv_name);
			viewHolder.tvinfo = (TextView) listLayout.findViewById(R.id.tv_info);
			viewHolder.tvkm = (TextView) listLayout.findViewById(R.id.tv_km);
			viewHolder.tvtime = (TextView) listLayout.findViewById(R.id.tv_time);
			viewHolder.tvgz = (TextView) listLayout.findViewById(R.id.tv_gz);
			viewHolder.imggz = (ImageView) listLayout.findViewById(R.id.img_gz);
			viewHolder.imggo = (ImageView) listLayout.findViewById(R.id.iv_quzhaota);
			viewHolder.rl_go = (RelativeLayout) listLayout.findViewById(R.id.rl_near_riders);
			listLayout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}

		viewHolder.tvname.setText(list.get(position).getUsername());
		viewHolder.tvinfo.setText(list.get(position).getLatestInfo());
		viewHolder.tvtime.setText(list.get(position).getLocateTime());
		// Distance gets a km suffix, e.g. 2.5 is shown as 2.5km.
		viewHolder.tvkm.setText(list.get(position).getDistance() + "km");

		// Both branches set the image and the label, so a recycled row never keeps the other
		// user's state.
		if (list.get(position).isHasAttented()) {
			viewHolder.imggz.setBackgroundResource(R.drawable.iv_yiguanzhu);
			viewHolder.tvgz.setText("已关注");
		} else {
			viewHolder.imggz.setBackgroundResource(R.drawable.iv_jiaguanzhu);
			viewHolder.tvgz.setText("加关注");
		}
		viewHolder.rl_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is read at tap time through the captured position; only longitude is
				// checked for null before both coordinates are sent.
				if (list.get(position).getLon() != null) {
					Intent intent = new Intent(context, Near_MyfriendAct.class);
					intent.putExtra("longitude", list.get(position).getLon());
					intent.putExtra("latitude", list.get(position).getLat());
					context.startActivity(intent);
				}

			}
		});
		viewHolder.tvgz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is saved under gz_username in common_data even for a user already
				// followed; the follow request is issued only when isHasAttented is false.
				username = list.get(position).getUsername();
				sp = context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
				sp.edit().putString("gz_username", username).commit();
				if (!list.get(position).isHasAttented()) {
					AttentionMgr attentionMgr = new AttentionMgr(context, handler);
					attentionMgr.addAttention();
				}

			}
		});

		return listLayout;
	}
}
