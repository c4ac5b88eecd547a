/*
 * Lets the user pick a province, then a city, then a dealer, and submits the chosen dealer as an
 * application. Each tap on a picker field asks ProviderSearchMgr for a lookup. The reply comes
 * back to handler as code 9, 8 or 7, which fills that field and resets the fields below it. cityid
 * and salerid carry the choices between these steps, so the order must be province, city, dealer.
 * Submit sends only salerid, together with the account values stored in shared preferences.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.manager.ApplyMgr;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

public class ApplyDealerAct extends Activity implements View.OnClickListener {

    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDealer;

    private Button btnConfirm;
    private SharedPreferences sp;
    private String saler;
    /**
     * Dealer id from the last code 7 reply; set back to null whenever a province or city reply
     * arrives, so submit refuses a dealer picked under an earlier city.
     */
    private String salerid;
    /**
     * City id from the last code 8 reply, passed to searchSaler when the dealer field is tapped.
     */
    private String cityid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_dealer);
        MyApp.getInstance().addActivity(this);
        // 设置页面Title
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("特约店申请");

        // 返回按钮
        ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
        initView();
    }

    public void initView() {
        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvProvince.setOnClickListener(this);

        tvCity = (TextView) findViewById(R.id.tv_city);
        tvCity.setOnClickListener(this);

        tvDealer = (TextView) findViewById(R.id.tv_saler);
        tvDealer.setOnClickListener(this);

        btnConfirm = (Button) findViewById(R.id.btn_submit);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to that thread's looper. Common.cancelLoading() runs for every message code, including
     * ones not handled below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Common.cancelLoading();
            switch (msg.what) {
            case 7:// 特约店查询
                Bundle bsaler = msg.getData();
                saler = bsaler.getString("salername");
                salerid = bsaler.getString("id");
                tvDealer.setText(saler);
                break;
            // City reply: stores its id and resets the dealer, because a dealer chosen for the old
            // city no longer matches.
            case 8:
                Bundle bcity = msg.getData();
                String city = bcity.getString("city");
                cityid = bcity.getString("id");
                salerid = null;
                tvDealer.setText("请选择");
                tvCity.setText(city);
                break;
            // 省份查询
            case 9:
                Bundle b = msg.getData();
                String province = b.getString("province");
                tvProvince.setText(province);
                tvCity.setText("请选择");
                salerid = null;
                tvDealer.setText("请选择");
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        Map<String, String> map = null;
        switch (v.getId()) {
        // 特约店查询
        case R.id.tv_saler:
            // Compares the city label with the placeholder that handler writes on a province
            // change, so a dealer lookup stays blocked until a city reply replaces it.
            if ("请选择".equals(tvCity.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "请选择正确的省市", Toast.LENGTH_SHORT).show();
                return;
            }
            ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(this, handler);
            providerSearchMgr.searchSaler(cityid);
            break;
        // 省份查询
        case R.id.tv_province: {
            ProviderSearchMgr mgr = new ProviderSearchMgr(this, handler);
            mgr.searchProvince();
            break;
        }
        // 城市查询
        case R.id.tv_city: {
            // Only a blank province label stops the city lookup; the label text itself is sent as
            // the province argument.
            if (StringUtil.isBlank(tvProvince.getText().toString())) {
                ToastUtil.show(getApplicationContext(), "请选择省");
                return;
            }
            ProviderSearchMgr mgr = new ProviderSearchMgr(this, handler);
            mgr.searchCity(tvProvince.getText().toString());
            break;
        }
        // 确定
        case R.id.btn_submit: {
            if (StringUtil.isBlank(salerid)) {
                ToastUtil.show(getApplicationContext(), "请选择经销商");
                return;
            }
            map = new HashMap<String, String>();
            map.put("guid", sp.getString("acount", ""));
            map.put("usid", sp.getString("usid", ""));
            map.put("dealerId", salerid);

            // Merged after the user fields, so any key that SysParam.praram also returns replaces
            // the value put above.
            map.putAll(SysParam.praram(this, 10300));
            ApplyMgr applyMgr = new ApplyMgr(this);

            applyMgr.payDealer(map);
        }
        }
    }
}
