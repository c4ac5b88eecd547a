/*
 * Lets the user type a price inquiry and post it through OnlineInquiryMsg; a title-bar button
 * opens the inquiry history screen. The account ids and sid are read from the "common_data"
 * preferences once in onCreate and reused for every post. The handler, which is passed to
 * OnlineInquiryMsg, clears the text box when message 0 arrives.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;

import com.common.Common;
import com.common.MyApp;
import com.manager.OnlineInquiryMsg;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

public class OnlineInquiryAct extends Activity {
	private Button btnpost;
	private TextView tvpoints;
	private EditText edcontent;
	/**
	 * Read once in onCreate, so a change to these preferences while the screen is open is not seen
	 * until the screen is created again.
	 */
	private String acounts,usid,sid;
	private SharedPreferences sp;
	/**
	 * Handles only message 0; any other what value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				edcontent.setText("");
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_online_inquiry);
		MyApp.getInstance().addActivity(this);		
		((TextView) findViewById(R.id.tv_title)).setText("在线询价");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnlineInquiryAct.this.finish();
			}
		});
		Button btnRight = (Button) findViewById(R.id.btn_right_title);
		btnRight.setText("历史记录");
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OnlineInquiryAct.this,OnlineInquiryHisAct.class);
				OnlineInquiryAct.this.startActivity(intent);
			}
		});
		// Must run before btnpost gets its click listener below.
		findView();
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		acounts = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		sid = sp.getString("xj_sids", "");
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_name);
		// The dealer name comes from the launching intent's "salername" extra. Without that extra
		// the label gets null, which a TextView shows as empty.
		tvTitle.setText(this.getIntent().getStringExtra("salername"));
		btnpost.setOnClickListener(new View.OnClickListener() {
			private String answers;

			public void onClick(View v) {
				// Rejects only an exactly empty box; text of only spaces passes and is trimmed to
				// an empty question below.
				if ("".equals(edcontent.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入询价内容",
							Toast.LENGTH_SHORT).show();
				} else {
					answers = edcontent.getText().toString().trim();
					OnlineInquiryMsg onlineInquiryMsg = new OnlineInquiryMsg(
							OnlineInquiryAct.this, handler);
					Map<String, String> map = new HashMap<String, String>();
					map.put("userid", acounts);
					map.put("usid", usid);
					map.put("question", answers);
					map.put("sid", sid);
					map.putAll(SysParam.praram(OnlineInquiryAct.this,
							Constants.inquiryCost));
					onlineInquiryMsg.saveOnline(map, "OnlineInquiryAct");
				}
			}

		});
	}

	protected void onDestroy() {
		Common.DestroyLoading(this);
		this.finish();
		super.onDestroy();
	}

	public void findView() {
		tvpoints = (TextView) findViewById(R.id.tv_points);
		edcontent = (EditText) findViewById(R.id.ed_content);
		btnpost = (Button) findViewById(R.id.btn_Exchange);
		btnpost = (Button) findViewById(R.id.btn_Exchange);

	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

}
