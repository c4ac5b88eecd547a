/*
 * Handles owner activation. On open it asks OwnersActivationMgr for the user's current activation
 * state, and the handler shows the panel that matches the returned code. The user types a frame
 * number into edVin, and jihuoByCJ checks it and submits it with the saved account and usid. The
 * same handler receives both the state check and the submit result; its codes 4 and 5 offer to
 * repeat the submit or the state check. While the submission is under review, a tappable part of
 * the review text opens NoticeAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;

import com.common.Common;
import com.common.MyApp;
import com.manager.OwnersActivationMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 车主激活
 * 
 */
public class OwnersActivationAct extends Activity {
	private EditText edVin;
	private Button btnNext;
	private TextView tvPhone;
	private TextView tvVin;
	private LinearLayout ltCheckVin;
	private LinearLayout ltSuccesed;
	private SharedPreferences sp;
	private TextView tvAudit;
	private ImageView ivActivate;
	private LinearLayout ltFailure;
	private Button btnReset;
	/**
	 * Review text for tvAudit; its characters from length−12 up to length−8 become the link set up
	 * in initView.
	 */
	private String message = "车主激活已提交成功,正在审核中...(七个工作日内会通过系统消息告知您审核结果)";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.act_owners_activation);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("车主激活");
		ImageButton btnback  = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		initView();
		
		Map<String, String> map = new HashMap<String, String>(); 
		map.put("userid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		OwnersActivationMgr activationMgr = new OwnersActivationMgr(this);
		// The returned code decides which panel handler shows.
		activationMgr.checkActivateState(map, handler, "OwnersActivationAct");
	}
	
	public void jihuoByCJ(){
		// Exactly 14 characters after trimming are accepted. Empty, shorter and longer input all
		// give the same toast and send nothing.
		if("".equals(edVin.getText().toString().trim())){
			Toast.makeText(getApplicationContext(), "请输入正确的车架号", Toast.LENGTH_SHORT).show();
		}else if(!"".equals(edVin.getText().toString().trim())
				&& edVin.getText().toString().trim().length() < 14){
			Toast.makeText(getApplicationContext(), "请输入正确的车架号", Toast.LENGTH_SHORT).show();
		}else if(!"".equals(edVin.getText().toString().trim())
				&& edVin.getText().toString().trim().length() > 14){
			Toast.makeText(getApplicationContext(), "请输入正确的车架号", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, String> map = new HashMap<String, String>(); 
			map.put("userid", sp.getString("acount", ""));
			map.put("usid", sp.getString("usid", ""));
			// Uppercased and prefixed with "LBE", so the 14 typed characters become 17, the length
			// of a standard vehicle identification number.
			map.put("vin", "LBE"+edVin.getText().toString().trim().toUpperCase());
			// These entries are added last, so they win over matching keys above.
			map.putAll(SysParam.praram(this, 340));
			OwnersActivationMgr activationMgr = new OwnersActivationMgr(this);
			activationMgr.jihuoByCJ(map, handler, "OwnersActivationAct");
		}
	}
	
	private Handler handler =  new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Runs for every code before any panel change.
			Common.cancelLoading();
			switch (msg.what) {
			// 激活中
			case 1:
				Intent activate = new Intent(); 
		        activate.setAction("activateService");
		        // Keeps the service intent limited to this app's own package, as the platform
		        // requires for starting a service by action.
		        activate.setPackage(getPackageName());
		        startService(activate);
				//车架号页面隐藏
				ivActivate.setVisibility(View.VISIBLE);
				ivActivate.setImageResource(R.drawable.iv_register_actication_audit);
				ltCheckVin.setVisibility(View.GONE);
				tvAudit.setVisibility(View.VISIBLE);
				break;
				//激活成功
			case 0:
				ivActivate.setVisibility(View.VISIBLE);
				ivActivate.setImageResource(R.drawable.iv_register_activation_result);
				ltCheckVin.setVisibility(View.GONE);
				ltSuccesed.setVisibility(View.VISIBLE);
				ltFailure.setVisibility(View.GONE);
				break;
				//激活失败
			case 2:
				ivActivate.setVisibility(View.VISIBLE);
				ivActivate.setImageResource(R.drawable.iv_register_activation_result);
				findViewById(R.id.lt_checkVin).setVisibility(View.GONE);
				ltFailure.setVisibility(View.VISIBLE);
				break;
				// Code 3 shows the frame-number entry panel without changing the image.
				case 3:
					ivActivate.setVisibility(View.VISIBLE);
					ltCheckVin.setVisibility(View.VISIBLE);
					break;
				case 4:
					Common.showQuestionDialog(OwnersActivationAct.this,
							"数据加载失败,请重新加载", new Common.OnClickYesListener() {
								public void onClickYes() {
									// Yes repeats the submit with whatever edVin currently holds.
									jihuoByCJ();
								}
							});
					break;
				case 5:
					Common.showQuestionDialog(OwnersActivationAct.this,
							"数据加载失败,请重新加载", new Common.OnClickYesListener() {
								public void onClickYes() {
									// Yes repeats the same state check that onCreate makes.
									Map<String, String> map = new HashMap<String, String>(); 
									map.put("userid", sp.getString("acount", ""));
									map.put("usid", sp.getString("usid", ""));
									OwnersActivationMgr activationMgr = new OwnersActivationMgr(OwnersActivationAct.this);
									activationMgr.checkActivateState(map, handler, "OwnersActivationAct");
								}
							});
					break;
			}
		};
	};
	
	public void initView(){
		edVin = (EditText)findViewById(R.id.ed_vin);
		btnNext = (Button)findViewById(R.id.btn_next);
		tvPhone = (TextView)findViewById(R.id.tv_phone);
		tvVin = (TextView)findViewById(R.id.tv_vin);
		ltCheckVin = (LinearLayout)findViewById(R.id.lt_checkVin);
		ltSuccesed = (LinearLayout)findViewById(R.id.lt_activation_succesed);
		tvAudit = (TextView)findViewById(R.id.tv_audit);
		ivActivate = (ImageView)findViewById(R.id.iv_activate);
		ltFailure = (LinearLayout) findViewById(R.id.lt_activation_failure);
		btnReset = (Button) findViewById(R.id.btn_reset);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				jihuoByCJ();
			}
		});
		//重新激活
		btnReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Goes back from the failure panel to frame-number entry, with the entry image
				// restored.
				ivActivate.setImageResource(R.drawable.iv_register_activation);
				ltCheckVin.setVisibility(View.VISIBLE);
				ltFailure.setVisibility(View.GONE);
			}
		});
		//设置点击事件
		setClickableSpanForTextView(tvAudit,clickableSpan,message,message.length() - 12,message.length() - 8);
	}
	
	/**
	 * 点击事件
	 */
	ClickableSpan clickableSpan = new ClickableSpan() {
		// 点击事件
		@Override
		public void onClick(View widget) {
			// onClick receives the view that was tapped, and only a TextView opens NoticeAct.
			if(widget instanceof TextView){
				Intent intent = new Intent(OwnersActivationAct.this, NoticeAct.class);
				startActivity(intent);
			}
		}
		
		//刷新
	     @Override 
	     public void updateDrawState(TextPaint ds) {
	            // linkColor comes from the TextView's link colour, which
	            // setClickableSpanForTextView sets to blue.
	            ds.setColor(ds.linkColor);
	            ds.setUnderlineText(false);    // 去除超链接的下划线
	     }
	};
	/**
	 * Wraps text in a SpannableString with the span from start (inclusive) to end (exclusive) and
	 * shows it in tv. For the review message, length−12 to length−8 covers the four characters
	 * 系统消息. LinkMovementMethod delivers taps to the span, while the view's own focus, click and
	 * long-click are turned off.
	 */
	private void setClickableSpanForTextView(TextView tv,
			ClickableSpan clickableSpan,String text,int start,int end) {
		// 创建一个SpannableString对象
		SpannableString sp = new SpannableString(text);
		// 设置超链接
		sp.setSpan(clickableSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
		tv.setLinkTextColor(Color.BLUE);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// 不获得焦点
		tv.setFocusable(false);
		// 不可点击
		tv.setClickable(false);
		// 不可长按
		tv.setLongClickable(false);
	}
	
	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
