/*
 * Shows a screen of two image tiles, each of which opens its own web activity. The return button
 * closes the screen.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

public class FlightToolsAct extends Activity implements View.OnClickListener {
    private ImageView ivVeryQuasi;
    private ImageView ivAirCheckin; // 团购优惠

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_flight_tools);
        MyApp.getInstance().addActivity(this);
        // 初始化组件
        initView();
    }

    public void initView() {
        TextView mainTitle = (TextView) findViewById(R.id.tv_title);
        mainTitle.setText("航班工具");
        ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        ivVeryQuasi = (ImageView) findViewById(R.id.iv_very_quasi);
        ivAirCheckin = (ImageView) findViewById(R.id.iv_air_check_in);
        // The activity itself is the shared click listener for both tiles. onClick tells them
        // apart by view id.
        ivAirCheckin.setOnClickListener(this);
        ivVeryQuasi.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // A click from any other view id starts nothing. Each tile pushes a new activity and
        // leaves this one on the back stack.
        switch (view.getId()) {
            case R.id.iv_very_quasi:
                intent = new Intent(this,Web_veryzhunAct.class);
                startActivity(intent);

                break;
            case R.id.iv_air_check_in:
                intent = new Intent(this,Web_tuanAct.class);
                startActivity(intent);
                break;
        }
    }
}
