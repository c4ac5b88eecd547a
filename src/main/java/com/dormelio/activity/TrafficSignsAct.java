/*
 * Shows a grid of traffic signs for the category picked in a radio group, loading them from a
 * server through TrafficSignsMgr. onCreate checks the default category button and wires the group
 * so each change stores the checked button's text in menuName and calls postSign; it then calls
 * postSign once for the first load. postSign sends the category plus SysParam parameters to the
 * manager together with the handler field. When the reply arrives as message 0, the handler parses
 * it into list, binds that to the grid and opens a detail dialog when a sign is tapped.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import basic.param.SysParam;

import com.adapter.TrafficSignAdapter;
import com.common.Common;
import com.common.MyApp;
import com.manager.TrafficSignsMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficSignsAct extends Activity{
	private boolean right = false;
	/**
	 * Rebuilt on each reply; each entry maps the keys descn, id, name and path to strings from one
	 * sign object.
	 */
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Category sent for the first request, before any radio change; afterwards it holds the text
	 * of the checked button.
	 */
	private String menuName="警告";//默认选中
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_traffic_signs);
		MyApp.getInstance().addActivity(this);
		
		//自定义标题,显示当前页名称
		((TextView) this.findViewById(R.id.tv_title)).setText("交通标识");
		//点返回图标回到上一个页面
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TrafficSignsAct.this.finish();
			}
		});
		
		RadioGroup jtbsRadiogroup=(RadioGroup) this.findViewById(R.id.jtbs_radiogroup);
		((RadioButton)this.findViewById(R.id.rb_jinggao)).setChecked(true);
		jtbsRadiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Reads the checked id from the group itself; it is the same id passed in as arg1.
				int radioButtonId = arg0.getCheckedRadioButtonId();
				final RadioButton rb = (RadioButton) findViewById(radioButtonId);
				menuName=rb.getText().toString();
				postSign();
			}
		});
		postSign();
	}
	
	public void postSign(){
		// A new manager per request, given this activity's handler so the reply is delivered to
		// handleMessage.
		TrafficSignsMgr signsMgr=new TrafficSignsMgr(this, handler);
		Map<String, String> map=new HashMap<String, String>();
		map.put("name", menuName);
		// putAll runs after the category is put, so a "name" key in the system parameters would
		// replace menuName.
		map.putAll(SysParam.praram(this, 44));
		signsMgr.getMsg(map);
	}
	
	    /**
	     * Created with the no-argument constructor while the activity is built, so handleMessage
	     * runs on that thread's looper and can touch views directly.
	     */
	    Handler handler = new Handler(){

	        @Override
	        public void handleMessage(Message msg) {
	            // Only message 0 carries a reply; every other what value is ignored.
	            switch (msg.what) {
	                case 0:
	                    Bundle bundle = msg.getData();
	                    String responseJSONStr = bundle.getString("responseJSONStr");
	                    try {
	                        JSONObject jsonObject = new JSONObject(responseJSONStr);
	                        int code = jsonObject.getInt("state");
	                        // list is replaced before the state is checked, so a failed reply
	                        // leaves it empty while the grid keeps its earlier adapter.
	                        list = new ArrayList<HashMap<String, Object>>();
	                        // State 99 means the signs array is present; any other state shows the
	                        // server's msg text instead, e.g.
	                        // {"state":99,"signs":[{"descn":…,"id":…,"name":…,"path":…}]}.
	                        if (code == 99) {
	                        	// A sign missing any of the four keys throws JSONException, which
	                        	// lands in the catch below; the partly built list is then never
	                        	// shown.
	                        	JSONArray jsonArray=jsonObject.getJSONArray("signs");
	                        	for(int i=0;i<jsonArray.length();i++){
	                        		 HashMap<String, Object> map = new HashMap<String, Object>();
	                        		 map.put("descn", jsonArray.getJSONObject(i).getString("descn"));
	                        		 map.put("id", jsonArray.getJSONObject(i).getString("id"));
	                        		 map.put("name", jsonArray.getJSONObject(i).getString("name"));
	                        		 map.put("path", jsonArray.getJSONObject(i).getString("path"));
	                        		 list.add(map); 
	                        	}
	                            // An empty signs array leaves the grid with the previous
	                            // category's adapter and click listener.
	                            if(list.size()>0)
	                            {
	                                final GridView gridView = (GridView) TrafficSignsAct.this.findViewById(R.id.gv_signs);
	                                //设置gridview, 点击按钮不放手的情况下背景为透明色
	                                gridView
	                                        .setSelector(new ColorDrawable(Color.TRANSPARENT));
	                                final TrafficSignAdapter adapter = new TrafficSignAdapter(TrafficSignsAct.this, R.layout.item_gridview_bg, list,gridView);
	                                // Captures the list this adapter shows, so taps read the same
	                                // entries even after a later reply replaces the list field.
	                                final ArrayList<HashMap<String, Object>> shownList = list;
	                                gridView.setAdapter(adapter);
	                                //点击事件
	                                gridView
	                                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                                            @Override
	                                            public void onItemClick(
	                                                    AdapterView<?> arg0, View arg1, int arg2,
	                                                    long arg3) {
	                                                // Marks the tapped position in the adapter, then
	                                                // redraws so the selection shows.
	                                                adapter.setSeclection(arg2);
	                                                adapter.notifyDataSetChanged();//更新adapter内部数据，并重画
	                                                String descn = shownList.get(arg2).get("descn").toString();//描述
	                                                String id = shownList.get(arg2).get("id").toString();
	                                                String name = shownList.get(arg2).get("name").toString();
	                                                // A new layout and dialog are made on every tap; the
	                                                // text is filled after show, which still appears
	                                                // since the views belong to the shown dialog.
	                                                View dialoaglayout = LayoutInflater.from(TrafficSignsAct.this).inflate(R.layout.item_trafficsign, null);
	                                                Dialog dialog = new Dialog(TrafficSignsAct.this,R.style.MyDialog);
	                                                dialog.setContentView(dialoaglayout);
	                                                dialog.show();
	                                                
	                                                TextView tvSignSname=(TextView) dialoaglayout.findViewById(R.id.tv_signsname);
	                                                tvSignSname.setText(name);
	                                                TextView tvDescn=(TextView) dialoaglayout.findViewById(R.id.tv_descn);
	                                                tvDescn.setText(descn);
	                                            }
	                                        });
	                            }
	                        } else {
	                            Common.showHintDialog(TrafficSignsAct.this, jsonObject.getString("msg"));
	                        }
	                    } catch (JSONException e) {
	                        // Any malformed reply ends here with a generic failure hint.
	                        Common.showHintDialog(TrafficSignsAct.this, "获取失败");
	                        e.printStackTrace();
	                    }
	                    break;
	                default:
	                    break;
	            }
	        }
	    };
	
	/**
	 * (重写)onStart, 即将被显示给用户
	 */
	@Override
	protected void onStart() {
		// Registers with MyApp on every start as well as in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}
}
