/*
 * Binds a list of message maps to rows showing the user's message with its creation time. When a
 * reply exists, the row also shows the reply and its reply time. getView inflates a row once,
 * caches its views in a ViewHolder stored as the row's tag, and reuses that holder when the
 * ListView hands back a recycled row. Only the row's replytime value decides whether the reply
 * section is shown.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceCenterAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, Object>> list;
	private ListView listView;

	public ServiceCenterAdapter(Context ctx,
			ArrayList<HashMap<String, Object>> l, ListView listView) {
		this.layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = l;
		this.ctx = ctx;
		this.listView = listView;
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
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated; r1, r2
	 * and repltmiddle are the three layouts hidden together when there is no reply.
	 */
	public static class ViewHolder {
		TextView tv_msgcreatetime;
		TextView tv_mymessage;
		TextView tv_replytime;
		TextView tv_reply;
		RelativeLayout r1, r2, repltmiddle;

	}

	@Override
	public View getView(final int position, View listLayout, ViewGroup parent) {
		ViewHolder holder;
		if (listLayout == null) {
			listLayout = layoutInflater.inflate(
					R.layout.activity_tousu_list_item, null);
			holder = new ViewHolder();
			holder.tv_msgcreatetime = (TextView) listLayout
					.findViewById(R.id.tv_messagetime);
			holder.tv_mymessage = (TextView) listLayout
					.findViewById(R.id.tv_mymessage);
			holder.tv_reply = (TextView) listLayout.findViewById(R.id.tv_reply);
			holder.tv_replytime = (TextView) listLayout
					.findViewById(R.id.replaytime);
			holder.r1 = (RelativeLayout) listLayout.findViewById(R.id.rl_repaly);
			holder.repltmiddle = (RelativeLayout) listLayout
					.findViewById(R.id.relp_middle);
			holder.r2 = (RelativeLayout) listLayout.findViewById(R.id.rl_r2);
			listLayout.setTag(holder);
		} else {
			holder = (ViewHolder) listLayout.getTag();

		}
		// Each map must hold non-null createtime, content and replytime values, because toString
		// is called on each; reply is also required whenever replytime is not empty.
		holder.tv_msgcreatetime.setText(this.list.get(position)
				.get("createtime").toString());
		holder.tv_mymessage.setText(this.list.get(position).get("content")
				.toString());
		// An empty replytime means no reply yet. Visibility is set in both branches because a
		// recycled row may still carry the state of the item it showed before.
		if ("".equals(this.list.get(position).get("replytime").toString())) {
			holder.r1.setVisibility(View.GONE);
			holder.r2.setVisibility(View.GONE);
			holder.repltmiddle.setVisibility(View.GONE);
		} else {
			holder.r1.setVisibility(View.VISIBLE);
			holder.r2.setVisibility(View.VISIBLE);
			holder.repltmiddle.setVisibility(View.VISIBLE);
			holder.tv_replytime.setText(this.list.get(position)
					.get("replytime").toString());
			holder.tv_reply.setText(this.list.get(position).get("reply")
					.toString());
		}
		return listLayout;
	}
}
