/*
 * Shows the points rules as an expandable list with two groups, 注册 and 登录, each holding one empty
 * child, and logs a page view through PvMgr on creation. Expanding a group collapses the others,
 * so at most one stays open.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.adapter.ExpandableAdapter;
import com.common.MyApp;
import com.manager.PvMgr;
import com.dormelio.R;

public class PointsRulesAct extends Activity    {

	private ExpandableListView elistview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_points_rule);
		MyApp.getInstance().addActivity(this);
		new PvMgr(this).logPv(36);
		elistview=(ExpandableListView) findViewById(R.id.ExpandableListViewTest);	
		elistview.setGroupIndicator(null);
		final ExpandableAdapter adapter = new ExpandableAdapter(this,new String[]{"注册", "登录"}, new String[][]{{""}, {""}});
		elistview.setAdapter(adapter);
		
		 // The loop collapses every group except the one just opened; for example, expanding group
		 // 1 collapses group 0.
		 elistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		           public void onGroupExpand(int groupPosition) {
		              for (int i = 0; i < adapter.getGroupCount(); i++) {
		                if (groupPosition != i) {
		                   elistview.collapseGroup(i);
		                }
		              }      
		           }
		       });
		elistview.setDivider(null);
	}
	


	
	@Override
	protected void onStart()
	{
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		finish();
		super.onDestroy();
	}
	

}
