/*
 * Shows a service page loaded from the intent's "url" extra, and routes the record, apply and
 * title-bar buttons to other screens based on which string resource id the "title" extra holds. On
 * each resume, if a saved account exists, PersonCenterMgr fetches the user's profile. The handler
 * stores it in info, userType and isPay, and onClick's apply branch reads these to choose between
 * opening the service form, asking the user to activate membership, or showing a refusal dialog.
 * Until that reply arrives, userType and isPay stay -1 and info stays null, so every apply branch
 * except roadside assistance does nothing.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import basic.util.StringUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.PersonInfo;
import com.manager.LoginMgr;
import com.manager.PersonCenterMgr;
import com.dormelio.R;

/**
 * 服务申请通用act
 *
 *
 */
public class ApplyAct extends Activity implements View.OnClickListener {
	/**
	 * 订单记录
	 */
	private Button btnOrderRecord;
	/**
	 * 马上申请 订单
	 */
	private Button btnOrder;
	/**
	 * 个人中心用户信息
	 */
	private PersonInfo info;
	/**
	 * web网站
	 */
	public static WebView webView;
	// 会员类型
	private int userType = -1;
	// 是否支付会员费
	private int isPay = -1;

	/**
	 * Assigned in onCreate after initView, which does not use it; onResume reads the "acount" key
	 * from it, and onResume always runs after onCreate.
	 */
	private SharedPreferences sp;
	/**
	 * Built at field initialisation with this activity as context; checkLogin("ApplyAct") gates
	 * every record, service-record and apply action except roadside assistance.
	 */
	private LoginMgr loginMgr = new LoginMgr(this);

	/**
	 * The "title" extra is a string resource id that serves as both the header text and the switch
	 * key for every branch in onClick; when absent it reads as 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apply);
		MyApp.getInstance().addActivity(this);
		TextView tvTitleCommenCenter = (TextView) findViewById(R.id.tv_title);

		tvTitleCommenCenter.setText(getIntent().getIntExtra("title", 0));

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// The title-bar button opens the service-record screen; the two services hidden below have
		// no case in onClick's btn_right_title branch.
		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		btnTitleRight.setText("服务记录");
		btnTitleRight.setOnClickListener(this);
		if (getIntent().getIntExtra("title", 0) == R.string.oneExclusive) {
			//如果是一对一
			btnTitleRight.setVisibility(View.GONE);
		}

		if (getIntent().getIntExtra("title", 0) == R.string.airport) {
			//机场
			btnTitleRight.setVisibility(View.GONE);
		}
		initView();
		// Looked up here rather than in initView, which only sets up views and the WebView.
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		// The profile is requested only when a non-blank account is saved; because this runs on
		// every resume, userType and isPay are fetched again after returning from another screen.
		if (StringUtil.isNotBlank(sp.getString("acount", ""))) {
			// The result comes back through handler as message what 0, with the profile in the
			// Bundle under "entity".
			PersonCenterMgr centerMgr = new PersonCenterMgr(this, handler);
			centerMgr.getPerson();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The view is looked up again from this activity's layout. The static field is cleared
		// only if it still points to this instance's view, so a newer ApplyAct that has already
		// stored its own WebView keeps it.
		WebView view = (WebView) findViewById(R.id.web_view);
		if (webView == view) {
			webView = null;
		}
		if (view != null) {
			view.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Wires the two bottom buttons to onClick and configures the shared static WebView before
	 * loading the page.
	 */
	public void initView() {
		btnOrderRecord = (Button) findViewById(R.id.btn_order_record);
		btnOrderRecord.setOnClickListener(this);
		btnOrder = (Button) findViewById(R.id.btn_order);
		btnOrder.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// JavaScript and DOM storage are enabled for the page's scripts; any alert they raise is
		// shown by MyWebChromeClient.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDomStorageEnabled(true);
		
		// LOAD_NO_CACHE makes each load go to the network instead of reusing cached content.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());

		// The URL comes from the launching intent; the WebViewClient set above keeps the view on
		// this page.
		webView.loadUrl(getIntent().getStringExtra("url"));

	}

