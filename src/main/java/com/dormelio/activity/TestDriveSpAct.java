/*
 * Runs a test-drive booking form. The user picks a car type, province, city, dealer, a test-drive
 * date and a planned purchase date, and enters a name, mobile number, sex and address. The form is
 * checked and then passed to TestDriveMgr for posting. Province, city and car-type lookups go to
 * ProviderSearchMgr and TestDriveMgr, and their results come back through the shared handler by
 * message code. The dealer is picked in SelectNearDealerAct and comes back through the
 * "common_data" SharedPreferences, which onResume reads. A code 1 message offers to share through
 * OnekeyShare, using an icon image that onCreate caches to a file.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.CityDBManager;
import basic.util.DateUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.Common.OnSelectListener;
import com.common.MyApp;
import com.manager.ProviderSearchMgr;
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

public class TestDriveSpAct extends Activity{
	private TextView tvDateDisplay;
	private TextView tvBuytime;
	// date and time
	private int mYear;
	private int mMonth;
	private int mDay;
	private CityDBManager db;
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_buytimeID = 1;
	private Boolean userType;
	private SharedPreferences sp;
	private String usid;
	private String acount;
	private EditText etNumber, etName;
	private String etNumbers, names;
	private RadioGroup rgSex;
	private RadioButton rbMen, rbWomen;
	/**
	 * Sex code sent with the booking: "1" for the men button, which findView checks by default,
	 * and "2" for any other choice.
	 */
	private String sexStr = "1";// 默认男性
	private List<String> sexlist;
	private String etMoreAddresss;
	private EditText etMoreAddress;
	// 车型年份等数据的初始化
	private TextView tvCartype;
	private List<String> cartypelist;
	private String salerid;
	// 经销商的查询
	private TextView tvProvince, tvCity, tvDealers;
	/**
	 * Province and city are set by handler codes 9 and 8, but onResume overwrites them from the
	 * dealer stored in preferences.
	 */
	private String province = "", city = "", dealerid = "",cityid;
	private String saler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_test_drive_sp);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);
		((TextView) this.findViewById(R.id.tv_title)).setText("预约试驾");
		ImageButton btnback = (ImageButton) this
				.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			    TestDriveSpAct.this.finish();
			}
		});
		
		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		btnTitleRight.setText("试驾记录");
		btnTitleRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
	      Intent intent = new Intent();
				intent.setClass(TestDriveSpAct.this,DriveRecordsAct.class);
				startActivity(intent);
				
			}

		});
		// Reads the user id, account and user type from the shared "common_data" preferences. User
		// type defaults to true, so handler code 0 fills the car type unless that preference is
		// set false.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		userType = sp.getBoolean("usertype", true);
		findView();
		rgSex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {

				// Maps the checked button's label rather than its id: a label of "男" gives "1" and
				// any other label gives "2".
				int radioButtonId = arg0.getCheckedRadioButtonId();

				RadioButton rb = (RadioButton) TestDriveSpAct.this
						.findViewById(radioButtonId);
				Log.i("输出点击的效果",rb.getText().toString()+"");

				if ("男".equals(rb.getText().toString())) {
					sexStr = "1";
				} else {
					sexStr = "2";
				}
			}
		});

		// "请选择" is the placeholder. initView refuses to submit while either date label still shows
		// it.
		tvDateDisplay.setText("请选择");
		tvBuytime.setText("请选择");
		tvDateDisplay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			    // Common.showDateDialog hands the chosen date string to onClickYes. That text
			    // becomes the label and is later sent as-is under "date".
			    Common.showDateDialog(TestDriveSpAct.this, new OnSelectListener(){
		      @Override
		      public void onClickYes(String time) {
		        tvDateDisplay.setText(time);
		      } 
			    });
			}
		});
		tvBuytime.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			    Common.showDateDialog(TestDriveSpAct.this,  new OnSelectListener(){
            @Override
            public void onClickYes(String time) {
              tvBuytime.setText(time);
            }
            });
			}
		});
		Button btnPost = (Button)findViewById(R.id.btn_post);
		btnPost.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				  initView();
			}
		});
	    
		// Runs last in onCreate so that TEST_IMAGE is ready before any share dialog can be opened.
		initImagePath();
	}

	@Override
	protected void onResume() {
		// Also runs on return from SelectNearDealerAct. It reloads the dealer name, province, city
		// and id that screen stored, replacing the values chosen in this screen's province and
		// city pickers.
		tvDealers.setText(sp.getString("dealerNearName", ""));
		province = sp.getString("dealerNearProvince", "");
		city = sp.getString("dealerNearCity", "");
		salerid = sp.getString("dealerNearId", "");
		super.onResume();
	}

	public void findView() {
		
	  rgSex = (RadioGroup) this.findViewById(R.id.rg_sex);
		rbMen = (RadioButton) this.findViewById(R.id.rb_men);
		rbMen.setChecked(true);
		rbWomen = (RadioButton) this.findViewById(R.id.rb_women);
		tvCartype = (TextView) this.findViewById(R.id.tv_cartype);
		etNumber = (EditText) this.findViewById(R.id.et_number);
		etName = (EditText) this.findViewById(R.id.et__name);
		etMoreAddress = (EditText) this.findViewById(R.id.et_moreAddress);
		tvDateDisplay = (TextView) this.findViewById(R.id.tv_aboutTime);
		tvBuytime = (TextView) this.findViewById(R.id.tv_buyTime);
		// 地址信息的选择
		tvProvince = (TextView) this.findViewById(R.id.tv_province);
		tvDealers = (TextView) this.findViewById(R.id.tv_saler);
		tvCity = (TextView) this.findViewById(R.id.tv_city);
		tvProvince.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			   // A new ProviderSearchMgr is built per click with the shared handler, so its result
			   // arrives as a handler message.
			   ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(TestDriveSpAct.this, handler);
				 providerSearchMgr.searchProvince();
   		}
		});
		
		tvCity.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(TestDriveSpAct.this, handler);
				// City search is keyed by the province label's current text.
				providerSearchMgr.searchCity(tvProvince.getText().toString());
			}
		});
		
		tvDealers.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
	      Intent intent = new Intent(TestDriveSpAct.this,SelectNearDealerAct.class);
				startActivity(intent);
			}

		});
		
		tvCartype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The handler goes to both the constructor and getcarlist. Handler code 5 writes
				// the chosen car type into the label.
				TestDriveMgr testDriveMgr=new  TestDriveMgr(TestDriveSpAct.this, handler);
				testDriveMgr.getcarlist(handler);
            
			}
		});

	}

	/**
	 * Checks the form in a fixed order: car type, dealer, test date, purchase date, name present,
	 * name format, mobile present, mobile format, then test date not before today. The first
	 * failure shows a toast and stops. Only when every check passes does it save the dealer and
	 * post.
	 */
	private void initView() {

		names = etName.getText().toString();
		etNumbers = etNumber.getText().toString();
		etMoreAddresss = etMoreAddress.getText().toString();
		String tvDateDisplayStr = tvDateDisplay.getText().toString();
		String tvBuytimeStr = tvBuytime.getText().toString();
		if ("请选择".equals(tvCartype.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择正确的车型", Toast.LENGTH_SHORT)
					.show();

	   } else if ("".equals(tvDealers.getText().toString()) || "请选择".equals(tvDealers.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择经销商", Toast.LENGTH_SHORT)
					.show();
		} else if ("请选择".equals(tvDateDisplayStr) || tvDateDisplayStr == null) {
			Toast.makeText(getApplicationContext(), "请选择正确的试驾时间",
					Toast.LENGTH_SHORT).show();
		} else if ("请选择".equals(tvBuytimeStr) || tvBuytimeStr == null) {
			Toast.makeText(getApplicationContext(), "请选择正确的购车时间",
					Toast.LENGTH_SHORT).show();

		} else if ("null".equals(names) || names == null || "".equals(names)) {
			Toast.makeText(getApplicationContext(), "请输入正确的姓名",
					Toast.LENGTH_SHORT).show();
		} else if (!Common.checkname(names)) {
			Toast.makeText(getApplicationContext(), "请输入正确的姓名",
					Toast.LENGTH_SHORT).show();
		} else if ("null".equals(etNumbers) || etNumbers == null
				|| "".equals(etNumbers)) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();

		} else if (!Common.isMobileNO(etNumbers.trim())) {
			Toast.makeText(getApplicationContext(), "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();

		} else if (DateUtil.getDaySub(DateUtil.getNowtime(), tvDateDisplay.getText().toString()) < 0) {
        // 试驾时间不能早于今天
    	ToastUtil.show(TestDriveSpAct.this.getApplicationContext(), "请输入正确的试驾时间");
    } else {
			// Stores the dealer name and id under separate "drivershare" keys before posting.
			sp.edit().putString("drivershareName", 	tvDealers.getText()	.toString()).commit();
			sp.edit().putString("drivershareId", salerid).commit();
			Map<String, String> map = new HashMap<String, String>();
			map.put("usid", usid);
			map.put("guid", acount);
			map.put("cartype", tvCartype.getText().toString());
			map.put("province", province);
			map.put("city", city);
			map.put("saler", tvDealers.getText().toString());
			map.put("date", tvDateDisplay.getText().toString());
			map.put("plan", tvBuytime.getText().toString());
			map.put("name", names);
			map.put("mob", etNumbers);
			map.put("sex", sexStr);
			map.put("address", etMoreAddresss);
			map.put("salerid", salerid);
			// putAll overwrites any key already in the map that SysParam.praram also returns for
			// code 10110.
			map.putAll(SysParam.praram(this,10110));
			TestDriveMgr testDriveMgr=new TestDriveMgr(this, handler);	
			// The post result comes back through the handler, tagged with this class name.
			testDriveMgr.postdriver(map,"TestDriveSpAct");
		}

	}

	/**
	 * Handle Message
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only codes 0, 1, 5, 8 and 9 are handled. Any other code is ignored.
			switch (msg.what) {
			case 0:
				String responseJSONStr = msg.getData().getString(
						"responseJSONStr");
				try {
					JSONObject jsonObject = new JSONObject(responseJSONStr);
					// State 99 fills the form from the returned profile. Any other state shows the
					// server's "msg" text. A missing key makes getString or getInt throw a
					// JSONException, which ends in the generic failure hint.
					if (jsonObject.getInt("state") == 99) {
						etName.setText(jsonObject.getString("name").toString());
						etNumber.setText(jsonObject.getString("mob").toString());
						etMoreAddress.setText(jsonObject.getString("address").toString());
						// Only "2" selects the women button. Any other sex value falls back to
						// men, and the radio listener updates sexStr to match.
						if (jsonObject.getString("sex").equals("2")) {
							rbWomen.setChecked(true);
						} else {
							rbMen.setChecked(true);
						}
						// The car type is filled only for the default user type and only when the
						// server sent a non-blank value.
						if (userType && !StringUtil.isBlank(jsonObject.getString("cartype"))) {
							tvCartype.setText(jsonObject.getString("cartype"));
						}
					} else {
						String message = jsonObject.getString("msg");
						Common.showHintDialog(TestDriveSpAct.this,
								message, true);
					}
				} catch (JSONException e) {
					Common.showHintDialog(TestDriveSpAct.this, "个人信息获取失败", true);
					e.printStackTrace();
				}

				break;

			case 1:
				Bundle bmsg = msg.getData();
				String message = bmsg.getString("message");
				String id = bmsg.getString("id");

				// Offers "分享" to share and "关闭" to close. Only the share button leads anywhere
				// further.
				new AlertDialog.Builder(TestDriveSpAct.this)
						// 应该先弹出对话框

						.setTitle("温馨提示").setMessage(message).setPositiveButton(
								"分享", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Not silent and no fixed platform, so the user picks the
										// share target.
										showShare(false, null, false);
									}
								}).setNegativeButton("关闭",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).show();
				break;

			case 5:// car type

				String catype = msg.getData().getString("cartype");
				tvCartype.setText(catype);
				break;
			// Picking a city stores its id and resets the dealer to the placeholder, so the dealer
			// check fails until a dealer is picked again.
			case 8:// 返回市
				Bundle bcity = msg.getData();
				city = bcity.getString("city");
			  cityid = bcity.getString("id");
				tvDealers.setText("请选择");
				tvCity.setText(city);

				break;
			// Picking a province resets both city and dealer, since each depends on the level
			// above.
			case 9:// 省
				province = msg.getData().getString("province");
				tvProvince.setText(province);
				tvCity.setText("请选择");
				tvDealers.setText("请选择");
				break;
			}
		}
	};

	/**
	 * Shows a custom dialog. The tv_confirm view only dismisses it, while the tv_cancle view
	 * dismisses it and then starts a CALL intent to a fixed number.
	 */
	public void showDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_airport, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(view);
		dialog.show();
		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		tvConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		tvCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + "400-000-0000"));
				TestDriveSpAct.this.startActivity(phoneIntent);
			}
		});
	}

	// updates the date in the TextView
	private OnDateSetListener dsl = new OnDateSetListener() {

		// DatePicker months start at 0, so one is added: monthOfYear 0 shows as "1". Month and day
		// are not zero-padded.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			tvDateDisplay.setText(new StringBuilder().append(mYear)
					.append("-").append(mMonth + 1).append("-").append(mDay));
		}
	};
	/**
	 * Writes the purchase date label in the same unpadded year-month-day form. It shares mYear,
	 * mMonth and mDay with dsl.
	 */
	private OnDateSetListener ds2 = new OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			tvBuytime.setText(new StringBuilder().append(mYear).append("-")
					.append(mMonth + 1).append("-").append(mDay));
		}
	};

	/**
	 * Both pickers start from the shared mYear, mMonth and mDay, so each opens on the last date
	 * set by either listener. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog picker = null;
		switch (id) {
		case DATE_DIALOG_ID:
			picker = new DatePickerDialog(this, dsl, mYear, mMonth, mDay);
			break;
		case DATE_DIALOG_buytimeID:
			picker = new DatePickerDialog(this, ds2, mYear, mMonth, mDay);
			break;

		}
		return picker;
	}

	@Override
	protected void onDestroy() {
		// Clears the stored dealer name so the next instance's onResume shows an empty dealer,
		// which fails the dealer check.
		sp.edit().putString("dealerNearName", "").commit();
		finish();
		super.onDestroy();
	}
	  private static final String FILE_NAME = "icon.jpg";
	public static String TEST_IMAGE;
	
	/**
	 * Writes the bundled share icon as a quality-100 JPEG into the cache path, only when the file
	 * is not there yet. Any Throwable leaves TEST_IMAGE null. The field is static, so all
	 * instances share it.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.iv_share_icon);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch(Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
		
	}
  /**
   * Builds a OnekeyShare request with fixed title, text and links. A null platform leaves the
   * choice of target to the user.
   */
  private void showShare(boolean silent, String platform, boolean captureView) {
    OnekeyShare oks = new OnekeyShare();
    String url = "http://app.download.example/app/dl";
    oks.setNotification(R.drawable.icon, getString(R.string.app_name));
    // address是接收人地址，仅在信息和邮件使用，否则可以不提供
    oks.setAddress("12345678901");
    // 标题的话，部分平台可能不需要，可以不使用该字段
    oks.setTitle("成功预约试驾");
    // titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供
    oks.setTitleUrl(url);
    // text是分享文本，所有平台都需要这个字段
    oks.setText("亲,我在bluemembers,赶快跟我一起");
    // url仅在微信、Facebook和Twitter使用，否则可以不提供
    oks.setUrl(url);
    oks.setFilePath(TEST_IMAGE);// filePath是待分享应用程序的本地路径，仅在微信中使用
    // comment是我对这条分享的评论，仅在人人网使用，否则可以不提供
    oks.setComment(getString(R.string.share));
    // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
    oks.setSite(getString(R.string.app_name));
    // The same cached file serves as both the file path and the image path. Both are null if
    // initImagePath failed.
    oks.setImagePath(TEST_IMAGE);
    // siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
    oks.setSiteUrl("http://mob.com");
    // venueName是分享社区名称，仅在Foursquare使用，否则可以不提供
    oks.setVenueName("ShareSDK");
    // venueDescription是分享社区描述，仅在Foursquare使用，否则可以不提供
    oks.setVenueDescription("This is a beautiful place!");
    // latitude是纬度数据，仅在新浪微博、腾讯微博和Foursquare使用，否则可以不提供
    oks.setLatitude(23.056082f);
    // longitude是经度数据，仅在新浪微博、腾讯微博和Foursquare使用，否则可以不提供
    oks.setLongitude(113.385711f);
    // 是否直接分享（true则直接分享）
    oks.setSilent(silent);
    // 指定分享平台，和slient一起使用可以直接分享到指定的平台
    oks.setShareFromQQAuthSupport(false);
    // Only a non-null platform is passed on; with silent true the share would go straight to that
    // platform.
    if (platform != null) {
      oks.setPlatform(platform);
    }
    // 令编辑页面显示为Dialog模式
    oks.setDialogMode();

    oks.setInstallUrl(url);
    oks.setExecuteUrl("kakaoTalkTest://starActivity");

    oks.show(TestDriveSpAct.this);



  }

	 /**
	  * Registers this activity with MyApp on every start, in addition to the registration in
	  * onCreate.
	  */
	 protected void onStart() {
      MyApp.getInstance().addActivity(this);
      super.onStart();
   }
}
