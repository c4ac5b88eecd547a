/*
 * Shows a booking form for a test drive. onCreate reads user and dealer values cached in the
 * "common_data" preferences, wires the view listeners and prepares a share image. The submit
 * button runs initView, which validates the fields in a fixed order and hands a parameter map to
 * TestDriveMgr along with the shared handler. The same handler serves the car-type picker. Replies
 * arrive on it as messages: what 0 fills the form from a JSON reply, what 1 offers a share dialog,
 * and what 5 sets the car type. The share dialog uses the image path that initImagePath stored in
 * TEST_IMAGE.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.DateUtil;
import basic.util.HttpUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.manager.TestDriveMgr;
import com.share.OnekeyShare;
import com.dormelio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestDriveAct extends Activity {
	private static final String FILE_NAME = "icon.jpg";
	/**
	 * Absolute path of the cached share icon, set by initImagePath and passed to the share dialog
	 * as both file path and image path; it becomes null when writing the file throws.
	 */
	public static String TEST_IMAGE;
	private String names;
	/**
	 * Gender code sent as "sex": "1" by default, matching the first button that findView checks,
	 * and "2" once the group listener sees any other button text.
	 */
	private String sexStr = "1";
	private String etnumbers;
	private String etmoreAddresss;
	private String etcitys;
	private RadioGroup rgSex;
	private RadioButton rbMen;
	private RadioButton rbWomen;
	private TextView tvCartype;
	private EditText etCity;
	private EditText etName;
	private String usid;
	private String acount;
	private String salerid;
	private String dealerName;
	private String sex;
	private TextView tvTextCount;

	private TextView tvDateDisplay;
	private EditText etNumber;
	private EditText etMoreAddress;
	private TextView tvBuytime;

	private int mYear;
	private int mMonth;
	private int mDay;
	private String city;
	private String province;

	private SharedPreferences sp;
	private List<String> cartypelist;
	private List<String> sexlist;

	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_buytimeID = 1;
	/**
	 * Read from "usertype" with a default of true; when false, a what-0 reply fills the other
	 * fields but leaves the car type label unchanged.
	 */
	private Boolean userType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_test_drive);
		//activity中有EditText,如果直接点击,键盘会把布局挤上去，
		//把键盘隐藏起来的同时又把布局挤上去了以后需要将activity.xml中的属性保持默认值：（去掉“android:windowSoftInputMode=adjustPan”）
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);// 加入activity参与管理
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("\u9884\u7ea6\u8bd5\u9a7e");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		btnTitleRight.setText("\u8bd5\u9a7e\u8bb0\u5f55");
		btnTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TestDriveAct.this, DriveRecordsAct.class);
				startActivity(intent);
			}
		});
		getIntent();
		// Each string below falls back to an empty string when its key is missing, so an unset
		// value reaches the request map as "" rather than null.
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");// 得到用户ID

		acount = sp.getString("acount", "");
		salerid = sp.getString("sj_salerid", "");
		dealerName = sp.getString("sj_saler", "");
		city = sp.getString("sj_city", "");
		province = sp.getString("sj_province", "");
		userType = sp.getBoolean("usertype", true);

		// Must run before the listeners below, because it assigns rgSex, tvDateDisplay and
		// tvBuytime; registering on them earlier would throw a NullPointerException. It also needs
		// dealerName, which is why it follows the preference reads.
		findView();

		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();

				// 把用户点击的ID赋给按钮
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				Log.i("\u8f93\u51fa\u70b9\u51fb\u7684\u6548\u679c", rb.getText().toString() + "");
				// The code is chosen by comparing the checked button's text with a fixed literal,
				// so editing that button's label in the layout changes which code is sent; any
				// non-matching text yields "2".
				if ("\u7537".equals(rb.getText().toString())) {
					sexStr = "1";
				} else {
					sexStr = "2";
				}

			}
		});

		// 设置试驾时间
		tvDateDisplay.setText("\u8bf7\u9009\u62e9");
		// Both labels start with the same placeholder literal that initView compares against, so
		// leaving either date unpicked blocks submission.
		tvBuytime.setText("\u8bf7\u9009\u62e9");

		tvDateDisplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked value arrives as a string and is stored verbatim in the label;
				// initView later passes it to DateUtil.getDaySub and sends it as "date".
				Common.showDateDialog(TestDriveAct.this,
						new Common.OnSelectListener() {

							@Override
							public void onClickYes(String time) {
								tvDateDisplay.setText(time);
							}
						});
			}
		});

		// 设置购车时间
		tvBuytime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.showDateDialog(TestDriveAct.this,
						new Common.OnSelectListener() {

							@Override
							public void onClickYes(String time) {
								tvBuytime.setText(time);
							}
						});
			}
		});

		// 提交数据
		Button btnPost = (Button) findViewById(R.id.btn_post);
		btnPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				initView();
			}
		});

		// Runs on every create so TEST_IMAGE is set before any share can be offered; the icon file
		// itself is written only when it does not exist yet.
		initImagePath();

	}

	/**
	 * Binds the form views, checks the first gender button to match the default sexStr and shows
	 * dealerName in the dealer label. Tapping the car type creates a manager that requests the car
	 * list, whose result handler's what-5 case writes into tvCartype.
	 */
	public void findView() {
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		rbMen = (RadioButton) findViewById(R.id.rb_men);
		rbMen.setChecked(true);
		rbWomen = (RadioButton) findViewById(R.id.rb_women);
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		etCity = (EditText) findViewById(R.id.et_city);
		etNumber = (EditText) findViewById(R.id.et_number);
		etName = (EditText) findViewById(R.id.et__name);
		etMoreAddress = (EditText) findViewById(R.id.et_moreAddress);
		tvTextCount = (TextView) findViewById(R.id.tv_TextCount);
		tvTextCount.setText(dealerName);
		tvDateDisplay = (TextView) findViewById(R.id.tv_aboutTime);
		tvBuytime = (TextView) findViewById(R.id.tv_buyTime);

		tvCartype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TestDriveMgr testDriveMgr = new TestDriveMgr(TestDriveAct.this,
						handler);
				testDriveMgr.getcarlist(handler);

			}
		});

	}

	// 校验输入并提交试驾预约
	private void initView() {

		// Checks run in order and stop at the first failure, showing one toast each: car type,
		// test-drive date, purchase date, name present, name format, phone present, phone format,
		// then the date range.
		names = etName.getText().toString();
		etnumbers = etNumber.getText().toString();

		etmoreAddresss = etMoreAddress.getText().toString();
		etcitys = etCity.getText().toString();
		String tvDateDisplayStr = tvDateDisplay.getText().toString();
		String tvBuytimeStr = tvBuytime.getText().toString();

		// The car type label still holding the placeholder literal means nothing was picked from
		// the list.
		if ("\u8bf7\u9009\u62e9".equals(tvCartype.getText().toString())) {
			// 输入正确的车型
			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8f66\u578b",
					Toast.LENGTH_SHORT).show();

		} else if ("\u8bf7\u9009\u62e9".equals(tvDateDisplayStr) || tvDateDisplayStr == null) {
			// 选择正确的试驾时间
			Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u8bd5\u9a7e\u65f6\u95f4",
					Toast.LENGTH_SHORT).show();

		} else if ("\u8bf7\u9009\u62e9".equals(tvBuytimeStr) || tvBuytimeStr == null) {
			// 选择正确的购车时间
			Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u8d2d\u8f66\u65f6\u95f4",
					Toast.LENGTH_SHORT).show();

		} else if ("null".equals(names) || names == null || "".equals(names)) {

			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u59d3\u540d",
					Toast.LENGTH_SHORT).show();
		} else if (!Common.checkname(names)) {
			
			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u59d3\u540d",
					Toast.LENGTH_SHORT).show();
			
		} else if ("null".equals(etnumbers) || etnumbers == null
				|| "".equals(etnumbers)) {
			// 输入正确的手机号
			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7",
					Toast.LENGTH_SHORT).show();
		} else if (!Common.isMobileNO(etnumbers.trim())) {

			// 手机号码验证
			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7",
					Toast.LENGTH_SHORT).show();
		} else {
			// The current time and the picked test-drive date go to getDaySub; a negative result
			// blocks submission, while zero or more continues to the network check.
			String beginDateStr = DateUtil.getNowtime();
			String endDateStr = tvDateDisplay.getText().toString();
			if (DateUtil.getDaySub(beginDateStr, endDateStr) < 0) {
				ToastUtil.show(getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8bd5\u9a7e\u8bd5\u9a7e");
			} else {
				// Without a network the request is not built and the dialog offers a phone call
				// instead; the entered values stay in the fields.
				if (!HttpUtil.isNetworkAvailable(this)) {
					showDialog();
					return;
				}
				// Values come from the form fields, the preferences read in onCreate and sexStr;
				// empty preference values are sent as empty strings.
				Map<String, String> map = new HashMap<String, String>();
				map.put("usid", usid);
				map.put("guid", acount);
				map.put("cartype", tvCartype.getText().toString());
				map.put("saler", dealerName);
				map.put("date", tvDateDisplay.getText().toString());
				map.put("plan", tvBuytime.getText().toString());
				map.put("mob", etnumbers);
				map.put("name", names);
				map.put("address", etmoreAddresss);

				map.put("salerid", salerid);
				map.put("province", province);
				map.put("city", city);
				map.put("sex", sexStr);

				// putAll runs after every put above, so any key returned by SysParam.praram for
				// code 9 overwrites the same key set earlier.
				map.putAll(SysParam.praram(this, 9));

				// A fresh manager is built per submission with handler, so its replies are handled
				// by handleMessage.
				TestDriveMgr testDriveMgr = new TestDriveMgr(this, handler);
				testDriveMgr.postdriver(map, "TestDriveAct");
			}
		}
	}

	/**
	 * Inflates dialog_airport into a styled dialog. The confirm view only dismisses it; the cancel
	 * view dismisses it and then starts an ACTION_CALL intent to a fixed number, which dials
	 * without a confirmation step and needs the CALL_PHONE permission.
	 */
	public void showDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_airport,
				null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog); // style即为样式列表的名称
		dialog.setContentView(view);

		dialog.show();
		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + "400-000-0000"));
				startActivity(phoneIntent);
			}

		});

	}
	
	//设置试驾日期
	private DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {
		// DatePicker months are zero-based, so month 0 with day 5 in year Y is shown as "Y-1-5";
		// month and day are not zero-padded.
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			mYear = year;
			mMonth = month;
			mDay = dayOfMonth;
			tvDateDisplay.setText(new StringBuilder().append(mYear)
					.append("-").append(mMonth + 1).append("-").append(mDay));
		}
	};
	
	//设置购车日期
	private DatePickerDialog.OnDateSetListener ds2 = new DatePickerDialog.OnDateSetListener() {
		// Same formatting as dsl but for the purchase label; both listeners write mYear, mMonth
		// and mDay, so the last pick becomes the starting date of either picker.
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			mYear = year;
			mMonth = month;
			mDay = dayOfMonth;
			tvBuytime.setText(new StringBuilder().append(mYear)
					.append("-").append(mMonth + 1).append("-")
					.append(mDay));
		}
	};

	/**
	 * Maps the two dialog ids to date pickers opened at mYear, mMonth and mDay, which stay 0 until
	 * a pick sets them; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, dsl, mYear, mMonth, mDay);
			break;
		case DATE_DIALOG_buytimeID:
			dialog = new DatePickerDialog(this, ds2, mYear, mMonth, mDay);
			break;

		}
		return dialog;
	}
	
	//处理消息数据
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				String responseJSONStr = msg.getData().getString(
						"responseJSONStr");
				
				
				try {
					JSONObject jsonObject = new JSONObject(responseJSONStr);
					// State 99 means the reply carries saved details that prefill the form; any
					// other state shows the reply's "msg" text in a hint dialog.
					if (jsonObject.getInt("state") == 99) {
						etName.setText(jsonObject.getString("name")
								.toString());
						etNumber.setText(jsonObject.getString("mob")
								.toString());
						etMoreAddress.setText(jsonObject
								.getString("address").toString());
						etCity.setText(jsonObject.getString("city")
								.toString());
						// Only "2" selects the second button, and any other string selects the
						// first; setChecked also fires the group listener, so sexStr follows the
						// prefilled value.
						if (jsonObject.getString("sex").equals("2")) {
							rbWomen.setChecked(true);
						} else {
							rbMen.setChecked(true);
						}
						if(userType){
							tvCartype.setText(jsonObject
									.getString("cartype"));
						}
					} else {
						String message = jsonObject.getString("msg");
						Common.showHintDialog(TestDriveAct.this, message, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Shows the reply's "message" with a share button that calls showShare with no fixed
			// platform, so the user chooses one, and a close button that cancels the dialog.
			case 1:
				Bundle bmsg = msg.getData();

				final String message = bmsg.getString("message");
				bmsg.getString("id");

				new AlertDialog.Builder(TestDriveAct.this).setTitle("\u6e29\u99a8\u63d0\u793a")
						.setMessage(message)
						.setPositiveButton("\u5206\u4eab", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
										
											showShare(false, null, false);
								
							}
						}).setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

												dialog.cancel();

							}
						}).show();
				break;
			case 5:
				String province = msg.getData().getString("cartype");
				// Sets the car type string carried under "cartype", which is what the car list
				// requested in findView delivers.
				tvCartype.setText(province);
				break;

			}
		}
	};



	/**
	 * Decodes the bundled share icon and writes it as a JPEG at quality 100 into the share
	 * library's cache folder. This happens only when the file is absent, and any throwable sets
	 * TEST_IMAGE to null.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.iv_share_icon);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	// 分享
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		// Builds a share dialog with a fixed title, text and link plus the cached icon. silent and
		// platform let a caller share straight to one platform; a null platform leaves the choice
		// to the user.
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		String url = "http://download.example/app/dl";
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// address是接收人地址，仅在信息和邮件使用
		oks.setAddress("12345678901");
		// title标题，在印象笔记、邮箱、信息、微信（包括好友和朋友圈）、人人网和QQ空间使用
		oks.setTitle("\u6210\u529f\u9884\u7ea6\u8bd5\u9a7e");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("\u4eb2,\u6211\u5728bluemembers,\u8d76\u5feb\u8ddf\u6211\u4e00\u8d77\u5427");
		oks.setUrl(url);
		oks.setFilePath(TEST_IMAGE);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(getString(R.string.share));

		oks.setSite(getString(R.string.app_name));
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(TEST_IMAGE);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSiteUrl("http://mob.com");
		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName("ShareSDK");
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription("This is a beautiful place!");
		// latitude是纬度数据，仅在新浪微博、腾讯微博和Foursquare使用
		oks.setLatitude(23.056082f);
		// longitude是经度数据，仅在新浪微博、腾讯微博和Foursquare使用
		oks.setLongitude(113.38571f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);

		oks.setShareFromQQAuthSupport(false);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			// Only set when given, so a null platform keeps the platform list visible.
			oks.setPlatform(platform);
		}

		// 去自动授权,设置为使用SSO的形式
		oks.setDialogMode();

		oks.setInstallUrl(url);
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		oks.show(this);
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);// 加入activity参与管理
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	
	
}
