/*
 * Shows a paged list of nearby riders around the device's current position. onResume starts AMap
 * location updates through enableMyLocation. The first fix, gated by isfirst, stores lat/lon and
 * asks NearbyridersMgr for page pageNo within the current distance. The manager answers through
 * the handler field: message 0 fills the page label and list, 1 repeats the request, and 2 shows
 * an empty list. The previous/next buttons and the distance dialog reissue the same request from
 * the shared pageNo, distance, lat and lon, and they do nothing useful until a fix has arrived.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.PullListViewUtil;

import com.adapter.NearPeopleAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.Common;
import com.common.MyApp;
import com.entity.AroundRiders;
import com.manager.NearbyridersMgr;
import com.dormelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Nearby_ridersAct extends Activity implements PullListViewUtil.IXListViewListener,
		LocationListener, AMapLocationListener {
	private List <AroundRiders> list;
	private PullListViewUtil pointList;
	private int page;
	/**
	 * Starts at 2 until the first reply overwrites it from the bundle, so before then the next
	 * button allows up to page 2.
	 */
	private int totalpage = 2;
	private View dialoaglayout;
	private Dialog dialog;
	/**
	 * One-based page number shared by the buttons, the distance dialog and the location callback.
	 */
	private int pageNo = 1;
	/**
	 * Only 3, 5, 10 and 50 map to radio buttons in the distance dialog, so any other value would
	 * leave none checked.
	 */
	private int distance = 3;
	private Double lat;
	private Double lon;
	private Handler mHandler;
	private static final int SEARCH_SUCCESS=0;
	/**
	 * While true, the next location fix triggers a search and then clears it; onResume and
	 * onRefresh set it again.
	 */
	private boolean isfirst = true;
	private LocationManagerProxy locationManager = null;
	/**
	 * Holds the manager that has updates requested, so onPause can remove them; locationManager is
	 * only used by disableMyLocation.
	 */
	private LocationManagerProxy aMapLocManager = null;
	private NearPeopleAdapter np;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_riders);
		locationManager = LocationManagerProxy.getInstance(this);
		MyApp.getInstance().addActivity(this);
		// 返回键
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 上一页
		Button btnPrevious = (Button) findViewById(R.id.btn_Previous);
		btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a location no request is sent; only a toast is shown.
				if(lat!=null&&lon!=null){
					// Decrements before checking, so from page 1 it drops to 0, is reset to 1, and
					// the "first page" toast is shown.
					pageNo -= 1;
					if(pageNo <= 0){
						pageNo = 1;
						Toast.makeText(getApplicationContext(), "当前已是首页",
								Toast.LENGTH_SHORT).show();
					}else{
						if (HttpUtil.isNetworkAvailable(getApplicationContext())) {
							Common.Loading(Nearby_ridersAct.this, "正在搜索");
							// Replies must go to the handler field rather than mHandler, because
							// only the handler field's handleMessage reads the results.
							Handler handler=Nearby_ridersAct.this.handler;	
							NearbyridersMgr nearbyridersMgr=new NearbyridersMgr(Nearby_ridersAct.this, handler);
							nearbyridersMgr.getNearriderList(pageNo, lat, lon, distance,"Nearby_ridersAct");
						} else {
							Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
									Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "已是最后一页",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Increments first. For example, with pageNo 2 and totalpage 2 it becomes 3, fails
				// the check, and is set back to 2 with no request sent.
				pageNo += 1;
				if(lat!=null&&lon!=null&&pageNo<=totalpage){
					if(HttpUtil.isNetworkAvailable(getApplicationContext())){
						Common.Loading(Nearby_ridersAct.this, "正在搜索");
						Handler handler=Nearby_ridersAct.this.handler;	
						NearbyridersMgr nearbyridersMgr=new NearbyridersMgr(Nearby_ridersAct.this, handler);
						nearbyridersMgr.getNearriderList(pageNo, lat, lon, distance,"Nearby_ridersAct");
					}else{
						Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
								Toast.LENGTH_SHORT).show();
					}
				}else{			
						pageNo = totalpage;
						Toast.makeText(getApplicationContext(), "已是最后一页",
								Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 标题弹框
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The layout is inflated anew on each tap, so the checked radio button is restored
				// from distance below.
				dialoaglayout = LayoutInflater.from(Nearby_ridersAct.this)
						.inflate(R.layout.dialog_near_message, null);
				dialog = new Dialog(Nearby_ridersAct.this, R.style.MyDialog);
				dialog.setContentView(dialoaglayout);
				dialog.show();
				if(distance == 3){
					RadioButton rab3=(RadioButton) dialoaglayout.findViewById(R.id.rab_three);
					rab3.setChecked(true);
				}
				if(distance == 5){
					RadioButton rab5=(RadioButton) dialoaglayout.findViewById(R.id.rab_five);
					rab5.setChecked(true);
				}
				if(distance == 10){
					RadioButton rab10=(RadioButton) dialoaglayout.findViewById(R.id.rab_ten);
					rab10.setChecked(true);
				}
				if(distance == 50){
					RadioButton rab50=(RadioButton) dialoaglayout.findViewById(R.id.rab_Fifty);
					rab50.setChecked(true);
				}
				
				Button btn = (Button) dialoaglayout.findViewById(R.id.btn_distance);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// Re-searches the current page with whatever distance the radio group last
						// set.
						if(lat!=null&&lon!=null){
							Common.Loading(Nearby_ridersAct.this, "正在搜索");
							NearbyridersMgr nearbyridersMgr=new NearbyridersMgr(Nearby_ridersAct.this, handler);
							nearbyridersMgr.getNearriderList(pageNo, lat, lon, distance,"Nearby_messageAct");
						}
					}
				});
				RadioGroup grpdistance=(RadioGroup) dialoaglayout.findViewById(R.id.grp_distance);
				// distance changes as soon as a button is checked, even if the dialog is later
				// closed without pressing the confirm button.
				grpdistance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						
						if(R.id.rab_three==checkedId){
							distance = 3;
						}
						if(R.id.rab_five==checkedId){
							distance = 5;
						}
						if(R.id.rab_ten==checkedId){
							distance = 10;
						}
						if(R.id.rab_Fifty==checkedId){
							distance = 50;
						} 
					}
				});
			}
		});
		// 地图
		ImageView ivNearMap = (ImageView) findViewById(R.id.iv_near_ditu);
		ivNearMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle b=new Bundle();
				// The rider list is wrapped as the single element of lists1, the same packing the
				// handler unpacks with get(0). While list is still null before the first reply,
				// the map is not opened and a toast is shown.
				ArrayList lists1=new ArrayList();
				lists1.add(list);
				if(!"".equals(list)&&list!=null&&list.size()>0){
					b.putParcelableArrayList("pointlist", lists1);
					Intent intent=new Intent(Nearby_ridersAct.this,Nearby_ridersMapAct.class);
					intent.putExtras(b);
					startActivity(intent);
				}else{
					Toast.makeText(Nearby_ridersAct.this, "没有附近车友", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Used only to delay the pull-list callbacks; server replies arrive on the handler field
		// instead.
		mHandler = new Handler();
	}

	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	@Override
	protected void onPause() {
		// Stops location updates while the activity is hidden; onResume requests them again.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// 清楚位置信息
		NearbyridersMgr nearbyridersMgr=new NearbyridersMgr(this, handler);
		nearbyridersMgr.clearPosition();
		super.onDestroy();
	}
	// listview加载完毕
	private void onLoad() {
		
		pointList.stopRefresh();
		pointList.setRefreshTime(getCurrentDate());
	}

	@Override
	public void onRefresh() {
		// After 2000 ms, sets isfirst and requests location again so that the next fix reruns the
		// search. onLoad stops the spinner right away instead of waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isfirst = true;
				Nearby_ridersAct.this.onReload();
				Nearby_ridersAct.this.onLoad();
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

	// 加载定位
	public boolean onReload() {

		boolean result = true;
		if (HttpUtil.isNetworkAvailable(this)) {
			// Uses the AMap network provider with updates at most every 2000 ms and 10 m.
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		} else {
			Toast.makeText(this, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private String getCurrentDate() {
		// Supplies the "last refreshed" timestamp shown by the pull list.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = sdf.format(new Date());
		return str;
	}
	// 释放资源
	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	/**
	 * The plain Android LocationListener callbacks are empty; fixes are handled by the
	 * AMapLocation overload below.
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
	/**
	 * Same as onReload but also shows the loading dialog, which handleMessage cancels when a reply
	 * arrives. It returns true in both branches.
	 */
	public boolean enableMyLocation() {
		boolean result = true;
		if (HttpUtil.isNetworkAvailable(this)) {
			Common.Loading(this, "正在搜索");
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		} else {
			Toast.makeText(this, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	@Override
	protected void onResume() {
		locationManager = LocationManagerProxy.getInstance(this);
		// 每次进入activit刷新定位
		isfirst = true;
		// Runs on every resume, so coming back to the screen always searches again from the new
		// fix.
		enableMyLocation();
		super.onResume();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			 Double geoLat = location.getLatitude();
			 Double geoLng = location.getLongitude();
			// Stored on every fix, not just the first, so the buttons and the dialog always search
			// from the latest position.
			lat = geoLat;
			lon = geoLng;
			if (geoLat != null && geoLng != null && isfirst) {
				NearbyridersMgr nearbyridersMgr=new NearbyridersMgr(this, handler);
				nearbyridersMgr.getNearriderList(pageNo, geoLat, geoLng, distance,"Nearby_ridersAct");
				isfirst = false;
			}
		}
	}

     //后台返回结果
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			// The bundle carries page, totalpage and a list whose element 0 is the rider list.
			// pointList is looked up here, so it is null until the first reply of type 0 or 2.
			case 0:
				Bundle bundle=msg.getData();
				page=bundle.getInt("page");
				totalpage=bundle.getInt("totalpage");
				TextView tvroutepage = (TextView)findViewById(R.id.tv_routepage);
				tvroutepage.setText("第"+page+"页(共"+totalpage+"页)");
				ArrayList arraylist = bundle.getParcelableArrayList("aroundridersList");	
				list=(List<AroundRiders>) arraylist.get(0);
				pointList = (PullListViewUtil) findViewById(R.id.pointList);
				
				np = new NearPeopleAdapter(Nearby_ridersAct.this,
						list,handler);
				pointList.setAdapter(np);
				// Registering the listener here means onRefresh, and therefore onLoad, can only
				// fire after pointList has been set.
				pointList.setXListViewListener(Nearby_ridersAct.this);
				break;
				case 1:
	            	// Repeats the search with the current page, position and distance.
	            	NearbyridersMgr nearbyridersMgr=new NearbyridersMgr(Nearby_ridersAct.this, handler);
	        		nearbyridersMgr.getNearriderList(pageNo, lat, lon, distance,"Nearby_ridersAct");
					break;
				case 2:
					// Replaces the adapter with an empty list, so no riders are shown.
					pointList = (PullListViewUtil) findViewById(R.id.pointList);
					list=new ArrayList<AroundRiders>();
					np = new NearPeopleAdapter(Nearby_ridersAct.this,
							list,handler);
					pointList.setAdapter(np);
					pointList.setXListViewListener(Nearby_ridersAct.this);
            	break;
			}
		}
	 };
}
