/*
 * Loads every fitting once and shows the ones that match the tab chosen in a two-button radio
 * group. initView wires the views and then calls searchFitting, which passes the handler to
 * FittingMgr. The reply comes back to the handler: code 0 stores the full list in fittings and
 * filters it, and code 2 puts in an empty list. Switching tabs only changes type and filters the
 * stored list again, with no new request. The default type "0" is the tab titled 配件介绍.
 */
package com.dormelio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.Constants;

import com.adapter.FittingAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Fitting;
import com.manager.FittingMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配件服务页面
 */

public class FittingAct extends Activity {
    private FittingAdapter adapter;
    private ListView lvList;
    /**
     * Holds the full list from the last reply. updateView always filters this list and never the
     * list inside the adapter.
     */
    private List<Fitting> fittings;
    //默认配件介绍的数据
    private String type = "0";

    /**
     * The no-argument Handler binds to the thread that builds the activity, which is the main
     * thread, so handleMessage can touch views. Every message closes the Common loading indicator
     * first, whatever its code.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Common.cancelLoading();
            switch (msg.what) {
                case 0:
                    // The bundle entry is a list whose first element is itself the list of
                    // fittings. A reply without that entry would throw here.
                    ArrayList list = msg.getData().getParcelableArrayList("fittingList");
                    fittings = (List<Fitting>) list.get(0);
                    updateView();
                    break;
                // Code 2 empties fittings. From then on, updateView skips its empty list, so tab
                // changes keep this empty adapter.
                case 2:
                    fittings = new ArrayList<Fitting>();
                    adapter = new FittingAdapter(FittingAct.this, R.layout.item_fitting_list, fittings, lvList, type);
                    lvList.setAdapter(adapter);
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fitting);
        // 把界面添加到list集合
        MyApp.getInstance().addActivity(this);
        initView();
    }

    /**
     * 初始化组件
     */
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("配件介绍");
        ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        lvList = (ListView) findViewById(R.id.lv_fitting_list);


        RadioGroup Radiogroup = (RadioGroup) findViewById(R.id.rg_group);
        Radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                  @Override
                                                  public void onCheckedChanged(RadioGroup group, int id) {
                                                      // Ids other than the two known buttons are ignored,
                                                      // and type keeps its old value.
                                                      switch (id) {
                                                          case R.id.rb_introduction:
                                                              type = "0";
                                                              updateView();
                                                              break;
                                                          case R.id.rb_authenticity:
                                                              type = "1";
                                                              updateView();
                                                              break;
                                                      }
                                                  }
                                              }

        );
        // The request is sent last, after lvList and the listeners are in place, so a reply can be
        // shown at once.
        searchFitting();
    }

    /**
     * 获取商品信息
     */
    public void searchFitting() {
        FittingMgr fittingMgr = new FittingMgr(this);
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(SysParam.praram(this, Constants.getAccessoriesPage));
        fittingMgr.getAccessoriesPage(map, handler);
    }

    /**
     * 更新配件
     */
    public void updateView() {
        List<Fitting> fits = new ArrayList<Fitting>();
        // With nothing loaded (null or empty), the current adapter is left in place. Otherwise
        // getType() must equal type exactly: with type "1", only fittings whose getType() is "1"
        // are kept. A new adapter replaces the old one on each call.
        if (fittings != null && fittings.size() > 0) {
            for (int i = 0; i < fittings.size(); i++) {
                if (fittings.get(i).getType().equals(type)) {
                    fits.add(fittings.get(i));
                }
            }
            adapter = new FittingAdapter(FittingAct.this, R.layout.item_fitting_list, fits, lvList, type);
            lvList.setAdapter(adapter);
        }
    }
}
