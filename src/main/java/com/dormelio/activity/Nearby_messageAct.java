/*
 * Shows a paged list of nearby messages around the device's current position. Location fixes from
 * the AMap proxy fill lat and lon, and the first fix after isfirst is set sends a NearbyridersMgr
 * request. Replies come back on handler, which rebuilds the adapter and the page label. The
 * previous and next buttons move pageNo within 1..totalpage and request again, and the title opens
 * a dialog that changes the search distance. isfirst is set again on resume when the sendMessage
 * flag is set and on pull-to-refresh, so the next fix reloads the list.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.PullListViewUtil;
import basic.util.PullListViewUtil.IXListViewListener;

import com.adapter.NearMessageAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.Common;
import com.common.MyApp;
import com.entity.AroundInfo;
import com.manager.NearbyridersMgr;
import com.dormelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Nearby_messageAct extends Activity implements AMapLocationListener, IXListViewListener {

	/**
	 * Proxy used by onReload and disableMyLocation; it is a separate field from aMapLocManager,
	 * which enableMyLocation registers and stopLocation destroys.
	 */
	private LocationManagerProxy locationManager = null;

	private List<AroundInfo> aroundInfoList;
	private PullListViewUtil lvMessagelist;
	private NearMessageAdapter adapter;
	private Handler mHandler;
	/**
	 * One-based page sent with every list request; the buttons keep it between 1 and totalpage.
	 */
	private int pageNo = 1;
	private Dialog dialog;
	private View dialoaglayout;
	/**
	 * Search radius passed to getNearMessageList; the dialog only sets it to 3, 5, 10 or 50.
	 */
	private int distance = 3;
	/**
	 * When true, the next non-null fix sends a request and clears it, so each arming yields one
	 * automatic request.
	 */
	private boolean isfirst = true;
	/**
	 * Page count from the last reply; it starts at 2 so Next can be tried before any reply
	 * arrives.
	 */
	private int totalpage = 2;
	
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nearby_message);
		MyApp.getInstance().addActivity(this);

		// The same preferences are read in onResume for the sendMessage flag.
		sp = getSharedPreferences("common_data", Activity.MODE_PRIVATE);
		locationManager = LocationManagerProxy.getInstance(this);

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnright = (Button) findViewById(R.id.btn_right_title);
		btnright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Resets the shared fileName entry to empty before the compose screen opens.
				sp.edit().putString("fileName", "").commit();
				
				Intent intent = new Intent(Nearby_messageAct.this, SendMessageAct.class);
				startActivity(intent);
			}
		});
		
		Button btnPrevious = (Button)findViewById(R.id.btn_Previous);
		btnPrevious.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) { 
				// Paging needs a location fix; without lat and lon nothing is requested.
				if (lat != null && lon != null) {
					// Decrement first, then undo it: from page 1, pageNo becomes 0, is reset to 1,
					// and only a toast shows.
					pageNo--;
					if (pageNo<=0) {
						pageNo = 1;
						Toast.makeText(getApplicationContext(), "当前已是首页", Toast.LENGTH_SHORT).show();
					}else {
						if (HttpUtil.isNetworkAvailable(getApplicationContext())) {
							Common.Loading(Nearby_messageAct.this, "正在加载");
							NearbyridersMgr nearbyridersMgr = new NearbyridersMgr(Nearby_messageAct.this, handler);
							nearbyridersMgr.getNearMessageList(pageNo, lat, lon, distance, "Nearby_messageAct");
						} else {
							Toast.makeText(getApplicationContext(), "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					Toast.makeText(getApplicationContext(), "已是最后一页", Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
		
		Button btnNext = (Button)findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Incremented before the bound check; e.g. with totalpage 2 on page 2, pageNo
				// becomes 3, is clamped back to 2, and no request is sent.
				pageNo++;
				if (lat != null && lon != null &&  pageNo<=totalpage) {
					if (HttpUtil.isNetworkAvailable(getApplicationContext())) {
						Common.Loading(Nearby_messageAct.this, "正在加载");
						NearbyridersMgr nearbyridersMgr = new NearbyridersMgr(Nearby_messageAct.this, handler);
						nearbyridersMgr.getNearMessageList(pageNo, lat, lon, distance, "Nearby_messageAct");
					} else {
						Toast.makeText(getApplicationContext(), "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
					}
				}else {
					pageNo = totalpage;
					Toast.makeText(getApplicationContext(), "已是最后一页", Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh dialog view is inflated on each title click, so its radio state is
				// rebuilt from distance every time.
				LayoutInflater layoutInflater = LayoutInflater.from(Nearby_messageAct.this);
				dialoaglayout = layoutInflater.inflate(R.layout.dialog_near_message, null);
				dialog = new Dialog(Nearby_messageAct.this, R.style.MyDialog);
				dialog.setContentView(dialoaglayout);
				dialog.show();

				// Pre-checks the button matching distance; the change listener is attached
				// afterwards, so this does not trigger it.
				if (distance == 3) {
					RadioButton rab3 = (RadioButton) dialoaglayout.findViewById(R.id.rab_three);
					rab3.setChecked(true);
				}
				if (distance == 5) {
					RadioButton rab5 = (RadioButton) dialoaglayout.findViewById(R.id.rab_five);
					rab5.setChecked(true);
				}
				if (distance == 10) {
					RadioButton rab10 = (RadioButton) dialoaglayout.findViewById(R.id.rab_ten);
					rab10.setChecked(true);
				}
				if (distance == 50) {
					RadioButton rab50 = (RadioButton) dialoaglayout.findViewById(R.id.rab_Fifty);
					rab50.setChecked(true);
				}
				Button btn = (Button) dialoaglayout.findViewById(R.id.btn_distance);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						
						// Searches with the current pageNo and the chosen radius; without a fix
						// the dialog just closes.
						if (lat != null && lon != null) {
							Common.Loading(Nearby_messageAct.this, "正在搜索");
							NearbyridersMgr nearbyridersMgr = new NearbyridersMgr(Nearby_messageAct.this, handler);
							nearbyridersMgr.getNearMessageList(pageNo, lat, lon, distance, "Nearby_messageAct");
						}
						

					}
				});

				RadioGroup grpdistance = (RadioGroup) dialoaglayout.findViewById(R.id.grp_distance);
				grpdistance.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// distance changes as soon as a radio button is picked, even if no search
						// is run afterwards.
						if (R.id.rab_three == checkedId) {
							distance = 3;
						}
						if (R.id.rab_five == checkedId) {
							distance = 5;
						}
						if (R.id.rab_ten == checkedId) {
							distance = 10;
						}
						if (R.id.rab_Fifty == checkedId) {
							distance = 50;
						}
					}
				});
			}
		});

		// 设置可开启
		enableMyLocation();

		mHandler = new Handler();
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);

		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The adapter exists only after the first reply; its pending tasks are cancelled before
		// the activity is destroyed.
		if(adapter != null){
			adapter.cancelAllTasks();
		}
		NearbyridersMgr nearbyridersMgr = new NearbyridersMgr(Nearby_messageAct.this, handler);
		nearbyridersMgr.clearPosition(); //清除对方的位置
		Common.DestroyLoading(this);
		super.onDestroy();
	}

	private LocationManagerProxy aMapLocManager = null;
	/**
	 * 打开我的位置
	 * 
	 * @return
	 */
	public boolean enableMyLocation() {
		// With no network, no listener is registered; both paths return true.
		if (!HttpUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
			return true;
		}

		// 监连位置
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks for "lbs" fixes at most every 2000 ms and after at least 10 m of movement.
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);

		return true;
	}

	/**
	 * 重新加载
	 * 
	 * @return
	 */
	public boolean onReload() {
		if (!HttpUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
			return true;
		}
		// Coarse accuracy with no altitude, bearing or cost, so getBestProvider picks an enabled
		// provider that meets these.
		Criteria cri = new Criteria();
		// 准确度
		cri.setAccuracy(Criteria.ACCURACY_COARSE);
		// 海拔
		cri.setAltitudeRequired(false);
		// 方位
		cri.setBearingRequired(false);
		// 是否收费
		cri.setCostAllowed(false);

		String bestProvider = locationManager.getBestProvider(cri, true);

		// A time of 0 takes fixes as often as the provider sends them, limited only by the 10 m
		// distance.
		locationManager.requestLocationUpdates(bestProvider, 0, 10, this);

		return true;
	}

	@Override
	protected void onResume() {
		// Sets isfirst and location updates again so the list reloads on the next fix, then clears
		// the flag so this runs once.
		if (sp.getBoolean("sendMessage", false)) {
			locationManager = LocationManagerProxy.getInstance(this);
			isfirst = true;
			enableMyLocation();
			sp.edit().putBoolean("sendMessage", false).commit();
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		/**
		 * 页面暂停,取消位置服务
		 */
		disableMyLocation();

		// Stops and destroys aMapLocManager; only onCreate, or onResume with the flag set,
		// registers it again.
		stopLocation();
		super.onPause();
	}

	public void disableMyLocation() {
		// 取消位置服务

		locationManager.removeUpdates(this);

	}

	/**
	 * The plain Android callback is unused; fixes are handled in the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * Last known position; null until the first fix, and paging and distance searches check it
	 * first.
	 */
	private Double lat;
	private Double lon;

	/**
	 * Created when the activity is built, so replies are handled on that thread, the one that
	 * updates views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply hides the loading indicator; only what == 0 updates the screen.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				int page = bundle.getInt("page");
				 totalpage = bundle.getInt("totalpage");
				TextView tvMessagePage = (TextView) findViewById(R.id.tv_messagepage);
				tvMessagePage.setText("第" + page + "页(共"+totalpage+"页)");
				// The parcelable list holds one element, which is itself the List<AroundInfo> for
				// the page.
				ArrayList list = bundle.getParcelableArrayList("aroundInfoList");
				aroundInfoList = (List<AroundInfo>) list.get(0);

				lvMessagelist = (PullListViewUtil) findViewById(R.id.lv_messagelist);

				// Each reply builds a new adapter in place of the old one and attaches the refresh
				// listener again.
				adapter = new NearMessageAdapter(Nearby_messageAct.this, R.layout.item_nearmessage, aroundInfoList, handler, lvMessagelist);
				lvMessagelist.setAdapter(adapter);

				lvMessagelist.setXListViewListener(Nearby_messageAct.this);
				break;
			}
		}
	};

	/**
	 * Ends the pull-refresh animation and shows the current time from getCurrentDate.
	 */
	private void onLoad() {
		lvMessagelist.stopRefresh();
		lvMessagelist.setRefreshTime(getCurrentDate());
	}

	@Override
	public void onRefresh() {
		// After 2000 ms, sets isfirst and calls onReload so the next fix reloads; onLoad stops the
		// spinner without waiting for that reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isfirst = true;
				onReload();

				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		}, 2000);
	}

	private String getCurrentDate() {
		// Formats the current moment in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String str = sdf.format(date);
		return str;
	}


    /**
     * 停止高德服务
     */
    private void stopLocation() {
        // aMapLocManager is null after an earlier stop, so a second call skips the removal.
        if (aMapLocManager != null) {
        	aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }

	@Override
	public void onLocationChanged(AMapLocation location) {
		
		// Every fix updates lat and lon; only the first fix after isfirst is set sends a request
		// with the current pageNo and distance.
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			lat = geoLat;
			lon = geoLng;
			if (geoLat != null && geoLng != null && isfirst) {
				NearbyridersMgr nearbyridersMgr = new NearbyridersMgr(Nearby_messageAct.this, handler);
				nearbyridersMgr.getNearMessageList(pageNo, geoLat, geoLng, distance, "Nearby_messageAct");
				isfirst = false;
			}
		}
		
	}

}