	/**
	 * Handles three buttons. Each one switches again on the "title" extra, so a title with no
	 * matching case silently does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Order-record button: opens OrderRecordAct with a "type" code per service. For example,
		// title R.string.longtravel gives type "5" and oneExclusive gives "3". Airport opens
		// AirportRecordAct with no code.
		case R.id.btn_order_record:
			switch (getIntent().getIntExtra("title", 0)) {
			case R.string.homeCare:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							OrderRecordAct.class);
					intent.putExtra("type", "0");
					startActivity(intent);
				}
				break;
			case R.string.freeTesting:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							OrderRecordAct.class);
					intent.putExtra("type", "1");
					startActivity(intent);
				}
				break;
			case R.string.freeDeliveryCar:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							OrderRecordAct.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
				break;
			case R.string.oneExclusive:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							OrderRecordAct.class);
					intent.putExtra("type", "3");
					startActivity(intent);
				}
				break;
			case R.string.longtravel:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							OrderRecordAct.class);
					intent.putExtra("type", "5");
					startActivity(intent);
				}
				break;
			case R.string.airport:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							AirportRecordAct.class);
					startActivity(intent);
				}
				break;
			}
			break;
		// Apply button: every case except roadside assistance needs a successful login check and a
		// loaded profile before anything happens.
		case R.id.btn_order:
			switch (getIntent().getIntExtra("title", 0)) {

			case R.string.homeCare:
				// Member types 3, 4 and 5 are eligible. If paid (isPay == 1), SelectDealerAct
				// opens; if unpaid, a question dialog whose yes answer opens ApplyMemberAct. Any
				// other type gets a dialog whose OK button only dismisses it.
				if (loginMgr.checkLogin("ApplyAct") && userType != -1
						&& isPay != -1) {
					if (userType == 3 || userType == 4 || userType == 5) {
						// 如果是含有特殊标记的会员
						// 如果是已支付的会员
						if (isPay == 1) {
							Intent intent = new Intent(ApplyAct.this,
									SelectDealerAct.class);
							startActivity(intent);
						} else {
							// 如果是未支付的会员
							Common.showQuestionDialog(
									ApplyAct.this,
									"尊敬的用户，此服务需要激活会员后才能使用",
									new Common.OnClickYesListener() {

										@Override
										public void onClickYes() {
											Intent intent = new Intent(
													ApplyAct.this,
													ApplyMemberAct.class);
											startActivity(intent);
										}
									});
						}

					} else {
						// 如果不是含有特殊标记的特殊会员标签
						Dialog dialog = new AlertDialog.Builder(ApplyAct.this)
								.setTitle("温馨提示")
								.setMessage("尊敬的用户，此服务只针对银卡会员。")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create();
						dialog.show();
					}
				}
				break;
			case R.string.freeTesting:
				// This case reads info directly instead of userType/isPay. Types 3 and 5 take the
				// usual paid/unpaid split. Type 4 is refused with a more specific message when
				// paid but still offered activation when unpaid. For example, type 4 with isPay 0
				// shows the activation prompt, while type 4 with isPay 1 shows the refusal.
				if (loginMgr.checkLogin("ApplyAct") && info != null) {
					if (info.getType() == 3 || info.getType() == 5) {
						if (info.getIsPay() == 1) {
							Intent intent = new Intent(ApplyAct.this,
									FreeTestingAct.class);
							startActivity(intent);
						} else {
							Common.showQuestionDialog(
									ApplyAct.this,
									"尊敬的用户，此服务需要激活会员后才能使用",
									new Common.OnClickYesListener() {

										@Override
										public void onClickYes() {
											Intent intent = new Intent(
													ApplyAct.this,
													ApplyMemberAct.class);
											startActivity(intent);
										}
									});
						}
					} else if (info.getType() == 4) {
						if (info.getIsPay() == 1) {
							Dialog dialog = new AlertDialog.Builder(
									ApplyAct.this)
									.setTitle("温馨提示")
									.setMessage("尊敬的用户，此服务只针对银卡会员（第九代索纳塔车主）。")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).create();
							dialog.show();
						} else {
							Common.showQuestionDialog(
									ApplyAct.this,
									"尊敬的用户，此服务需要激活会员后才能使用",
									new Common.OnClickYesListener() {

										@Override
										public void onClickYes() {
											Intent intent = new Intent(
													ApplyAct.this,
													ApplyMemberAct.class);
											startActivity(intent);
										}
									});
						}
					} else {
						// Types other than 3, 4 and 5 are refused here whether or not they have
						// paid.
						Dialog dialog = new AlertDialog.Builder(ApplyAct.this)
								.setTitle("温馨提示")
								.setMessage("尊敬的用户，此服务只针对银卡会员。")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create();
						dialog.show();
					}
				}
				break;
			// Same membership rules as homeCare, but a paid eligible member goes to AirportAct.
			case R.string.airport:
				if (loginMgr.checkLogin("ApplyAct") && userType != -1
						&& isPay != -1) {
					if (userType == 3 || userType == 4 || userType == 5) {
						// 如果是含有特殊标记的会员
						// 如果是已支付的会员
						if (isPay == 1) {
							Intent intent = new Intent(ApplyAct.this,
									AirportAct.class);
							startActivity(intent);
						} else {
							// 如果是未支付的会员
							Common.showQuestionDialog(
									ApplyAct.this,
									"尊敬的用户，此服务需要激活会员后才能使用",
									new Common.OnClickYesListener() {

										@Override
										public void onClickYes() {
											Intent intent = new Intent(
													ApplyAct.this,
													ApplyMemberAct.class);
											startActivity(intent);
										}
									});
						}
					} else {
						// 如果不是含有特殊标记的特殊会员标签
						Dialog dialog = new AlertDialog.Builder(ApplyAct.this)
								.setTitle("温馨提示")
								.setMessage("尊敬的用户，此服务只针对银卡会员。")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create();
						dialog.show();
					}
				}
				break;
			// Same membership rules as homeCare, opening OneExclusiveAct for a paid eligible
			// member.
			case R.string.oneExclusive:
				if (loginMgr.checkLogin("ApplyAct") && userType != -1
						&& isPay != -1) {
					if (userType == 3 || userType == 4 || userType == 5) {
						// 如果是含有特殊标记的会员
						// 如果是已支付的会员
						if (isPay == 1) {
							Intent intent = new Intent(ApplyAct.this,
									OneExclusiveAct.class);
							startActivity(intent);
						} else {
							// 如果是未支付的会员
							Common.showQuestionDialog(
									ApplyAct.this,
									"尊敬的用户，此服务需要激活会员后才能使用",
									new Common.OnClickYesListener() {

										@Override
										public void onClickYes() {
											Intent intent = new Intent(
													ApplyAct.this,
													ApplyMemberAct.class);
											startActivity(intent);
										}
									});
						}
					} else {
						// 如果不是含有特殊标记的特殊会员标签
						Dialog dialog = new AlertDialog.Builder(ApplyAct.this)
								.setTitle("温馨提示")
								.setMessage("尊敬的用户，此服务只针对银卡会员。")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create();
						dialog.show();
					}

				}
				break;
			// Opens directly, with no login check and no dependence on the profile, so it works
			// even before the handler has run.
			case R.string.roadsideAssistance: {
				Intent intent = new Intent(ApplyAct.this,
						RoadsideAssistanceAct.class);
				startActivity(intent);
				break;
			}
			case R.string.longtravel:
				// Mirrors freeTesting with the roles swapped: types 4 and 5 are eligible, a paid
				// type 3 is refused with its own message, and an unpaid type 3 is offered
				// activation.
				if (loginMgr.checkLogin("ApplyAct") && info != null) {
					if (info.getType() == 4 || info.getType() == 5) {
						if (info.getIsPay() == 1) {
							Intent intent = new Intent(ApplyAct.this,
									LongTravelAct.class);
							startActivity(intent);
						} else {
							// 如果是未支付的会员
							Common.showQuestionDialog(
									ApplyAct.this,
									"尊敬的用户，此服务需要激活会员后才能使用",
									new Common.OnClickYesListener() {

										@Override
										public void onClickYes() {
											Intent intent = new Intent(
													ApplyAct.this,
													ApplyMemberAct.class);
											startActivity(intent);
										}
									});
						}
					} else if (info.getType() == 3) {
						if (info.getIsPay() == 1) {
							Dialog dialog = new AlertDialog.Builder(
									ApplyAct.this)
									.setTitle("温馨提示")
									.setMessage("尊敬的用户，此服务只针对银卡会员（全新途胜车主）。")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).create();
							dialog.show();
						} else {
							Common.showQuestionDialog(
									ApplyAct.this,
									"尊敬的用户，此服务需要激活会员后才能使用",
									new Common.OnClickYesListener() {

										@Override
										public void onClickYes() {
											Intent intent = new Intent(
													ApplyAct.this,
													ApplyMemberAct.class);
											startActivity(intent);
										}
									});
						}
					} else {
						Dialog dialog = new AlertDialog.Builder(ApplyAct.this)
								.setTitle("温馨提示")
								.setMessage("尊敬的用户，此服务只针对银卡会员。")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create();
						dialog.show();
					}
				}
				break;
			// Same membership rules as homeCare, opening SelectDealer2Act for a paid eligible
			// member.
			case R.string.freeDeliveryCar:
				if (loginMgr.checkLogin("ApplyAct") && userType != -1
						&& isPay != -1) {
					if (userType == 3 || userType == 4 || userType == 5) {
						// 如果是含有特殊标记的会员
						// 如果是已支付的会员
						if (isPay == 1) {
							Intent intent = new Intent(ApplyAct.this,
									SelectDealer2Act.class);
							startActivity(intent);
						} else {
							// 如果是未支付的会员
							Common.showQuestionDialog(
									ApplyAct.this,
									"尊敬的用户，此服务需要激活会员后才能使用",
									new Common.OnClickYesListener() {

										@Override
										public void onClickYes() {
											Intent intent = new Intent(
													ApplyAct.this,
													ApplyMemberAct.class);
											startActivity(intent);
										}
									});
						}
					} else {
						// 如果不是含有特殊标记的特殊会员标签
						Dialog dialog = new AlertDialog.Builder(ApplyAct.this)
								.setTitle("温馨提示")
								.setMessage("尊敬的用户，此服务只针对银卡会员。")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).create();
						dialog.show();
					}
				}
				break;
			}
			break;
		// 服务记录
		case R.id.btn_right_title:
			// Service-record button: opens MyServiceAct with an "info" code. These codes differ
			// from the order-record "type" codes for the same service; for example, longtravel is
			// "3" here but "5" above.
			switch (getIntent().getIntExtra("title", 0)) {
			case R.string.homeCare:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							MyServiceAct.class);
					intent.putExtra("info", "0");
					startActivity(intent);
				}
				break;
			case R.string.freeTesting:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							MyServiceAct.class);
					intent.putExtra("info", "1");
					startActivity(intent);
				}
				break;
			case R.string.freeDeliveryCar:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							MyServiceAct.class);
					intent.putExtra("info", "2");
					startActivity(intent);
				}
				break;
			case R.string.longtravel:
				if (loginMgr.checkLogin("ApplyAct")) {
					Intent intent = new Intent(ApplyAct.this,
							MyServiceAct.class);
					intent.putExtra("info", "3");
					startActivity(intent);
				}
				break;
			}
			break;
		}
	}

	// 拦截页面内的所有链接跳转，只显示初始页面
	final class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true stops the WebView from navigating, and nothing else opens the URL, so
		 * tapping a link leaves the current page in place.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A loading indicator appears at each page start. onPageFinished dismisses it, and the
			// profile handler also calls cancelLoading.
			Common.Loading(ApplyAct.this, "正在加载");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Common.cancelLoading();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	// 以对话框显示网页的alert，点击确定后的操作 MyWebChromeClient
	final class MyWebChromeClient extends WebChromeClient {
		/**
		 * Returning true tells the WebView that the app shows the alert itself. The page's script
		 * stays blocked until result.confirm() is called.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 final JsResult result) {
			AlertDialog.Builder b2 = new AlertDialog.Builder(ApplyAct.this)
					.setTitle("温馨提示").setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}

					});
			// With the dialog not cancelable, the user can close it only with OK, so confirm() is
			// always reached and the page resumes.
			b2.setCancelable(false);
			b2.create();
			b2.show();
			return true;
		}
	}

	/**
	 * Created on the main thread during activity construction, so handleMessage runs on the UI
	 * thread, and the fields it writes are seen by onClick without extra synchronisation.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Cancelled for any message, even one that carries no profile.
			Common.cancelLoading();
			// Only what == 0 carries a profile; any other value leaves info, userType and isPay as
			// they were.
			switch (msg.what) {
				case 0:
					Bundle bundle = msg.getData();
				    info = (PersonInfo) bundle
                            .getSerializable("entity");
				    // Copying type and pay status out of the profile moves userType and isPay off
				    // -1, which unlocks the apply branches that check for it.
				    userType = info.getType();
                    isPay = info.getIsPay();
					break;
			}
		}
	};
}
