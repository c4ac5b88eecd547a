/*
 * Binds a list of string maps to the rows of a review list, reusing row views through a ViewHolder
 * kept in each row's tag. For the map at a position, getView copies the explain, userid, appraise
 * and appraisetime texts, turns score into one to five stars, and hides the explanation, its label
 * and the divider when the explanation is empty. The list is stored as passed in, so callers edit
 * it and then call notifyDataSetChanged.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProviderDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Each map must hold explain, userid, appraise, appraisetime and score; a missing key makes
	 * toString in getView throw NullPointerException.
	 */
	private ArrayList<HashMap<String, String>> data;
	private ListView listView;
	private String scores;

	public ProviderDetailAdapter(Context context,
			ArrayList<HashMap<String, String>> data, ListView lvContent) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.listView = lvContent;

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
	public View getView(final int position, View listLayout,
			final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null view means there is nothing to recycle, so a row is inflated and its child views
		// are cached in a holder so later binds skip findViewById.
		if (listLayout == null) {
			listLayout = layoutInflater.inflate(R.layout.item_provider_detail,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tvname = (TextView) listLayout.findViewById(R.id.tv_name);
			viewHolder.tvinfo = (TextView) listLayout.findViewById(R.id.tv_liuyan);
			viewHolder.tvdate = (TextView) listLayout.findViewById(R.id.tv_date);
			viewHolder.tvjieshi = (TextView) listLayout.findViewById(R.id.tv_jieshi);
			viewHolder.xian = (RelativeLayout) listLayout.findViewById(R.id.xian);
			viewHolder.rlname = (RelativeLayout) listLayout.findViewById(R.id.rl_name);
			viewHolder.jieshitext = (TextView) listLayout.findViewById(R.id.textView1);
			viewHolder.rbStart = (RatingBar) listLayout.findViewById(R.id.app_ratingbar);
			listLayout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}
		viewHolder.tvjieshi.setText(data.get(position).get("explain").toString());
		viewHolder.tvname.setText(data.get(position).get("userid").toString());
		viewHolder.tvinfo.setText(data.get(position).get("appraise").toString());
		viewHolder.tvdate.setText(data.get(position).get("appraisetime").toString());
		scores = data.get(position).get("score").toString();
		// A score that is not numeric makes parseDouble throw NumberFormatException.
		Double score = Double.parseDouble(scores);
		// Buckets of 20 points map to stars, with the upper bound included: 0 or 20 gives 1, 45
		// gives 3, 100 gives 5; a value below 0 or above 100 matches no branch and sets no rating.
		if(score<=20&&score>=0){
			viewHolder.rbStart.setRating(1);
		}else if(score<=40&&score>20){
			viewHolder.rbStart.setRating(2);
		}else if(score<=60&&score>40){
			viewHolder.rbStart.setRating(3);
		}else if(score<=80&&score>60){
			viewHolder.rbStart.setRating(4);
		}else if(score<=100&&score>80){
			viewHolder.rbStart.setRating(5);
		}
		if("".equals(data.get(position).get("explain").toString())){
			viewHolder.tvjieshi.setVisibility(View.GONE);
			viewHolder.xian.setVisibility(View.GONE);
			viewHolder.jieshitext.setVisibility(View.GONE);
		}else{
			// Visibility is set back because a reused row may come from an item whose explanation
			// was hidden.
			viewHolder.xian.setVisibility(View.VISIBLE);
			viewHolder.jieshitext.setVisibility(View.VISIBLE);
			viewHolder.tvjieshi.setVisibility(View.VISIBLE);
		}
		return listLayout;
	}

	public static class ViewHolder {
		TextView tvname;
		TextView tvjieshi;
		TextView tvinfo;
		TextView tvdate;
		RelativeLayout xian;
		TextView jieshitext;
		RelativeLayout rlname;
		RatingBar rbStart;
	}

}
