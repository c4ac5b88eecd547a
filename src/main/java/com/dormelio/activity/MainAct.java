/*
 * Runs the home screen: a one-time welcome dialog, a date line, the located city with its limit
 * info and weather, a grid of shortcut entries read from a local database, and buttons for calls
 * and other screens. Control starts at a location fix: onLocationChanged resolves the city once,
 * LimitMgr returns the limit text through the handler, and only then is MainMgr asked for weather,
 * which comes back as MSG_SUCCESS or MSG_FAILURE. A 12-second check in run re-requests location
 * until a fix arrives. onPause stops both location updates and that check, and onResume restarts
 * them.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.util.ChangerUtils;
import basic.util.DateUtil;
import basic.util.HttpUtil;
import basic.util.StringUtil;

import com.adapter.GuessyoulikeActAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.CityDBManager;
import com.common.MyApp;
import com.entity.Guessyoulike;
import com.entity.WeatherInfo;
import com.manager.GusessyoulikeMgr;
import com.manager.LimitMgr;
import com.manager.LoginMgr;
import com.manager.MainMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */

public class MainAct extends  Activity implements AMapLocationListener,Runnable{

	/**
	 * Message codes the handler switches on: weather loaded, weather request failed, limit text
	 * ready.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private static final int LIMIT_RESULT = 2;

	private TextView tvWeather,tvTemp, tvHightemp, tvLowtemp, tvDate, tvWeek, tvCity, tvFailure,tvLimit;
	private ImageView ivWeather;

	private int imgResId;//天气图标
	/**
	 * City name from the first usable fix, trimmed in onLocationChanged; it is sent to the weather
	 * query and to the weather detail screen, and stays null until a fix.
	 */
	private String cityWeather;
	private LinearLayout ltWeather;
	/**
	 * False until the first weather failure, so the first failure and later ones show different
	 * texts.
	 */
	private boolean firstFailure;

	private Dialog dialog;

	private GridView gridView;
	private List<Guessyoulike> list;
	private CityDBManager db1;
	private View dialoaglayout;
	private SharedPreferences sp;

	boolean isSaved = false;
	boolean isDialog = false;
	boolean isrooll = false;

