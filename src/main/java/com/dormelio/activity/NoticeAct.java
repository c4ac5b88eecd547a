/*
 * Lists every stored Notice record. On opening it resets the unread notice count in "common_data"
 * to 0 and broadcasts a "newsNotice" intent with an empty "notice" extra. The list adapter
 * receives the handler, and a message with what 0 rebuilds the list from the database.
 */
package com.dormelio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import basic.dao.BaseDao;

import com.adapter.NoticeAdapter;
import com.common.MyApp;
import com.entity.Notice;
import com.dormelio.R;

import java.util.List;

/**
 * 消息通知
 */
public class NoticeAct extends Activity{
    private SharedPreferences sp;


    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice);
        MyApp.getInstance().addActivity(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("消息通知");
        ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {         // 返回上一界面
            @Override
            public void onClick(View v) {
                NoticeAct.this.finish();
            }
        });
        sp =this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
        // commit writes the value before the broadcast goes out, so the count is already 0 for
        // anything that reacts to it.
        sp.edit().putInt("newsNoticeNum",0).commit();
        Intent intent = new Intent("newsNotice");
        intent.putExtra("notice", "");
        sendBroadcast(intent);
        updateview();


    }
	public void updateview(){
		ListView noticelist=(ListView)findViewById(R.id.lv_notice);
		BaseDao basedao= new BaseDao<Notice>(this);
		// The where clause "1=1" matches every row, so all notices are shown.
		List<Notice> list = basedao.findAllByWhere(Notice.class, " 1=1");

		NoticeAdapter noticeAdapter = new NoticeAdapter(this,R.layout.notice_item,list,handler);
		noticelist.setAdapter(noticeAdapter);
	}
    /**
     * Initialized with the other fields when the activity is constructed, so it is already set
     * when onCreate passes it to the adapter through updateview.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
					updateview();
                    break;
            }

        }
    };
    @Override
    protected void onStart() {
        MyApp.getInstance().addActivity(this);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        this.finish();
        super.onDestroy();
    }

}
