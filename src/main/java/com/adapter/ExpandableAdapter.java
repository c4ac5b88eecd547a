/*
 * Feeds a two-level expandable list. Group titles come from the group array, and each group's
 * child count comes from the matching row of child. Group views switch between an open and a
 * closed indicator drawable according to isExpanded. Child views fill six text fields from fixed
 * arrays chosen by group index 0 or 1, not from child, so other groups keep the layout's default
 * text. Every call inflates a fresh view and ignores convertView.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelio.R;

public class ExpandableAdapter extends BaseExpandableListAdapter{
	private Context ctx;
	private String[] group;
	private String[][] child;

	public ExpandableAdapter(Context ctx, String[] group, String[][] child) {
		this.ctx = ctx;
		this.group = group;
		this.child = child;
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	/**
	 * child needs a row for every group index; otherwise indexing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return child[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are unique only within a group, since the group position is not included.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The indicator is set through the background, not an image source.
		LinearLayout linear = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.expandablelistview_board, null);
		if(isExpanded){
			linear.findViewById(R.id.expandable_img).setBackgroundResource(R.drawable.jfgz_open);
		}else{
			linear.findViewById(R.id.expandable_img).setBackgroundResource(R.drawable.jfgz_btn);
		}
		TextView textTv = (TextView) linear.findViewById(R.id.expandable_text);
		textTv.setText(getGroup(groupPosition).toString());
		return linear;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
 		LinearLayout childLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.child_layout, null);
		TextView tvOrdinary = (TextView) childLayout.findViewById(R.id.tv_ordinary);
		TextView tvOwner = (TextView) childLayout.findViewById(R.id.tv_owner);
		TextView tvHonorable = (TextView) childLayout.findViewById(R.id.tv_honorable);
		TextView tvZhuan = (TextView) childLayout.findViewById(R.id.tv_zhuan);
		TextView tvWay = (TextView) childLayout.findViewById(R.id.tv_way);
		TextView tvNote = (TextView) childLayout.findViewById(R.id.tv_note);
		
		
		// Each array holds six entries, in the same order as the six fields above.
		String[] content0 = {"100", "--", "--", "--", "一次性", ""};
		String[] content1 = {"1" ,"1", "1", "1", "每日" ,"24小时只记录一次"};
		// Every child in a group gets the same values, whatever its childPosition.
		if(groupPosition == 0){
			tvOrdinary.setText(content0[0]);
			tvOwner.setText(content0[1]);
			tvHonorable.setText(content0[2]);
			tvZhuan.setText(content0[3]);
			tvWay.setText(content0[4]);
			tvNote.setText(content0[5]);
		}
		if(groupPosition == 1){
			tvOrdinary.setText(content1[0]);
			tvOwner.setText(content1[1]);
			tvHonorable.setText(content1[2]);
			tvZhuan.setText(content1[3]);
			tvWay.setText(content1[4]);
			tvNote.setText(content1[5]);
		}
		
		return childLayout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	 

}
