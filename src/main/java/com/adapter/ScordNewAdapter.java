/*
 * Fills a score list from string maps using the item_score_new layout, reusing rows through a
 * ViewHolder stored in the view tag. Besides the author, comment, date and explanation texts, each
 * bind turns the score into one to five stars. It also reads the type entry to pick a service icon
 * and label for the row. When the explanation is empty only its text is hidden; the divider and
 * label views keep their layout state.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScordNewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Each map must hold explain, userid, appraise, appraisetime, score and type; any missing
	 * entry makes toString throw NullPointerException during getView.
	 */
	private ArrayList<HashMap<String, String>> data;
	private ListView listView;
	private String scores;

	public ScordNewAdapter(Context context,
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
		// The position doubles as id, so ids do not stay stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View listLayout,
			final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// On first use of a row, it is inflated and its child views, including the service icon
		// and label, are kept in a new holder attached as the tag.
		if (listLayout == null) {
			listLayout = layoutInflater.inflate(R.layout.item_score_new,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tvname = (TextView) listLayout.findViewById(R.id.tv_name);
			viewHolder.tvinfo = (TextView) listLayout.findViewById(R.id.tv_liuyan);
			viewHolder.tvdate = (TextView) listLayout.findViewById(R.id.tv_date);
			viewHolder.tvjieshi = (TextView) listLayout.findViewById(R.id.tv_jieshi);
			viewHolder.xian = (RelativeLayout) listLayout.findViewById(R.id.xian);
			viewHolder.rlname = (RelativeLayout) listLayout.findViewById(R.id.rl_name);
			viewHolder.jieshitext = (TextView) listLayout.findViewById(R.id.textView1);
			viewHolder.wbFlag = (TextView) listLayout.findViewById(R.id.wb_flag);
			viewHolder.rbStart = (RatingBar) listLayout.findViewById(R.id.app_ratingbar);
			viewHolder.ivMark = (ImageView) listLayout.findViewById(R.id.iv_right_icon);//标记
			listLayout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}
		viewHolder.tvjieshi.setText(data.get(position).get("explain").toString());
		viewHolder.tvname.setText(data.get(position).get("userid").toString());
		viewHolder.tvinfo.setText(data.get(position).get("appraise").toString());
		viewHolder.tvdate.setText(data.get(position).get("appraisetime").toString());
		scores = data.get(position).get("score").toString();
		// score must be numeric, or parseDouble throws NumberFormatException.
		Double score = Double.parseDouble(scores);
		// Steps of 20 points pick the star count, upper bound included: 0 to 20 gives 1, 35 gives
		// 2, 99 gives 5. Values outside 0 to 100 match no branch and set no rating.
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
		// Both branches set visibility so a reused row does not keep the previous item's state.
		if("".equals(data.get(position).get("explain").toString())){
			viewHolder.tvjieshi.setVisibility(View.GONE);
		}else{
			viewHolder.tvjieshi.setVisibility(View.VISIBLE);
		}
		//标记
		if("1".equals(data.get(position).get("type").toString())){
			// type is compared as text against 1 to 6. Each match shows the icon, sets its own
			// background drawable and writes that service's label into wbFlag.
			viewHolder.ivMark.setVisibility(View.VISIBLE);
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_weibao_score_icon);
			viewHolder.wbFlag.setText("预约维保服务");
		}else if("2".equals(data.get(position).get("type").toString())){
			viewHolder.ivMark.setVisibility(View.VISIBLE);
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_one_to_one_sroce);
			viewHolder.wbFlag.setText("一对一专属服务");
		}else if("3".equals(data.get(position).get("type").toString())){
			viewHolder.ivMark.setVisibility(View.VISIBLE);
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_home_care_score);
			viewHolder.wbFlag.setText("上门关怀服务");
		}else if("4".equals(data.get(position).get("type").toString())){
			viewHolder.ivMark.setVisibility(View.VISIBLE);
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_free_delivery_car_score);
			viewHolder.wbFlag.setText("免费取送车服务");
		}else if("5".equals(data.get(position).get("type").toString())){
			viewHolder.ivMark.setVisibility(View.VISIBLE);
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_free_testing_score);
			viewHolder.wbFlag.setText("3年9次免费检测服务");
		}else if("6".equals(data.get(position).get("type").toString())){
			viewHolder.ivMark.setVisibility(View.VISIBLE);
			viewHolder.ivMark.setBackgroundResource(R.drawable.iv_long_travel_score);
			viewHolder.wbFlag.setText("长途旅行关怀服务");
		}else{
			// Any other type, including an empty string, hides the icon and clears the label, so a
			// reused row shows none of the previous item's marking.
			viewHolder.ivMark.setVisibility(View.GONE);
			viewHolder.wbFlag.setText("");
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
		TextView wbFlag;//标志
		ImageView ivMark;//标记
	}

}
