/*
 * Lists points rules in rows of the points_rules_item layout. Each rule is a string map whose
 * eight values fill eight text views. A ViewHolder kept in the row's tag caches the views, so
 * lookups happen only when a row is first inflated. Recycled rows reuse it and only have their
 * texts reset.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PointsRulesAdapter extends BaseAdapter{
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater layoutInflater;
    private Context context;
    private JSONObject jsonObject;
    private String usid;
    private String userid;
	
	public boolean netConnection;

	/**
	 * The inflater is taken from the context once, and the data list is held by reference for
	 * getCount and getView.
	 */
	public PointsRulesAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.context=context;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View listLayout, ViewGroup parent) {
		ViewHolder viewHolder;
		if (listLayout == null) {			
			// A new row is inflated without a parent, and all eight of its views are looked up
			// once and cached below.
			listLayout = layoutInflater.inflate(R.layout.points_rules_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tvOrigin = (TextView) listLayout.findViewById(R.id.tv_poOrigin);
	        viewHolder.tvNoCarUser = (TextView) listLayout.findViewById(R.id.tv_ponoCarUser);
	        viewHolder.tvCarUser = (TextView) listLayout.findViewById(R.id.tv_poCarUser);
	        viewHolder.tvVip = (TextView) listLayout.findViewById(R.id.tv_vipPerson);
	        viewHolder.tvExpert = (TextView) listLayout.findViewById(R.id.tv_expertPerson);
	        viewHolder.tvWays = (TextView) listLayout.findViewById(R.id.tv_poWays);
	        viewHolder.tvOther = (TextView) listLayout.findViewById(R.id.tv_poOther);
	        viewHolder.vipExpert=(TextView)listLayout.findViewById(R.id.tv_vipExpert);
	        listLayout.setTag(viewHolder);

		} else {
			// A recycled row already carries its holder from the setTag call above.
			viewHolder = (ViewHolder)listLayout.getTag();
		}
		
		// Keys map to views as follows: "origin", "nocaruser", "caruser", "expertuser",
		// "expertvip", "vipuser", "content" and "ways". Note that "expertvip" goes to vipExpert
		// and "content" to tvOther. Every key must be present with a non-null value, since
		// toString is called on each.
		viewHolder.tvOrigin.setText(data.get(position).get("origin").toString());
		viewHolder.tvNoCarUser.setText(data.get(position).get("nocaruser").toString());
		viewHolder.tvCarUser.setText(data.get(position).get("caruser").toString());
		viewHolder.tvExpert.setText(data.get(position).get("expertuser").toString());
		viewHolder.vipExpert.setText(data.get(position).get("expertvip").toString());
		viewHolder.tvVip.setText(data.get(position).get("vipuser").toString());
		viewHolder.tvOther.setText(data.get(position).get("content").toString());
		viewHolder.tvWays.setText(data.get(position).get("ways").toString());
				
		return listLayout;
	}
	
	/**
	 * Holds the eight text views of one rules row.
	 */
	public static class  ViewHolder{
		 TextView tvOrigin;
		 TextView tvCarUser;
		 TextView tvExpert;
		 TextView tvVip;
		 TextView tvNoCarUser;
		 TextView tvOther;
		 TextView tvWays;
		 TextView vipExpert;
		
	}
	
}
