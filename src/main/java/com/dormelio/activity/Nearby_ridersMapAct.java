/*
 * Shows nearby riders on an AMap map, one red flat marker per rider from the "pointlist" intent
 * extra, with a custom info window for each marker that can open a nearby-friend screen or follow
 * or unfollow that rider. initMap and setUpMap register this activity as the map's location
 * source, so the map drives activate and deactivate, and the first location fix centres the
 * camera. Tapping a marker stores it in marker2, and render records the matching rider index in
 * dialogid. Follow and unfollow requests report back through handler, which hides marker2's window
 * and updates the rider at dialogid, so render must have run for that rider first.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.common.MyApp;
import com.entity.AroundRiders;
import com.manager.AttentionMgr;
import com.manager.NearbyridersMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class Nearby_ridersMapAct extends Activity implements AMapLocationListener, AMap.OnMarkerClickListener, LocationSource, AMap.InfoWindowAdapter {
	private MapView mMapView;// 地图的声明
	private AMap aMap;// 地图控制器
	private MapView mapView;
	// 地图中用到的参数
	private LatLonPoint lp;// 经纬度
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private LocationManagerProxy locationManager = null;
	private View popUpView;
	/**
	 * Holds every marker added in onCreate, in the same order as poilist.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	/**
	 * The marker tapped most recently, used so handler can close its info window after a follow
	 * change.
	 */
	private Marker marker2;
	private GeoPoint point;
	private SharedPreferences sp;
	/**
	 * Index into poilist of the rider whose info window render bound last; handler writes the
	 * follow state at this index.
	 */
	private int dialogid;
	private List<AroundRiders> poilist;
	private Marker marker=null;
	private LayoutInflater inflater ;
	 private boolean first = true;
	 //处理所有handler的消息
	 private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Message 1 marks the rider as followed and message 2 as unfollowed; the next
				// render of that marker then shows the other button.
				if(msg.what==1){
					if(marker2!=null){
						marker2.hideInfoWindow();
					}
					poilist.get(dialogid).setHasAttented(true);
				}if(msg.what==2){
					if(marker2!=null){
						marker2.hideInfoWindow();
					}
					poilist.get(dialogid).setHasAttented(false);
				}
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearbyriders_map);
		MyApp.getInstance().addActivity(this);
		//标题填充
				TextView tvTitle = (TextView) findViewById(R.id.tv_title);
				tvTitle.setText("附近车友");
				ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
				btnback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mapView= (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// The extra is a list whose first element is itself the rider list, so the riders are
		// unwrapped from index 0.
		ArrayList list = intent.getExtras().getParcelableArrayList("pointlist");
		poilist = (List<AroundRiders>) list.get(0);
		// 为每个车友添加标记
		for (int i = 0; i < poilist.size(); i++) {
			MarkerOptions markerOption = new MarkerOptions();
			// Latitude and longitude are parsed from strings with Double.valueOf, so a non-numeric
			// value throws NumberFormatException and stops onCreate.
			markerOption.position(new LatLng(Double.valueOf(poilist.get(i).getLat()), Double.valueOf(poilist.get(i).getLon())));
			markerOption.title(poilist.get(i).getUsername());
			markerOption.perspective(true);
			markerOption.draggable(true);
			markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.da_marker_red)));
			markerOption.setFlat(true);
			marker = aMap.addMarker(markerOption);
			markers.add(marker);
		}
	}

	private void initMap() {
		// The null check keeps the listeners and location layer from being registered twice if
		// initMap is called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位模式
		aMap.setInfoWindowAdapter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stopping location updates on pause releases the location manager while the screen is
		// hidden.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(Location arg0) {
		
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

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null && aLocation != null) {
			// Only the first fix is passed to the map and moves the camera to zoom level 14; later
			// fixes are ignored because first is then false.
			if(first){
			mListener.onLocationChanged(aLocation);// 显示系统图层定位标识信息。
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);// 根据相机角度，同步旋转定位角度，保持定位标注指向正北。
			lp = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
			first= false;
			LatLng latLng = new LatLng(lp.getLatitude(), lp.getLongitude());
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default click handling in place, which is what shows
		// the info window built by the adapter below.
		if(marker!=null){
			marker2 = marker;
		}
		return false;
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.mark_window_info, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Both adapter callbacks inflate the same layout and fill it through render, so the window
		// looks the same either way.
		View infoWindow = getLayoutInflater().inflate(R.layout.mark_window_info, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(final Marker marker, View view) {
		if(poilist!=null){
			for(int i=0;i<poilist.size();i++){
			// Riders are matched to the marker by username against its title; with duplicate
			// usernames the last match sets dialogid and the final button bindings.
			if(poilist.get(i).getUsername().equals(marker.getTitle())){
			dialogid=i;
			TextView textView = (TextView) view.findViewById(R.id.location);
			textView.setText(poilist.get(i).getUsername());
			Button btnQzt = (Button) view.findViewById(R.id.btn_qzt);
			btnQzt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the marker's coordinates to Near_MyfriendAct and closes this map, so
					// going back does not return here.
					Intent intent = new Intent(Nearby_ridersMapAct.this, Near_MyfriendAct.class);
					intent.putExtra("longitude", marker.getPosition().longitude);
					intent.putExtra("latitude", marker.getPosition().latitude);
					startActivity(intent);
					finish();
				}
			});
			Button btnGuanzhu=(Button) view.findViewById(R.id.btn_guanzhu);
			Button btnYiguanzhu=(Button) view.findViewById(R.id.btn_yiguanzhu);
			if(poilist.get(i).isHasAttented()){
				// Only the button matching the current state is shown.
				btnYiguanzhu.setVisibility(View.VISIBLE);
				btnGuanzhu.setVisibility(View.GONE);
				btnYiguanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The target username is stored under "gz_username" in shared preferences
						// before the request is made, instead of being passed as an argument.
						sp.edit().putString("gz_username", marker.getTitle()).commit();
						NearbyridersMgr attentionMgr = new NearbyridersMgr(Nearby_ridersMapAct.this, handler);
						attentionMgr.removeAttention();
					}
				});
			}else{
			btnGuanzhu.setVisibility(View.VISIBLE);
			btnYiguanzhu.setVisibility(View.GONE);
			btnGuanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sp.edit().putString("gz_username", marker.getTitle()).commit();
					AttentionMgr attentionMgr = new AttentionMgr(Nearby_ridersMapAct.this, handler);
					attentionMgr.addAttention();
				}
			});
			}
			}
		  }
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// With no network the toast is shown and mListener stays unset, so onLocationChanged does
		// nothing until activate succeeds.
		if (!HttpUtil.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}else{
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 参数依次为定位provider、时间间隔（毫秒）、距离间隔（米）、定位监听者
			mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
		 }
		}
	}

	@Override
	public void deactivate() {
		// Removing updates, destroying the manager and setting it to null lets the next activate
		// create a fresh manager.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	

}
