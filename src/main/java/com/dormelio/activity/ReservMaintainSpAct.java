/*
 * Collects a maintenance or repair booking form, validates it and submits it through
 * ReservMaintainMgr. Manager classes (ReservMaintainMgr, ProviderSearchMgr, TestDriveMgr) receive
 * the activity's single handler, and their results arrive as messages identified by their what
 * code. Those codes fill the profile, report the submission, set car type, province, city or
 * dealer, and show or hide the comment button. The dealer choice is also read back from the
 * "common_data" preferences on every resume, and onDestroy clears the stored dealer name. After a
 * successful submission the user is offered a share dialog that uses an image prepared once in the
 * cache directory.
 */
package com.dormelio.activity;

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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.manager.ProviderSearchMgr;
import com.manager.ReservMaintainMgr;
import com.manager.TestDriveMgr;
import com.share.OnekeyShare;
import com.dormelio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservMaintainSpAct extends Activity {
	private TextView tvProvince, tvDealers, tvCity, tvCartype;
	private EditText edCarnum, edTrip, edEmail, tvBuyyear,edVin;
	private Spinner spService;
	private TextView tvdate;

	public int mystate = 0;
	/**
	 * Dialog ids that onCreateDialog maps to the two date listeners, dsl for 0 and ds2 for 1.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_buytimeID = 1;
	private TextView tvDateDisplay;// 到店时间
	// 文件名，这里我先写死了
	private static final String FILE_NAME = "icon.jpg";
	// 分享图片在缓存目录中的路径
	public static String TEST_IMAGE;
	// 记录当前的年月日，为后面设置监听器做准备
	private int mYear;
	private int mMonth;
	private int mDay;
	private Button btnPost;
	/**
	 * Both read from the "common_data" preferences in onCreate and sent as "guid" and "usid" with
	 * every booking.
	 */
	private String acount, usid;
	private EditText edPhonenum;
	private EditText edName;
	private EditText edMemo;

	private RadioGroup rgSex;
	private String trips;
	private String buyyears;
	/**
	 * Service code sent to the server: "1" when the spinner shows "保养", otherwise "0". It is
	 * recomputed on each submit.
	 */
	private String service = "1";
	private String etPhoneNums;
	private String emails;
	private List<String> servicelist;
	private String memos;
	private String saler;
	private String carnums;
	/**
	 * Dealer id sent as "dealerId" and used for the score lookup. It is set by handler case 7 and
	 * overwritten from preferences in onResume.
	 */
	private String salerid = "";
	private Button btnComment;
	private String province = "";
	private String city = "";
	/**
	 * "1" 男，"0" 女
	 */
	private String sexStr = "1";
	/**
	 * Shared preferences that hold the login data and the dealerNear* keys for the dealer
	 * selection.
	 */
	private SharedPreferences sp;
	/**
	 * Defaults to true when the key is absent. Only when true does the profile callback also fill
	 * plate, purchase date, VIN and car type.
	 */
	private boolean userType;
	private String id;
	private String cityid;

	/**
	 * Shared year, month and day fields are written by both listeners, so the last picked date
	 * seeds the next DatePickerDialog built in onCreateDialog. monthOfYear is zero-based, so month
	 * index 2 is shown as 3, and no zero-padding is applied.
	 */
	private DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {
		/*
		 * params：view：该事件关联的组件 params:myyear:选中的年份 monthOfYear:选中的月份
		 * dayOfMonth:选中的天数
		 */
		@Override
		public void onDateSet(DatePicker dp, int myyear, int monthOfYear,
				int dayOfMonth) {
			// 修改日历控件的年，月，日
			// 这里的年，月，日都是通过DatePickerDialog对话框得到用户输入数据
			mYear = myyear;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// 将个字段文本显示为输入的项
			tvDateDisplay.setText(new StringBuilder().append(mYear).append("-")
					.append(mMonth + 1).append("-").append(mDay));
		}
	};
	/**
	 * Same as dsl, but writes the formatted date into the purchase-date field instead of the
	 * arrival date.
	 */
	private DatePickerDialog.OnDateSetListener ds2 = new DatePickerDialog.OnDateSetListener() {
		/*
		 * params：view：该事件关联的组件 params:myyear:选中的年份 monthOfYear:选中的月份
		 * dayOfMonth:选中的天数
		 */
		@Override
		public void onDateSet(DatePicker dp, int myyear, int monthOfYear,
				int dayOfMonth) {

			// 修改日历控件的年，月，日
			// 这里的年，月，日都是通过DatePickerDialog对话框得到用户输入数据
			mYear = myyear;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// 将个字段文本显示为输入的项
			tvBuyyear.setText(new StringBuilder().append(mYear).append("-")
					.append(mMonth + 1).append("-").append(mDay));
		}
	};

	/**
	 * Runs on the main thread, so each case can touch views directly. A what code with no case is
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取个人信息的回调
			case 0:
				Bundle b = msg.getData();
				String responseJSONStr = b.getString("responseJSONStr");
				try {
					JSONObject jsonObject;
					jsonObject = new JSONObject(responseJSONStr);
					int code = jsonObject.getInt("state");
					// Any state other than 99 is treated as failure, and the server's msg is
					// shown. A malformed response or a missing key goes to the JSONException
					// branch instead.
					if (code != 99) {
						String message = jsonObject.getString("msg") + "";
						Common.showHintDialog(ReservMaintainSpAct.this, message,
								true);
					} else {
						edEmail.setText(jsonObject.getString("email")
								.toString());
						edPhonenum.setText(jsonObject.getString("mob")
								.toString());
						edName.setText(jsonObject.getString("name").toString());
						if (userType) {
							edCarnum.setText(jsonObject.getString("carno")
									.toString());
							tvBuyyear.setText(jsonObject.getString("buydate")
									.toString());
							// The VIN field receives the server value without its first three
							// characters. For example, a 17-character value leaves 14, which
							// matches the length that the submit check requires.
							if (StringUtil.isNotBlank(jsonObject
									.getString("vin")))
								edVin.setText(jsonObject.getString("vin")
										.toString()
										.substring(
												3,
												jsonObject.getString("vin")
														.toString().length()));
							if (StringUtil.isNotBlank(jsonObject.getString("cartype")))
								tvCartype.setText(jsonObject
										.getString("cartype"));
						}
					}
				} catch (JSONException e) {
					Common.showHintDialog(ReservMaintainSpAct.this,
							"个人信息获取失败", true);
					e.printStackTrace();
				}
				break;
			// 提交预约的回调
			case 1:
				// Result of a booking submission. The share button opens the share dialog without
				// silent mode, a fixed platform or view capture.
				Bundle bmsg = msg.getData();
				String message = bmsg.getString("message");
				new AlertDialog.Builder(ReservMaintainSpAct.this)
						.setTitle("温馨提示").setMessage(message)
						.setPositiveButton("分享", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								showShare(false, null, false);
							}
						}).setNegativeButton("关闭",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).show();
				break;
			// 获取车型
			case 5:
				Bundle bcatype = msg.getData();
				String catype = bcatype.getString("cartype");
				tvCartype.setText(catype);
				break;
			case 4:
				btnComment.setVisibility(View.VISIBLE);
				break;
			case 6:
				btnComment.setVisibility(View.GONE);
				break;

			// 经销商选择
			case 7:
				// Selecting a dealer stores its name and id, then immediately requests that
				// dealer's score using the new id.
				Bundle bsaler = msg.getData();
				saler = bsaler.getString("salername");
				salerid = bsaler.getString("id");
				tvDealers.setText(saler);
				findDealerScore();
				break;
			case 8:
				// A new city invalidates the dealer, so the dealer text goes back to "请选择", and
				// submission is rejected until another dealer is chosen.
				Bundle bcity = msg.getData();
				city = bcity.getString("city");
				cityid = bcity.getString("id");
				tvDealers.setText("请选择");
				tvCity.setText(city);
				break;
			case 9:
				// A new province resets both city and dealer labels. The city and cityid fields
				// keep their old values until case 8 runs again.
				Bundle bprovince = msg.getData();
				province = bprovince.getString("province");
				tvProvince.setText(province);
				tvCity.setText("请选择");
				tvDealers.setText("请选择");
				break;
			}

		}

	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_reservation_maintion_sp);
		// Keeps the keyboard hidden when the form opens, even though the form has focusable text
		// fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("预约维修保养");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				finish();

			}
		});
		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		btnTitleRight.setText("维保记录");
		btnTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notes();
			}
		});

		// Login data must be loaded before findView and the listeners, because the submit map
		// reads acount and usid.
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		acount = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		userType = sp.getBoolean("usertype", true);
		findView();
		tvDateDisplay = (TextView) findViewById(R.id.tv_date);
		tvDateDisplay.setText("请选择");
		// 为到店时间文本框指定监听器
		tvDateDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.showDateDialog(ReservMaintainSpAct.this,
						new Common.OnSelectListener() {

							@Override
							public void onClickYes(String time) {
								tvDateDisplay.setText(time);
							}
						});
			}
		});

		spService = (Spinner) findViewById(R.id.sp_service);
		// Spinner entries are kept in a list so initView can map the selected position back to its
		// label when choosing the service code.
		servicelist = new ArrayList();

		String[] services = new String[] { "保养", "维修" };
		for (int i = 0; i < services.length; i++) {
			servicelist.add(services[i]);
		}
		ArrayAdapter<String> sex_adapter = new ArrayAdapter<String>(this,
				R.layout.spinner, servicelist);
		sex_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spService.setAdapter(sex_adapter);

		// Submit goes through initView, which validates first and sends nothing if any check
		// fails.
		btnPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initView();
			}
		});
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);

				Log.i("输出点击的效果", rb.getText().toString() + "");
				// Any checked button whose text is not "男" sets sex code "0".
				if ("男".equals(rb.getText().toString())) {
					sexStr = "1";
				} else {
					sexStr = "0";
				}

			}
		});

		initImagePath();
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to this screen, so stored dealer name, province,
		// city and id replace any selection made through the handler. An empty stored name fails
		// the dealer check on submit.
		tvDealers.setText(sp.getString("dealerNearName", ""));
		province = sp.getString("dealerNearProvince", "");
		city = sp.getString("dealerNearCity", "");
		salerid = sp.getString("dealerNearId", "");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Only the dealer name key is cleared. Province, city and id remain in preferences.
		sp.edit().putString("dealerNearName", "").commit();
		finish();
		super.onDestroy();
	}

	// 校验输入并提交预约
	protected void initView() {
		// Checks run in a fixed order and stop at the first failure with a toast: car type,
		// dealer, plate present, plate format, arrival date, name format, phone present, phone
		// format, email format, then VIN length. Name and email are optional and checked only when
		// filled.
		carnums = edCarnum.getText().toString();
		trips = edTrip.getText().toString();
		buyyears = tvBuyyear.getText().toString();
		etPhoneNums = edPhonenum.getText().toString();
		emails = edEmail.getText().toString();
		memos = edMemo.getText().toString();
		String tvDateDisplayStr = tvDateDisplay.getText().toString();
		if ("请选择".equals(tvCartype.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择正确的车型",
					Toast.LENGTH_SHORT).show();
		}else if("".equals(tvDealers.getText().toString()) || "请选择".equals(tvDealers.getText().toString())){
			Toast.makeText(this, "请选择经销商", Toast.LENGTH_SHORT).show();
		}
		else if ("null".equals(carnums) || carnums == null
				|| "".equals(carnums)) {
			Toast.makeText(getApplicationContext(), "请输入正确的车牌号",
					Toast.LENGTH_SHORT).show();
		} else if (!("".equals(carnums)) && !(Common.checkCarNo(carnums))) {
			Toast.makeText(getApplicationContext(), "请输入正确的车牌号",
					Toast.LENGTH_SHORT).show();
		} else if ("请选择".equals(tvDateDisplayStr) || tvDateDisplayStr == null) {
			Toast.makeText(getApplicationContext(), "请选择正确的到店时间",
					Toast.LENGTH_SHORT).show();
		} else if (!"".equals(edName.getText().toString())
				&& !Common.checkname(edName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入正确的名字",
					Toast.LENGTH_SHORT).show();
		} else if ("null".equals(etPhoneNums) || etPhoneNums == null
				|| "".equals(etPhoneNums)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
		}
		else if (!Common.isMobileNO(etPhoneNums.trim())) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
		} else if (!"".equals(emails.trim())
				&& !(Common.isEmail(emails.trim()))) {
			Toast.makeText(getApplicationContext(), "请输入正确的邮箱",
					Toast.LENGTH_SHORT).show();
		} else if (!"".equals(edVin.getText().toString().trim())
				&& edVin.getText().toString().trim().length()<14) {
			Toast.makeText(getApplicationContext(), "请输入正确的车架号",
					Toast.LENGTH_SHORT).show();
		} else if (!"".equals(edVin.getText().toString().trim())
				&& edVin.getText().toString().trim().length()>14) {
			Toast.makeText(getApplicationContext(), "请输入正确的车架号",
					Toast.LENGTH_SHORT).show();
		}
		else {
			// A negative day difference between now and the chosen date blocks submission, so a
			// past date is rejected here and no request is sent.
			String beginDateStr = DateUtil.getNowtime();
			String endDateStr = tvDateDisplay.getText().toString();
			if (DateUtil.getDaySub(beginDateStr, endDateStr) < 0L) {
				ToastUtil.show(this, "请选择正确的到店时间");
				return;
			}
			if (servicelist.get(spService.getSelectedItemPosition()).equals(
					"保养")) {
				service = "1";
			} else {
				service = "0";
			}
			// Without a network connection, no request is built, and a dialog offering a phone
			// call is shown instead.
			if (HttpUtil.isNetworkAvailable(ReservMaintainSpAct.this)) {
				Map<String, String> map = new HashMap();
				map.put("usid", usid);
				map.put("guid", acount);
				map.put("carSeries", tvCartype.getText().toString());
				map.put("dealerProvince", province);
				map.put("dealerCity", city);
				map.put("dealerName", tvDealers.getText().toString());
				map.put("licensePlate", carnums);
				map.put("mileAge", trips);
				map.put("purchaseDate", buyyears);
				map.put("serviceType", service);
				map.put("vin", edVin.getText().toString());
				map.put("userSex", sexStr);
				// Fixed type "4" marks this booking kind. notes passes the same value when opening
				// the record list.
				map.put("type", "4");
				map.put("scheduleDate", tvDateDisplay.getText().toString());
				map.put("phone", etPhoneNums);
				map.put("userName", edName.getText().toString());
				map.put("email", emails);
				map.put("comment", memos);
				map.put("dealerId", salerid);
				// Merged last, so any key returned by SysParam overrides the same-named form value
				// above.
				map.putAll(SysParam.praram(ReservMaintainSpAct.this, 11));
				new ReservMaintainMgr(this, handler).commitinfo(map,
						"ReservMaintainSpAct");
			} else {
				showDialog();
			}

		}
	}

	public void showDialog() {

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_airport,
				null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(view);
		dialog.show();

		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The cancel button is the one that places the call. It dismisses the dialog and
				// starts a CALL intent to a fixed hotline.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:400-000-0000"));
				startActivity(phoneIntent);
			}
		});

	}

	public void findView() {
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvDealers = (TextView) findViewById(R.id.tv_saler);
		tvCity = (TextView) findViewById(R.id.tv_city);

		edCarnum = (EditText) findViewById(R.id.ed_carNum);
		edTrip = (EditText) findViewById(R.id.ed_trip);
		tvBuyyear = (EditText) findViewById(R.id.tv_buyyear);
		spService = (Spinner) findViewById(R.id.sp_service);

		tvdate = (TextView) findViewById(R.id.tv_date);
		edPhonenum = (EditText) findViewById(R.id.ed_number);
		edName = (EditText) findViewById(R.id.ed_name);
		edEmail = (EditText) findViewById(R.id.ed_email);
		edMemo = (EditText) findViewById(R.id.ed_sayMing);

		btnPost = (Button) findViewById(R.id.btn_updateBtn);
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		edVin = (EditText) findViewById(R.id.ed_vin);
		btnComment = (Button) findViewById(R.id.btn_Comment);
		// Opens the score screen for the current dealer. It passes the handler-set name, which
		// stays null if only onResume set the dealer.
		btnComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservMaintainSpAct.this,
						ScoreAct.class);
				intent.putExtra("salerid", salerid);
				intent.putExtra("saler", saler);
				startActivity(intent);
			}
		});
		// Province and city lists come back through the handler as cases 9 and 8. The city search
		// is keyed by the province label text.
		tvProvince.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(
						ReservMaintainSpAct.this, handler);
				providerSearchMgr.searchProvince();
			}
		});
		tvCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(
						ReservMaintainSpAct.this, handler);
				providerSearchMgr
						.searchCity(tvProvince.getText().toString());

			}
		});
		// Dealer selection happens in another activity. Its result reaches this form through the
		// preferences that onResume reads.
		tvDealers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservMaintainSpAct.this,
						SelectNearDealerAct.class);
				startActivity(intent);

			}
		});
		// The chosen car type is delivered to the handler as case 5.
		tvCartype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TestDriveMgr testDriveMgr = new TestDriveMgr(
						ReservMaintainSpAct.this, handler);
				testDriveMgr.getcarlist(handler);
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	// 通过对话框显示日期
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog;
		// Any id other than the two date ids returns null, so no dialog is created for it.
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, // 上下文
					dsl, // 监听器
					mYear, mMonth, mDay); // 传入年，月，日
			break;
		case DATE_DIALOG_buytimeID:
			dialog = new DatePickerDialog(this, // 上下文
					ds2, // 监听器
					mYear, mMonth, mDay); // 传入年，月，日
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	public void findDealerScore() {
		// Sends the dealer id under the key "sid". The manager posts its result to the shared
		// handler.
		ReservMaintainMgr mgr = new ReservMaintainMgr(this, handler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", salerid);
		mgr.findDealerScore(map);

	}

	private void initImagePath() {
		try {
			// Builds the share image path in the share library's cache directory, and the image is
			// written only if the file does not yet exist.
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(
					this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// The resource is compressed to JPEG at quality 100 once, and later launches reuse the
			// existing file.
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
			// On any failure the path becomes null, and showShare then passes null as both the
			// file path and the image path.
			TEST_IMAGE = null;
		}
	}

	private void showShare(boolean silent, String platform,
			boolean captureView) {
		// Configures a fresh share request each time it is called. Title, text and URL fields are
		// set for the various target platforms, as noted beside each setter.
		final OnekeyShare oks = new OnekeyShare();

		String url = "http://app.example/app/dl";
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		// address是接收人地址，仅在信息和邮件使用，否则可以不提供
		oks.setAddress("12345678901");
		// title标题，印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）和人人网和QQ空间使用
		oks.setTitle("成功预约维保");
		// titleUrl是标题的网络链接，仅在人人网，QQ空间和QQ微博使用
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("亲,我在bluemembers,赶快跟我一起吧");
		// url仅在微信（包括好友、朋友圈和收藏）和QQ空间使用
		oks.setUrl(url);
		// 分享图片的本地路径
		oks.setFilePath(TEST_IMAGE);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(TEST_IMAGE);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://mob.com");
		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName("ShareSDK");
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription("This is a beautiful place!");

		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);
		// With silent false and no platform, the user picks a target from the dialog. A non-null
		// platform shares directly to it.
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		// 指定平台时直接分享到该平台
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
		// Registers with the application's activity list on every start, in addition to the
		// registration in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	public void notes() {
		Intent intent = new Intent();
		intent.setClass(ReservMaintainSpAct.this, OrderRecordAct.class);
		// Opens the record list filtered to type "4", the same type used when submitting the
		// booking.
		intent.putExtra("type", "4");
		startActivity(intent);
	}
}
