/*
 * Binds a list of Myfriend entries to item_myfriend rows showing name, latest info, distance and
 * locate time, and gives each row a button that opens a dialog. Rows are recycled through a
 * ViewHolder stored as the view tag. The code wires two dialog actions. One calls
 * MyFriendMgr.escMyfriend when the network is up, and the other starts Near_MyfriendAct with the
 * friend's coordinates; both then dismiss the dialog held in the shared dialog field. The key
 * passed to the constructor decides whether the first action's row is shown.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;

import com.entity.Myfriend;
import com.manager.MyFriendMgr;
import com.dormelio.R;
import com.dormelio.activity.Near_MyfriendAct;

import java.util.List;

public class MyFriendAdapter extends BaseAdapter {
	private List<Myfriend> list;
	private LayoutInflater layoutInflater;
	private Context ctx;
	private Handler handler;
	/**
	 * Holds the most recently opened dialog; the dialog's click listeners dismiss through this
	 * field, not through a local.
	 */
	private Dialog dialog;
	/**
	 * Compared with "关注我的" each time a dialog opens; on a match the rl_quxiaoguanzhu row and the
	 * iv_xian view are hidden.
	 */
	private String key;

	public MyFriendAdapter(Context ctx, List<Myfriend> list, Handler handler,
			String key) {
		this.ctx = ctx;
		this.handler = handler;
		this.list = list;
		this.key = key;
		layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, e.g. the third row gets 2.
		return arg0;
	}

	@Override
	public View getView(int position, View layout, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row inflates and looks up its views; a recycled row gets them back from its
		// tag, so the fields below are rebound on each call.
		if (layout == null) {
			layout = layoutInflater.inflate(R.layout.item_myfriend, null);
			viewHolder = new ViewHolder();
			viewHolder.tvMyfriendname = (TextView) layout
					.findViewById(R.id.tv_myfriendname);
			viewHolder.tvMyfriendcontent = (TextView) layout
					.findViewById(R.id.tv_myfriendcontent);
			viewHolder.tvMyfrienddistance = (TextView) layout
					.findViewById(R.id.tv_myfrienddistance);
			viewHolder.tvMyfriendtime = (TextView) layout
					.findViewById(R.id.tv_myfriendtime);
			viewHolder.ivMore = (ImageView) layout
					.findViewById(R.id.img_gengduo);
			layout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) layout.getTag();
		}

		final Myfriend myfriend = list.get(position);
		viewHolder.tvMyfriendname.setText(myfriend.getUsername());
		viewHolder.tvMyfriendcontent.setText(myfriend.getLatestInfo());
		// An empty distance skips this block and leaves whatever text the view already has; "-1.0"
		// shows 未知, and any other string gets "km" appended, e.g. "3.2" shows "3.2km".
		if (!"".equals(myfriend.getDistance())) {
			String moveDistance = myfriend.getDistance();
			if ("-1.0".equals(moveDistance)) {
				viewHolder.tvMyfrienddistance.setText("未知");
			} else {
				viewHolder.tvMyfrienddistance.setText(myfriend.getDistance()
						+ "km");
			}
		}
		viewHolder.tvMyfriendtime.setText(myfriend.getLocateTime());
		// The listener is replaced on every bind, so it captures this row's myfriend even when the
		// view is recycled.
		viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View dialoaglayout = LayoutInflater.from(ctx).inflate(
						R.layout.myfriend_dialog, null);
				dialog = new Dialog(ctx, R.style.MyDialog);
				dialog.setContentView(dialoaglayout);
				dialog.show();
				TextView tvEscguanzhu = (TextView) dialoaglayout
						.findViewById(R.id.tv_escguanzhu);
				if (key.equals("关注我的")) {
					RelativeLayout rlescMyfriend = (RelativeLayout) dialoaglayout
							.findViewById(R.id.rl_quxiaoguanzhu);
					ImageView ivXian = (ImageView) dialoaglayout
							.findViewById(R.id.iv_xian);
					rlescMyfriend.setVisibility(View.GONE);
					ivXian.setVisibility(View.GONE);
				}
				TextView tvFindhis = (TextView) dialoaglayout
						.findViewById(R.id.tv_findhis);

				// Created once per opened dialog and shared by the listener below; it is given the
				// adapter's handler.
				final MyFriendMgr friendMgrs = new MyFriendMgr(ctx, handler);
				tvEscguanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (HttpUtil.isNetworkAvailable(ctx)) {
							friendMgrs.escMyfriend(myfriend.getUsername(),
									"MyFriendAct");
						} else {
							Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT)
									.show();
						}
						// Dismissed whether or not the request was sent.
						dialog.dismiss();
					}
				});
				tvFindhis.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both coordinates must be non-empty and non-null; "".equals(null) is
						// false, so only the null checks stop a null before Double.valueOf.
						if (!"".equals(myfriend.getLon())
								&& !"".equals(myfriend.getLat())
								&& myfriend.getLat() != null
								&& myfriend.getLon() != null) {
							Intent intent = new Intent(ctx,
									Near_MyfriendAct.class);
							intent.putExtra("longitude",
									Double.valueOf(myfriend.getLon()));
							intent.putExtra("latitude",
									Double.valueOf(myfriend.getLat()));
							ctx.startActivity(intent);
						} else {
							Toast.makeText(ctx, "没有获取到此好友的位置信息",
									Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}
				});
			}
		});
		return layout;
	}

	public static class ViewHolder {
		private TextView tvMyfriendname;
		private TextView tvMyfriendcontent;
		private TextView tvMyfrienddistance;
		private TextView tvMyfriendtime;
		private ImageView ivMore;
	}
}