	int position = 0;
	private AMapLocation aMapLocation;// 用于判断定位超时
	private boolean isFrist = false;//是否已经定位成功
	/**
	 * Null whenever no updates are registered; onResume uses that, together with a null
	 * aMapLocation, to decide whether to restart location.
	 */
	private LocationManagerProxy aMapLocManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_main);

		// The same preferences file and key hold the welcome-dialog flag across launches.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		MyApp.getInstance().addActivity(this);
		
		//第一次显示弹窗
		isDialog = sp.getBoolean("isDialog", false);
		// The welcome dialog shows only while the stored flag is false, so at most once per app
		// data.
		if (!isDialog) {
			dialoaglayout = LayoutInflater.from(this).inflate(
					R.layout.dialog_home, null);

			dialog = new Dialog(this, R.style.dialog_animation);
			dialog.setContentView(dialoaglayout);
			dialog.show();

			RelativeLayout rlDialog = (RelativeLayout) dialoaglayout
					.findViewById(R.id.rl_dialog);

			rlDialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCanceledOnTouchOutside(true);
			isDialog = true;
			// commit writes synchronously, so the flag is stored before the rest of onCreate runs.
			sp.edit().putBoolean("isDialog", true).commit();
		}

		initView();


		//检测网络是否可用
		boolean isOpen = HttpUtil.isNetworkAvailable(this);
		// Without a network no location is requested here; onResume checks the network again and
		// starts location through run if it is available by then.
		if (isOpen) {
			//设置定位的方式为目前较为节省功耗的定位方式
			aMapLocManager = LocationManagerProxy.getInstance(this);
			// Network-based provider, updates at most every 2000 ms and after at least 10 m of
			// movement.
			aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);

			//12秒后检查是否已有定位结果
			handler.postDelayed(this, 12000);

		} else {
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 实例化控件
	 *
	 */
	public void initView() {
		tvWeather = (TextView) findViewById(R.id.tv_weather);
		tvTemp = (TextView) findViewById(R.id.tv_temp);
		tvHightemp = (TextView) findViewById(R.id.tv_hightemp);
		tvLowtemp = (TextView) findViewById(R.id.tv_lowtemp);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvWeek = (TextView) findViewById(R.id.tv_week);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvLimit = (TextView) findViewById(R.id.tv_limit);//限行信息

		tvDate.setText(DateUtil.getNowDate());
		tvWeek.setText(DateUtil.getweeks());

		ivWeather = (ImageView) findViewById(R.id.iv_weather);
		ltWeather = (LinearLayout) findViewById(R.id.lt_weather);
		tvFailure = (TextView) findViewById(R.id.tv_failure);

		ltWeather.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainAct.this, WeatherDetailAct.class);
				intent.putExtra("city", cityWeather);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending check first keeps run from registering a new manager after
		// stopLocation has released it.
		handler.removeCallbacks(this);
		stopLocation();//停止定位
	}

	/**
	 * 销毁定位.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Clearing the field lets onResume see that location must be restarted.
		aMapLocManager = null;
	}

	/**
	 * 寻找gridview
	 *
	 */
	public void findGrigView() {
		//得到高宽
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightPixels = dm.heightPixels;
		
		Intent intent = new Intent();

		new BaseDao<>(this);
		db1 = new CityDBManager(this);
		db1.openDatabase();// 打开查询数据
		list = db1.queryProvince1();
		gridView = (GridView) findViewById(R.id.gridviewhome);
		gridView.setSelector(new ColorDrawable(0));// 去掉默认的点击色块；
		// The screen height is passed so the adapter can size its cells.
		GuessyoulikeActAdapter adapter = new GuessyoulikeActAdapter(MainAct.this,list,gridView,heightPixels);

		gridView.setAdapter(adapter);
		//删除历史
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position here is the click argument, not the activity field.
				final Guessyoulike obg = list.get(position);

				//删除历史
				if (!obg.getName().equals("添加更多")
						&& !obg.getName().equals("激活首保")
						&& !obg.getName().equals("预约试驾")
						&& !obg.getName().equals("经销商查询")
						&& !obg.getName().trim().equals("预约维保")
						&& !obg.getName().trim().equals("找代驾")) {
					View dialoaglayout = LayoutInflater.from(MainAct.this)
							.inflate(R.layout.item_dialog, null);

					// Reuses the dialog field that also held the welcome dialog; the delete
					// listener below dismisses whatever this field holds at click time.
					dialog = new Dialog(MainAct.this, R.style.MyDialog);
					dialog.setContentView(dialoaglayout);
					dialog.show();

					TextView tv_del = (TextView) dialoaglayout
							.findViewById(R.id.tv_del);
					TextView tv_diaTitile = (TextView) dialoaglayout
							.findViewById(R.id.tv_diaTitile);

					tv_diaTitile.setText(obg.getName());

					tv_del.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new BaseDao<>(MainAct.this);
							db1 = new CityDBManager(MainAct.this);
							db1.openDatabase();// 打开查询数据
							// Deletes by name, re-queries and sets a fresh adapter so the grid
							// reflects the removal.
							db1.delqueryProvince(obg.getName());
							dialog.dismiss();
							list = db1.queryProvince1();
							GuessyoulikeActAdapter adapter = new GuessyoulikeActAdapter(MainAct.this,list,gridView,heightPixels);
							gridView.setAdapter(adapter);
						}
					});
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Guessyoulike obg = list.get(position);
				GusessyoulikeMgr gusessyoulikeMgr = new GusessyoulikeMgr(MainAct.this);
				// The entry's name alone decides what the manager opens.
				gusessyoulikeMgr.checMoude(obg.getName());
			}

		});

	}


	/**
	 * Runs on the main thread, so the managers' results can update views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_SUCCESS:
					WeatherInfo info = (WeatherInfo) msg.getData().getSerializable("entity");
					changeUI(info);
					break;
				case MSG_FAILURE:
					tvFailure.setVisibility(View.VISIBLE);
					ltWeather.setVisibility(View.GONE);
					if (!firstFailure) {
						tvFailure.setText("未知，请更新");
						firstFailure = true;
					} else {
						tvFailure.setText("更新失败，请刷新");
					}
					// Tapping the failure text retries only the weather query, with the already
					// located city.
					tvFailure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getWeatherInfo();
						}
					});
					break;
				case LIMIT_RESULT:
				{
					String result = msg.getData().getString("limitresult");
					//显示限行信息后查询天气
					tvLimit.setText(result);
					// Weather is queried only after the limit result arrives, which is after
					// cityWeather has been set.
					getWeatherInfo();
				}
				break;

				default:
					break;
			}
		};
	};

	/**
	 * 解析数据，更新UI
	 */
	public void changeUI(WeatherInfo infos) {
		ltWeather.setVisibility(View.VISIBLE);
		tvFailure.setVisibility(View.GONE);
		ChangerUtils changerUtils = new ChangerUtils();
		String weather = infos.getWeather();// 获取天气
		imgResId = changerUtils.serchWeatherImage(weather);

		ivWeather.setImageResource(imgResId);// 获取天气对应的图片
		tvWeather.setText(infos.getWeather());

		// Expects a low~high pair: "12~20" gives low "12" and high "20".
		String[] temps = infos.getTemp().split("~");// 获取最高气温,最低气温

		// When the scene text contains that character, tvTemp keeps whatever it showed before.
		if (!infos.getScene().contains("无")) {
			tvTemp.setText(infos.getScene());// 实景温度
		}

		tvHightemp.setText(temps[1]);
		tvLowtemp.setText(temps[0]);
	}

	/**
	 * 天气查询
	 */
	public void getWeatherInfo() {
		MainMgr mainMgr = new MainMgr(MainAct.this, handler);
		mainMgr.getWeather(cityWeather);
	}

	/**
	 * 客服
	 */
	public void kefu(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only the two buttons close it; ACTION_CALL dials at once rather than
		// opening the dialer.
		builder.setMessage("确定要拨打示例汽车客服电话:400-000-0000吗？")
				.setCancelable(false)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String number = "400-000-0000";
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + number));
								startActivity(intent);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * 救援
	 */
	public void jiuyuan(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要拨打24小时救援电话:400-000-0000吗？")
				.setCancelable(false)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String number = "400-000-0000";
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + number));
								startActivity(intent);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	//////////////////////////个人中心 服务中心 设置//////////////////////////////////////////////

	/**
	 * 个人资料
	 */
	public void grzl(View v) {
		// The screen opens only when the login check returns true; the target's simple name is
		// passed to the check.
		if (new LoginMgr(this).checkLoginNo(PersonCenterAct.class.getSimpleName())) {
			Intent intent = new Intent();
			intent.setClass(this, PersonCenterAct.class);
			startActivity(intent);
		}
	}

	/**
	 * 消息通知
	 */
	public void xxtz(View v) {
		Intent intent = new Intent();
		intent.setClass(this, NoticeAct.class);
		startActivity(intent);
	}

	/**
	 * 客户服务中心
	 */
	public void kfzx(View v) {
		if (new LoginMgr(this).checkLoginNo(ServiceCenterAct.class.getSimpleName())) {
			Intent intent = new Intent();
			intent.setClass(this, ServiceCenterAct.class);
			startActivity(intent);
		}
	}

	/**
	 * 设置
	 */
	public void sz(View v) {
		Intent intent = new Intent();
		intent.setClass(this, SetupAct.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Called on every resume, so the grid re-reads the database and shows changes made on
		// other screens.
		findGrigView();
		// Restarts location only when no fix exists yet and nothing is registered, which after
		// onPause means both updates and the 12-second check resume.
		if (aMapLocation == null && aMapLocManager == null
				&& HttpUtil.isNetworkAvailable(this)) {
			run();
		}
		super.onResume();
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

	/**
	 * These four overloads satisfy the listener interface; only the AMapLocation overload acts on
	 * fixes.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	//获取当前的位置
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;

			// Updates keep arriving after the first fix; isFrist ensures the city, limit query and
			// weather chain run only once per activity instance.
			if (!isFrist) {
				//解析定位报文，精准解析成市
				String cityName = location.getCity();

				if (StringUtil.isNotBlank(cityName)) {
					cityWeather = cityName;
					// If the character occurs after index 0 the last character is dropped, e.g. a
					// three-character name ending in it becomes two characters; a name without it
					// stays whole.
					int addressnames = cityWeather.indexOf("市");
					if (addressnames > 0) {
						cityWeather = cityName.substring(0, cityName
								.length() - 1);

					}
					//显示定位的城市
					tvCity.setText(cityWeather);

					//查限行
					LimitMgr limitMgr = new LimitMgr(this,handler);
					Map<String,String> map = new HashMap<>();
					map.put("cityname",cityWeather);
					limitMgr.getLimitinfo(map);

					// Set only after a non-blank city, so fixes without a city name leave later
					// fixes free to try again.
					isFrist = true;
				}

			}
		}

	}

	@Override
	public void run() {
		// 超过12秒还没有定位结果调用onLocationChanged方法，则认为是定位异常或者网络不通畅。
		if (aMapLocation == null) {
			// 重新请求定位
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates(
					"lbs", 2000, 10, this);

			//12秒后再次检查
			handler.postDelayed(this, 12000);
		}
	}
}
