/*
 * Shows a static member plan screen: onCreate sets the layout and title, registers the activity
 * with MyApp and makes the return button finish it; nothing is fetched or kept in state.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

/**
 * 会员计划
 *
 */
public class MemberPlanAct extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_member_plan);
        MyApp.getInstance().addActivity(this);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("会员计划");
        
        ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // finish closes only this screen, returning to whichever activity started it.
                finish();
            }
        });
    }
}
