/*
 * Runs the settings screen. Each row opens another screen, with password and phone changes gated
 * by LoginMgr.checkLogin. Two slip switches store the auto-login and location-upload choices in
 * the common_data preferences. The version row asks SetupMgr for the latest version, and the reply
 * comes back to the handler as what 1, which may open the update dialog. The logout confirmation
 * calls LoginMgr.logout, whose what 0 reply blanks the stored account and usid; cases 2 to 5 show
 * toasts and update mpDialog for download start, progress, success and network failure.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;

import com.common.Common;
import com.common.MyApp;
import com.common.SlipButton;
import com.manager.LoginMgr;
import com.manager.SetupMgr;
import com.dormelio.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置功能实现
 */
public class SetupAct extends Activity {

	private RelativeLayout rlGgmm, rlMzsm, rlBbgx, rlBzsm, rlCzdxz, rlupdatePhone,rlTxsz;
	/**
	 * 下载相关显示
	 */
	private ProgressDialog mpDialog;
	/**
	 * Static, so this context and the static fields below are shared by every instance of the
	 * activity in the process; CreateRegisterAlert sets m_context, and the version reply sets
	 * downUrl and remark.
	 */
	private static Context m_context = null;
	private static ProgressDialog m_Dialog = null;
	private int downFileSize;
	private String fileName;
	/**
	 * 自动登录
	 */
	private SlipButton slipButton, slipBtnWzxx;
	private SharedPreferences sp;
	/**
	 * oldVersion holds this app's versionName and is parsed as a number when the server's version
	 * arrives.
	 */
	private String oldVersion, account, usid;
	// 下载文件路劲
	private static String path;
	private static String downUrl;
	private static String remark;
	private static String downName;
	// 下载文件的总大小
	private static int fileSize = 0;
	// 已经下载文件大小
	private static int downloadSize = 0;
	// 退出登录
	private Button btnRelogin;
	private int mCount = 0;
	private Intent intent;

