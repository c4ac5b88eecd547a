/*
 * Shows all saved Oilconsumpion records in a list, sorted by id, or a hint dialog when none are
 * stored.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import basic.dao.BaseDao;

import com.adapter.OilListAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Oilconsumpion;
import com.manager.PvMgr;
import com.dormelio.R;

import java.util.List;

/**
 * 
 * 历史查询
 */


public class OilHistoryListAct extends Activity {
    @Override
	public void onCreate(Bundle savedInstanceState) {	
	
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.act_oil_history_list);
        MyApp.getInstance().addActivity(this);
	    
	    TextView tvTitle = (TextView)findViewById(R.id.tv_title);
	    tvTitle.setText("历史查询");
        ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {         // 返回上一界面
            @Override
            public void onClick(View v) {
                OilHistoryListAct.this.finish();
            }
        });
        new PvMgr(this).logPv(25);

		//dao操作
		BaseDao<Oilconsumpion> dao = new BaseDao<Oilconsumpion>(OilHistoryListAct.this);
		// The text after "1=1" is part of the where string and sorts the records by id in
		// ascending order.
		List<Oilconsumpion> list=dao.findAllByWhere(Oilconsumpion.class, "1=1 order by id ");
        // Null and empty are handled the same way: no adapter is set, and only the hint dialog
        // appears.
        if (list == null || list.isEmpty()) {
            Common.showHintDialog(this, "没有历史信息", true);
        }else {
            //获取listview控件
			ListView lv_oil = (ListView)findViewById(R.id.oil_itemlist);
			OilListAdapter sa = new OilListAdapter(this, list);
	    	lv_oil.setAdapter(sa);
        }       
    }
    
    @Override  
    protected void onStart() {  
        MyApp.getInstance().addActivity(this); 
        super.onStart(); 
    }
    
    @Override
    protected void onDestroy() {
    	Common.DestroyLoading(this);
    	this.finish();
        super.onDestroy();   
    }
}
