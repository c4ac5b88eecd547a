/*
 * Collects a car maintenance or repair booking and submits it. onCreate reads account and dealer
 * values from the "common_data" preferences, wires the form, presets the visit date two days ahead
 * and requests the dealer's score. One Handler takes the replies from the manager classes, keyed
 * by msg.what: profile data that prefills the form, the chosen car type, a submit result with a
 * share option, and whether the rating button shows. The submit button runs initView, which reads
 * the fields, validates them in order and sends a parameter map through ReservMaintainMgr only
 * when every check passes and the network is up.
 */
package com.dormelio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.DateUtil;
import basic.util.HttpUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.manager.ReservMaintainMgr;
import com.manager.TestDriveMgr;
import com.share.OnekeyShare;
import com.dormelio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservMaintainAct extends Activity {
    private TextView tvCartype;
    /**
     * Holds the two pickers' start value and last picked date; both date listeners write here, so
     * picking a purchase date also moves the visit picker's starting point.
     */
    public int mystate = 0;
    private EditText edCarnum;
    private EditText edName;
    private EditText edPhonenum;
    private EditText edVin;
    private EditText edEmail;
    private EditText edTrip;
    private EditText tvBuyyear;
    private EditText edMemo;
    private Button btnPost;
    private String acount;
    private String usid;
    private SharedPreferences sp;
    private TextView tvProvider;
    private String providers;
    private String city;
    private TextView tvDateDisplay;
    private Spinner spService;
    /**
     * Request codes sent as serviceType and userSex: "1" for the first spinner entry or the "男"
     * radio button, "0" otherwise.
     */
    private String service = "1";
    private List<String> servicelist;
    static final int DATE_DIALOG_ID = 0;
    static final int DATE_DIALOG_buytimeID = 1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private RadioGroup rgSex;
    private String sexStr = "1";
    private String carnums;
    private String trips;
    private String buyyears;
    private String etPhoneNums;
    private String emails;
    private String memos;
    private Button btnComment;
    private String salerid;
    private String province;
    private boolean userType;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reservation_maintain);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("预约维修保养");
		Button btnRightTitle = (Button) findViewById(R.id.btn_right_title);
		btnRightTitle.setText("维保记录");

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// These values must be loaded before findview and findDealerScore run, because the dealer
		// label and the score request use providers and salerid.
		sp = this.getSharedPreferences("common_data", MODE_PRIVATE);
		acount = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		providers = sp.getString("wb_saler", "");
		city = sp.getString("wb_city", "");
		province = sp.getString("wb_province", "");
		salerid = sp.getString("wb_sids", "");
		userType = sp.getBoolean("usertype", true);

		// 获取控件信息
		findview();
		tvProvider.setText(providers);
		// 查询经销商信息
		findDealerScore();
		// Tapping the car type asks TestDriveMgr for the car list; the chosen type comes back to
		// the handler as message 5.
		tvCartype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TestDriveMgr testDriveMgr = new TestDriveMgr(
						ReservMaintainAct.this, handler);
				testDriveMgr.getcarlist(handler);

			}
		});
		Date CurrentDate = new Date();
		long millis = CurrentDate.getTime();
		// Works in seconds, adding 48 hours (172800 s) to now, then converts back to milliseconds,
		// so the default visit date is two days ahead in local time.
		long OneDay = millis / 1000 + 48 * 60 * 60;
		Date Tomorrow = new Date();
		Tomorrow.setTime(OneDay * 1000);
		SimpleDateFormat fymd = new SimpleDateFormat("yyyy");
		String sDate = fymd.format(Tomorrow);
		// Only the year goes through the formatter; month and day come from the Date getters.
		// getMonth is zero-based, so it is stored as is and the display adds 1 (a March date shows
		// as "-3-").
		mYear = Integer.parseInt(sDate);
		mMonth = Tomorrow.getMonth();
		mDay = Tomorrow.getDate();
		// 默认到店日期为两天后
		tvDateDisplay = (TextView) findViewById(R.id.tv_date);
		tvDateDisplay.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1)).append("-").append(mDay));
		tvDateDisplay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Passes DATE_DIALOG_ID to the framework's showDialog(int), which builds the
				// picker through onCreateDialog below, not the no-argument showDialog in this
				// class.
				showDialog(DATE_DIALOG_ID);
			}
		});

		// 服务项目
		spService = (Spinner) findViewById(R.id.sp_service);
		servicelist = new ArrayList<String>();
		// The spinner text doubles as the lookup key: initView compares the selected entry with
		// "保养" to choose the service code.
		String[] services = { "保养", "维修" };
		for (int i = 0; i < services.length; i++) {
			servicelist.add(services[i]);
		}
		ArrayAdapter<String> sex_adapter = new ArrayAdapter<String>(this,
				R.layout.spinner, servicelist);
		sex_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spService.setAdapter(sex_adapter);

		btnPost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initView();
			}
		});
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		rgSex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Reads the label of the checked button rather than its id, so the sex code
				// depends on the button text being exactly "男".
				int radioButtonId = arg0.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) ReservMaintainAct.this
						.findViewById(radioButtonId);
				Log.i("输出点击的效果", "" + rb.getText());
				if ("男".equals(rb.getText().toString())) {
					sexStr = "1";
				} else {
					sexStr = "0";
				}
			}
		});
		initImagePath();
	}

	/**
	 * Validates top to bottom and stops at the first failure with a toast, so only one error shows
	 * per tap. Name, email and VIN are optional but checked when filled; car type, plate, visit
	 * date and phone are required.
	 */
	protected void initView() {

		carnums = edCarnum.getText().toString();
		trips = edTrip.getText().toString();
		buyyears = tvBuyyear.getText().toString();
		etPhoneNums = edPhonenum.getText().toString();
		emails = edEmail.getText().toString();
		memos = edMemo.getText().toString();
		final String tvDateDisplayStr = tvDateDisplay.getText().toString();
		// "请选择" is the placeholder text, meaning no car type has been picked yet.
		if ("请选择".equals(tvCartype.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择正确的车型",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The literal "null" string is rejected along with empty input; the null test comes after
		// equals, which is safe because equals on a literal accepts null.
		if ("null".equals(carnums) || carnums == null || "".equals(carnums)) {

			Toast.makeText(getApplicationContext(), "请输入正确的车牌号",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (!"".equals(carnums) && !Common.checkCarNo(carnums)) {
			Toast.makeText(getApplicationContext(), "请输入正确的车牌号",
					Toast.LENGTH_SHORT).show();
			return;
		} else if ("请选择".equals(tvDateDisplayStr) || tvDateDisplayStr == null) {

			Toast.makeText(getApplicationContext(), "请选择正确的到店时间",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (!"".equals(edName.getText().toString())
				&& !Common.checkname(edName.getText().toString())) {

			Toast.makeText(getApplicationContext(), "请输入正确的名字",
					Toast.LENGTH_SHORT).show();
			return;
		} else if ("null".equals(etPhoneNums) || etPhoneNums == null
				|| "".equals(etPhoneNums)) {

			Toast.makeText(getApplicationContext(),"请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (!Common.isMobileNO(etPhoneNums.trim())) {

			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
			return;
			
		}else if (!"".equals(emails.trim()) && !Common.isEmail(emails.trim())) {
		Toast.makeText(getApplicationContext(), "请输入正确的邮箱", Toast.LENGTH_SHORT)
		.show();
		return;
	    } else if (!"".equals(edVin.getText().toString().trim())&& edVin.getText().toString().trim().length() < 14) {

			Toast.makeText(getApplicationContext(), "请输入正确的车架号", Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (!"".equals(edVin.getText().toString().trim())&& edVin.getText().toString().trim().length() > 14) {

			Toast.makeText(getApplicationContext(), "请输入正确的车架号", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			// When DateUtil.getDaySub reports a negative difference from now to the chosen date,
			// the booking is refused; this stops a past date picked through the dialog.
			String beginDateStr = DateUtil.getNowtime();// 开始日期
			String endDateStr = tvDateDisplay.getText().toString();// 结束日期

			if (DateUtil.getDaySub(beginDateStr, endDateStr) < 0) {
				ToastUtil.show(this, "请选择正确的到店时间");
				return;
			}
			// 服务项目
			if (servicelist.get(spService.getSelectedItemPosition()).equals(
					"保养")) {
				service = "1";
			} else {
				service = "0";
			}

			// Every parameter is built only here, after validation, and the extra system
			// parameters from SysParam are merged in last, so they win over any key with the same
			// name.
			if (HttpUtil.isNetworkAvailable(this)) {
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("usid", usid);
				map.put("dealerProvince", province);
				map.put("dealerCity", city);
				map.put("guid", acount);
				map.put("carSeries", tvCartype.getText().toString());
				map.put("dealerName", providers);
				map.put("licensePlate", carnums);
				map.put("mileAge", trips);
				map.put("purchaseDate", buyyears);
				map.put("serviceType", service);
				map.put("userSex", sexStr);
				// The VIN is sent untrimmed, although the length checks above used the trimmed
				// text.
				map.put("vin", edVin.getText().toString());
				map.put("type", "4");
				map.put("scheduleDate", tvDateDisplay.getText().toString());
				map.put("phone", etPhoneNums);
				map.put("userName", edName.getText().toString());
				map.put("email", emails);
				map.put("comment", memos);
				map.put("dealerId", salerid);
				map.putAll(SysParam.praram(this, 11));
				ReservMaintainMgr maintain = new ReservMaintainMgr(this, handler);
				maintain.commitinfo(map, "ReservMaintainAct");

			} else {
				Toast.makeText(this, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Confirm only closes the dialog; cancel closes it and starts a phone call intent, which needs
	 * the call permission.
	 */
	public void showDialog(){
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_airport,null);
		 final Dialog dialog = new Dialog(ReservMaintainAct.this, R.style.MyDialog);
		 dialog.setContentView(view);
		 dialog.show();
		 TextView tvConfirm=(TextView)view.findViewById(R.id.tv_confirm);
		 TextView tvCancle=(TextView)view.findViewById(R.id.tv_cancle);
		
		 tvConfirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
			 
		 });
		 tvCancle.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					//拨打电话
					Intent phoneIntent = new Intent("android.intent.action.CALL", 
			                Uri.parse("tel:" + "400-000-0000")); 
			        startActivity(phoneIntent);
					
				}
				 
			 });
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dispatch by message code: 0 prefills the form, 1 reports the submit result, 4 and 6
			// show or hide the rating button, 5 sets the chosen car type; other codes are ignored.
			switch (msg.what) {
			case 0:
				String responseJSONStr = msg.getData().getString(
						"responseJSONStr");

				try {
					// getString throws when a key is missing, and the catch is empty, so fields
					// set before the missing key keep their new text and later ones stay
					// unchanged.
					JSONObject jsonObject = new JSONObject(responseJSONStr);
					edEmail.setText(jsonObject.getString("email").toString());
					edPhonenum.setText(jsonObject.getString("mob").toString());
					edName.setText(jsonObject.getString("name").toString());
					// Car fields are filled only when the stored "usertype" flag is true, which is
					// the default when the preference is absent.
					if (userType) {
						edCarnum.setText(jsonObject.getString("carno")
								.toString());
						tvBuyyear.setText(jsonObject.getString("buydate")
								.toString());
						// Drops the first three characters of the stored VIN, so a 17-character
						// value becomes 14, the length initView requires; a non-blank VIN shorter
						// than three characters makes substring throw.
						if (StringUtil.isNotBlank(jsonObject.getString("vin")))
							edVin.setText(jsonObject.getString("vin")
									.toString()
									.substring(3, jsonObject.getString("vin").toString()
										.length()));
						if (StringUtil.isNotBlank(jsonObject
								.getString("cartype")))
							tvCartype.setText(jsonObject.getString("cartype"));
					}
				} catch (JSONException e) {
					
				}

				break;
			case 1:
				// The submit result text is shown as is; the share button opens the share panel
				// with no fixed platform, in dialog mode.
				String message = msg.getData().getString("message");
				new AlertDialog.Builder(ReservMaintainAct.this)
						.setTitle("温馨提示")
						.setMessage(message)
						.setPositiveButton("分享",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										showShare(false, null, false);
									}
								})
						.setNegativeButton("关闭",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).show();
				break;
			case 4:
				btnComment.setVisibility(View.VISIBLE);
				break;
			case 5:
				// The local variable holds the car type, despite its name, and also hides the
				// province field.
				String province = msg.getData().getString("cartype");
				tvCartype.setText(province);
				break;
			case 6:
				btnComment.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	// 获取分店评分
	public void findDealerScore() {
		// The dealer is identified only by the saved "wb_sids" value; its reply comes back to the
		// shared handler.
		ReservMaintainMgr mgr = new ReservMaintainMgr(this, handler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", salerid);
		mgr.findDealerScoreby(map);

	}

	private void findview() {
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		edCarnum = (EditText) findViewById(R.id.ed_carNum);
		edName = (EditText) findViewById(R.id.ed_name);
		tvProvider = (TextView) findViewById(R.id.tv_saler);
		edPhonenum = (EditText) findViewById(R.id.ed_number);
		edEmail = (EditText) findViewById(R.id.ed_email);
		edTrip = (EditText) findViewById(R.id.ed_trip);
		tvBuyyear = (EditText) findViewById(R.id.tv_buyyear);
		edMemo = (EditText) findViewById(R.id.ed_sayMing);
		btnPost = (Button) findViewById(R.id.btn_updateBtn);
		btnComment = (Button) findViewById(R.id.btn_Comment);
		edVin = (EditText) findViewById(R.id.ed_vin);
		// The rating screen gets the dealer id and name read from preferences in onCreate.
		btnComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ReservMaintainAct.this, ScoreAct.class);
				intent.putExtra("salerid", salerid);
				intent.putExtra("saler", providers);
				startActivity(intent);
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Both dialogs start at the shared mYear, mMonth and mDay; an unknown id returns null.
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

	private DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("NewApi")
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker's month is zero-based like Date.getMonth, so the same +1 is applied for
			// display; the text then has no zero padding, for example "2024-3-5".
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			tvDateDisplay.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1)).append("-").append(mDay));
		}
	};
	private DatePickerDialog.OnDateSetListener ds2 = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("NewApi")
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			// Writes into the purchase-date field, which initView sends as purchaseDate without
			// validation.
			tvBuyyear.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1)).append("-").append(mDay));
		}
	};
	private static final String FILE_NAME = "icon.jpg";

	// 分享时使用的图片路径
	public static String TEST_IMAGE;

	/**
	 * Copies the share icon into the share library's cache folder once, as a JPEG at quality 100;
	 * later launches reuse the file. Any failure clears TEST_IMAGE to null, so sharing then goes
	 * without an image.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R
					.getCachePath(this, null);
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

	/**
	 * silent and platform go straight to the share panel; a null platform leaves the choice to the
	 * user.
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {

		final OnekeyShare oks = new OnekeyShare();
		String url = "http://app.carclub.example/app/dl";
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		oks.setAddress("12345678901");
		oks.setTitle("成功预约维保");
		oks.setTitleUrl(url);
		oks.setText("亲,我在drivemates,赶快跟我一起吧");
		oks.setUrl(url);
		oks.setFilePath(TEST_IMAGE);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setImagePath(TEST_IMAGE);
		oks.setSiteUrl("http://mob.com");
		oks.setVenueName("ShareSDK");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode();
		oks.setInstallUrl(url);
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		oks.show(this);
	}

	@Override
	protected void onStart() {
		// Registers with the app-wide activity list on every start as well as in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	

	/**
	 * A public method taking a View, the shape used for a click handler declared in the layout; it
	 * opens the maintenance record screen.
	 */
	public void notes(View v) {
		Intent intent = new Intent();
		intent.setClass(this, MaintenanceRecordAct.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