	/**
	 * 在重新创建时调用(non-Javadoc) (处于activity启动时的生命周期)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setup);
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		account = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(SetupAct.this); // 将此activity加入队列中

		// 设置标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("设置");
		// 设置返回按钮
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SetupAct.this.finish();
			}
		});

		rlGgmm = (RelativeLayout) findViewById(R.id.rl_ggmm);
		rlMzsm = (RelativeLayout) findViewById(R.id.rl_mzsm);
		rlBbgx = (RelativeLayout) findViewById(R.id.rl_bbgx);
		rlBzsm = (RelativeLayout) findViewById(R.id.rl_bzsm);
		rlupdatePhone = (RelativeLayout) findViewById(R.id.rl_update_phone);
		slipButton = (SlipButton) findViewById(R.id.slipBtn_zddl);
		slipBtnWzxx = (SlipButton) findViewById(R.id.slipBtn_wzxx);
		rlTxsz = (RelativeLayout) findViewById(R.id.rl_txsz);
		rlCzdxz = (RelativeLayout) findViewById(R.id.rl_czdxz);
		btnRelogin = (Button) findViewById(R.id.btn_relogin);
		// With no stored account and no usid, the button reads 登录 and acts as a login entry;
		// otherwise it keeps its layout text and offers logout.
		if ("".equals(account) && "".equals(usid)) {
			btnRelogin.setText("登录");
		}

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			oldVersion = info.versionName;
			// path and oldVersion are set only when the package info is found; on
			// NameNotFoundException both stay null and a hint dialog is shown.
			path = getFilesDir() + "/";
		} catch (PackageManager.NameNotFoundException e) {
			Common.showHintDialog(this, "检查更新失败");
			e.printStackTrace();
		}

		rlGgmm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LoginMgr loginMgr = new LoginMgr(SetupAct.this);
				// checkLogin receives the target screen's name, and the screen opens only when it
				// returns true.
				if(loginMgr.checkLogin("UpdatePwdAct")){
				Intent intent = new Intent(SetupAct.this, UpdatePwdAct.class);
				SetupAct.this.startActivity(intent);
				}
			}
		});

		rlupdatePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoginMgr loginMgr = new LoginMgr(SetupAct.this);
				if(loginMgr.checkLogin("UpdatePhoneAct")){
				Intent intent = new Intent(SetupAct.this, UpdatePhoneAct.class);
				SetupAct.this.startActivity(intent);
				}

			}
		});
		
		rlMzsm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(SetupAct.this, StatementAct.class);
				SetupAct.this.startActivity(intent);

			}
		});

		rlBbgx.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				boolean isNet = HttpUtil.isNetworkAvailable(SetupAct.this);
				if (isNet) {
					// The reply to this request arrives as handler case 1.
					new SetupMgr(SetupAct.this, handler).getVersion(2);

				} else {
					Toast.makeText(SetupAct.this, "网路不通,请开启网络",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		rlBzsm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(SetupAct.this, HelpAct.class);
				SetupAct.this.startActivity(intent);

			}
		});
		
		//是否打开自动登录
		boolean auto = false;
		// The switch starts on only when autologinStr holds "0"; a missing key reads as "" and
		// starts it off.
		if("0".equals(sp.getString("autologinStr", ""))){
			auto = true;
		}
		slipButton.setCheck(auto);
		slipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// A checked switch stores "0" and an unchecked one "1", the same encoding read
				// above, so the switch shows the stored choice when the screen reopens.
				if (CheckState) {
					sp.edit().putString("autologinStr", "0").commit();
					Toast.makeText(SetupAct.this, "关闭自动登录", Toast.LENGTH_SHORT).show();
				} else {
					sp.edit().putString("autologinStr", "1").commit();
					Toast.makeText(SetupAct.this, "开启自动登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		rlTxsz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetupAct.this, ReminderSettingsAct.class);
				SetupAct.this.startActivity(intent);
			}
		});
		
		//是否允许上传位置信息
		slipBtnWzxx.setCheck(sp.getBoolean("LocationInformation", false));
		slipBtnWzxx.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					sp.edit().putBoolean("LocationInformation", true).commit();
					Toast.makeText(SetupAct.this, "关闭", Toast.LENGTH_SHORT).show();
				} else {
					sp.edit().putBoolean("LocationInformation", false).commit();
					Toast.makeText(SetupAct.this, "开启", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		rlCzdxz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetupAct.this, SetupCityAct.class);
				SetupAct.this.startActivity(intent);
			}
		});
		
		btnRelogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored values are read again on each click because a logout handled in case
				// 0 clears them while the screen stays open.
				account = sp.getString("acount", "");
				usid = sp.getString("usid", "");
				// LoginAct opens only when both values are empty and the label reads 登录; in every
				// other case the logout confirmation is shown.
				if ("".equals(account) && "".equals(usid) && "登录".equals(btnRelogin.getText().toString())) {
					intent = new Intent(SetupAct.this, LoginAct.class);
					intent.putExtra("loginkey", "PremierAct");
					SetupAct.this.startActivity(intent);
				}else{
				AlertDialog.Builder builder=new AlertDialog.Builder(SetupAct.this);
				builder.setMessage("是否要注销登录?");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("注销", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						//注销操作
						LoginMgr loginMgr = new LoginMgr(SetupAct.this);
						// LoginMgr posts its result to this activity's handler, where case 0
						// clears the stored login.
						loginMgr.logout(handler);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.create().show();
				}
				
			}
		});

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// Messages are acted on only while the receiving thread is not interrupted.
			if (!Thread.currentThread().isInterrupted()) {

				switch (msg.what) {
				case 0:
					Common.cancelLoading();
					// The account and usid are blanked rather than removed, which matches the
					// empty-string checks in onCreate and in the button's click handler.
					sp.edit().putString("acount", "").commit();
					sp.edit().putString("usid", "").commit();
					btnRelogin.setText("登录");
					break;

				case 1:
					Common.cancelLoading();
					String responseJSONStr = msg.getData().getString(
							"responseJSONStr");

					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseJSONStr);
						// The reply must carry version, url and remark; a missing key or malformed
						// JSON ends in the 检查更新失败 toast.
						double newversion = jsonObject.getDouble("version");
						downUrl = jsonObject.getString("url");
						remark = jsonObject.getString("remark");
						// Each [BR] becomes a line break plus a tab, and one more is put in front;
						// for example a[BR]b becomes \r\n\ta\r\n\tb, so every line sits indented
						// under the dialog's question.
						remark = "\r\n\t" + remark.replace("[BR]", "\r\n\t");
						// versionName is compared as a double: with oldVersion 1.2 and version 1.3
						// the update dialog opens, and with equal values the already-latest toast
						// shows.
						if (Double.valueOf(oldVersion) < newversion) {

							CreateRegisterAlert(SetupAct.this);

						} else {
							Toast.makeText(SetupAct.this, "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(SetupAct.this, "检查更新失败", Toast.LENGTH_SHORT).show();

					}
					break;

				case 2:
					Toast.makeText(getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
					mpDialog.setMax(100);
					break;
				case 3:
					int rate = downFileSize * 100 / fileSize;
					mpDialog.setProgress(rate);
					break;
				case 4:
					Toast.makeText(getApplicationContext(), "下载成功", Toast.LENGTH_SHORT).show();
					
					break;
				case 5:
					mpDialog.cancel();
					Toast.makeText(getApplicationContext(), "网络不给力哦,请重试", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		}

	};

	/**
	 * 当新版本出现是弹出提示窗口
	 * 
	 * @param context
	 */
	public void CreateRegisterAlert(Context context) {
		// Stores the context in the static m_context before building the dialog; remark, already
		// formatted by case 1, is appended to the question.
		this.m_context = context;
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("系统更新")
				.setMessage("已有新版本，是否更新？" + remark)
				.setPositiveButton("现在更新",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								// Opening downUrl with ACTION_VIEW hands the download to whichever
								// installed app handles that URL.
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(downUrl);
								intent.setData(content_url);
								startActivity(intent);
							}
						})
				.setNegativeButton("稍后再说",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();// 创建
		dialog.show();

	}
	

	/**
	 * 重新启动时调用(non-Javadoc) (activity启动对应的生命周期)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		// Registers the activity with MyApp on every start as well as in onCreate; repeated
		// registration is left to MyApp.
		MyApp.getInstance().addActivity(this); // 将此activity加入队列中
		super.onStart();
	}

	/**
	 * activity对应的生命周期
	 */
	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

}
