/*
 * Collects an activation code and submits it to ApplyMgr.payCode, together with the stored account
 * values and a dealer id taken from the starting intent. The submit button is the only action, and
 * it checks first that the code is not blank.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.MyApp;
import com.manager.ApplyMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

public class ApplyOverAct extends Activity implements View.OnClickListener {

    private EditText edCode;
    private Button btnSubmit;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_over);
        MyApp.getInstance().addActivity(this);
        // 设置页面Title
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("验证会员");

        // 返回按钮
        ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);

        edCode = (EditText) findViewById(R.id.ed_code);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = null;
        switch (v.getId()) {
        case R.id.btn_submit:
            // A blank code stops here with a toast; break leaves the switch just as a return
            // would.
            if (StringUtil.isBlank(edCode.getText().toString())) {
                ToastUtil.show(getApplicationContext(), "激活码不能为空");
                break;
            }
            map = new HashMap<String, String>();
            map.put("guid", sp.getString("acount", ""));
            map.put("usid", sp.getString("usid", ""));
            map.put("payNumber", edCode.getText().toString());
            // getStringExtra returns null when the starting intent has no "dealerId" extra, and
            // that null is then put into the map.
            map.put("dealerId", getIntent().getStringExtra("dealerId"));

            // Added last, so SysParam.praram values replace any of the keys above that they
            // repeat.
            map.putAll(SysParam.praram(this, 10100));
            ApplyMgr applyMgr1 = new ApplyMgr(this);
            applyMgr1.payCode(map);
            break;
        default:
            break;
        }
    }
}
