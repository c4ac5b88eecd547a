/*
 * Lists the user's car friends, either those the user follows or those following the user, one
 * server page at a time; every query needs the current location. onCreate starts AMap updates
 * through enableMyLocation. The first fix stores lat/lon and, while isfirst is true, asks
 * MyFriendMgr for page pageNo under the current menuName. Replies arrive on handler: what 0
 * installs the returned page and page counts, what 3 installs an empty list, and what 1 runs the
 * query again. The previous and next buttons and the radio group re-query with the stored
 * coordinates. Pull-to-refresh sets isfirst again and requests a new fix, so the next AMap fix
 * reloads the list.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.adapter.MyFriendAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.Common;
import com.common.MyApp;
import com.entity.Myfriend;
import com.manager.MyFriendMgr;
import com.manager.NearbyridersMgr;
import com.dormelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFriendAct extends Activity implements LocationListener,
	AMapLocationListener, PullListViewUtil.IXListViewListener {
	/**
	 * Assigned only inside handler cases 0 and 3. The pull listener is attached at the same point,
	 * so onRefresh and onLoad only run once this is set.
	 */
	private PullListViewUtil lvMyfrinds;
	private MyFriendAdapter adapter;
	/**
	 * Sent as the query type. The radio group switches it between its two labels; the initial
	 * value matches rb_ifocuson, which onCreate checks.
	 */
	private String menuName = "我关注的";
	private String Username;
	/**
	 * Both stay null until the first AMap fix. Paging and postSign issue no query while either is
	 * null.
	 */
	private Double lat;
	private Double lon;
	private Dialog dialog;
	private LocationManagerProxy locationManager = null;
	/**
	 * Allows exactly one friend query per run of location fixes; onRefresh sets it back to true.
	 */
	private boolean isfirst = true;
	private int page;
	/**
	 * 1-based page requested from the server. totalpage starts at 2 and is replaced by the value
	 * in each reply.
	 */
	private int pageNo = 1;
	private int totalpage =2;
	//高德
	private LocationManagerProxy aMapLocManager = null;
	private Handler mHandler;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					lvMyfrinds = (PullListViewUtil) findViewById(R.id.lv_myfrinds);
					Bundle b = msg.getData();
					ArrayList list1 = b.getParcelableArrayList("list");
					List<Myfriend> mylist= (List<Myfriend>) list1.get(0);
					// For example page 2 and totalpage 5 make the label read "第2页(共5页)".
					page=b.getInt("page");
					totalpage=b.getInt("totalpage");
					TextView tvroutepage =(TextView) findViewById(R.id.tv_messagepage);
					tvroutepage.setText("第" + page + "页"+"(共"+totalpage+"页)");
					
					adapter = new MyFriendAdapter(MyFriendAct.this, mylist, handler,
							menuName);
					lvMyfrinds.setAdapter(adapter);
					lvMyfrinds.setXListViewListener(MyFriendAct.this);
					break;
				// Re-runs the query for the current menu and page with the stored coordinates.
				case 1:
					MyFriendMgr friendMgr = new MyFriendMgr(MyFriendAct.this,
							handler);
					friendMgr.findMyfriend(menuName, "MyFriendAct",pageNo,lat,lon);
					adapter.notifyDataSetChanged();
					break;
				// Installs an empty adapter, which clears any earlier rows.
				case 3:
					lvMyfrinds = (PullListViewUtil) findViewById(R.id.lv_myfrinds);	
					List<Myfriend> mylists = new ArrayList<Myfriend>();
					adapter = new MyFriendAdapter(MyFriendAct.this, mylists, handler,
							menuName);
					lvMyfrinds.setAdapter(adapter);
					lvMyfrinds.setXListViewListener(MyFriendAct.this);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_friend);
		locationManager = LocationManagerProxy.getInstance(this);
		MyApp.getInstance().addActivity(this);
		TextView title =(TextView) findViewById(R.id.tv_title);
		title.setText("车友管理");
		ImageButton btnback =(ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MyFriendAct.this.finish();
			}
	   
		});
		Button btnPrevious =(Button) findViewById(R.id.btn_Previous);
		btnPrevious.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(lat !=null && lon!=null){
					// Decrement first, then clamp: on page 1 pageNo drops to 0, is reset to 1, and
					// only the first-page toast appears.
					pageNo--;
					if(pageNo <=0){
						pageNo =1;
						Toast.makeText(getApplicationContext(),"当前已是首页",
										Toast.LENGTH_SHORT).show();
					}else{
					    if (HttpUtil.isNetworkAvailable(getApplicationContext())) {
							Common.Loading(MyFriendAct.this, "正在加载");
							MyFriendMgr friendMgr = new MyFriendMgr(MyFriendAct.this,
									handler);
							friendMgr.findMyfriend(menuName, "MyFriendAct",pageNo,lat,lon);
						} else {
							Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
									Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(getApplicationContext(),"已是最后一页", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		Button btnNext =(Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Increment first, then check. With totalpage 3, going from page 3 gives pageNo 4,
				// which fails the test and is set back to 3.
				pageNo++;
				if(lat !=null && lon!=null && pageNo<=totalpage){
					
					if (HttpUtil.isNetworkAvailable(getApplicationContext())) {
						Common.Loading(MyFriendAct.this, "正在加载");
						MyFriendMgr friendMgr = new MyFriendMgr(MyFriendAct.this,
								handler);
						friendMgr.findMyfriend(menuName, "MyFriendAct",pageNo,lat,lon);
					} else {
						Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					pageNo=totalpage;
					Toast.makeText(getApplicationContext(),"已是最后一页", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		RadioGroup myfriendRadiogroup = (RadioGroup) findViewById(R.id.myfriend_radiogroup);
		RadioButton ifocuson = (RadioButton) findViewById(R.id.rb_ifocuson);
		// Checked before the listener is attached, so startup does not fire postSign.
		ifocuson.setChecked(true);
		myfriendRadiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (arg1 == R.id.rb_FocusOnMy) {
					menuName = "关注我的";
				}
				if (arg1 == R.id.rb_ifocuson) {
					menuName = "我关注的";
				}
				// The query keeps the current pageNo; switching menus does not return to page 1.
				postSign(menuName);

			}
		});
		enableMyLocation();
		// Used only to delay the refresh and load-more runnables by 2000 ms.
		mHandler = new Handler();
	}
	@Override
	protected void onDestroy(){
		// Clears the user's stored position through NearbyridersMgr before location listening
		// stops.
		NearbyridersMgr  nearbyridersMgr =new NearbyridersMgr(this, handler);
		nearbyridersMgr.clearPosition();
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates((AMapLocationListener) this);
		}
		locationManager.removeUpdates((AMapLocationListener) this);

		Common.cancelLoading();
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	public void postSign(String method) {
		if (HttpUtil.isNetworkAvailable(this)) {
			MyFriendMgr friendMgr = new MyFriendMgr(this, handler);
			// Only the null checks on lat and lon can fail here, since both are Doubles.
			if (!"".equals(lat) && !"null".equals(lat) && lat!= null && !"".equals(lon) && !"null".equals(lon) && lon!= null) {
				Common.Loading(this, "正在加载");
				friendMgr.findMyfriend(method, "MyFriendAct",pageNo,lat,lon);
			} else {
				Toast.makeText(this, "获取失败,请退出重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 使用高德定位服务
	 */
	public boolean enableMyLocation() {
		boolean result = true;
		if (HttpUtil.isNetworkAvailable(this)) {
			Common.Loading(this, "正在加载");
			// Uses the "lbs" provider with a minimum interval of 2000 ms and a minimum distance of
			// 10 m; fixes arrive in onLocationChanged(AMapLocation).
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		} else {
			Toast.makeText(this, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	private void onLoad() {
		lvMyfrinds.stopRefresh();
		lvMyfrinds.setRefreshTime(getCurrentDate());
	}

	/**
	 * Asks locationManager for coarse accuracy without altitude, bearing or cost, then requests
	 * updates from the best enabled provider with no minimum interval and a 10 m minimum distance.
	 */
	public boolean onReload() {
		boolean result = true;
		if (HttpUtil.isNetworkAvailable(this)) {

			Criteria cri = new Criteria();
			cri.setAccuracy(Criteria.ACCURACY_COARSE);
			cri.setAltitudeRequired(false);
			cri.setBearingRequired(false);
			cri.setCostAllowed(false);

			// 获取产生定位事件的方式
			String bestProvider = locationManager.getBestProvider(cri, true);

			// 根据提供发，最小时间、最小距离、监听器的定位方式
			locationManager.requestLocationUpdates(bestProvider, 0, 10, this);
		} else {
			Toast.makeText(this, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		return result;

	}

	@Override
	public void onRefresh() {
		// After 2 s it re-arms isfirst and requests a fix. onLoad stops the refresh spinner right
		// away, before any new page has arrived.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				isfirst = true;
				onReload();
				onLoad();
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		locationManager = LocationManagerProxy.getInstance(this);
		super.onResume();
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 2000);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * Timestamp such as "2020-01-31 08:05:09", shown as the list's last refresh time.
	 */
	private String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date curDate = new Date();

		String str = sdf.format(curDate);

		return str;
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
	 * Every fix replaces lat/lon, which the buttons and postSign then use. Only a fix that arrives
	 * while isfirst is true starts a query.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			lat= geoLat;
			lon=geoLng;
			if (lat != null && lon != null) {
				if(isfirst){
					MyFriendMgr friendMgr = new MyFriendMgr(this, handler);
					friendMgr.findMyfriend(menuName, "MyFriendAct",pageNo,lat,lon);
					isfirst = false;
				}
			}			

		}
	}
}
