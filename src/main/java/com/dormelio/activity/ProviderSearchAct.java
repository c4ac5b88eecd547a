/*
 * Shows a paged list of dealers that can be filtered by province, city and address text and sorted
 * by one of three tabs. On create it reads the login state and starts a network location request.
 * The first fix supplies the coordinates for the initial search, and a 12-second runnable
 * re-requests location until a fix arrives. Each search sends a parameter map and the current list
 * to a ProviderSearchMgr that holds the shared handler. The handler's messages install results,
 * clear the list or apply a chosen province or city. Most triggers reset pageNo, providers and
 * adapter first, while scrolling to the bottom keeps them and asks for the next page.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.DevInfoUtil;
import basic.util.HttpUtil;
import basic.util.ImageAnimatioin;
import basic.util.StringUtil;

import com.adapter.ProviderAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.common.Common;
import com.common.MyApp;
import com.entity.Provider;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经销商查询
 */
public class ProviderSearchAct extends Activity implements AMapLocationListener,Runnable,OnScrollListener{
	private TextView tvProvince;
	private TextView tvCity;
	private EditText edSearch;
	private ImageView ivDelete;
	private ImageView ivSearch;
	private ProviderAdapter adapter;
	private ListView lvList;
	private ImageView ivSelectedItem = null;
	private int itemWidthsize = 3;
	private int itemWidth = 0;
	private int startX = 0;
	private SharedPreferences sp;
	private Double geoLat;
	private Double geoLng;
	private LocationManagerProxy aMapLocManager = null;
	private ProgressDialog dialogLoading;
	/**
	 * Cleared by search() and set once the first location fix is used, so only that fix starts a
	 * dealer search; later fixes only update aMapLocation.
	 */
	private boolean first;
	private Handler handlers = new Handler();
	private AMapLocation aMapLocation;
	/**
	 * Sort tab index, 0, 1 or 2 to match the three buttons, sent as the "type" parameter.
	 */
	private int type = 0;
	/**
	 * Page to request; reset to 1 for a fresh search and raised by one when the list is scrolled
	 * to its end while pageNo is below totalpage.
	 */
	private int pageNo = 1;
	private int totalpage = 2;
	private List<Provider> providers = new ArrayList<Provider>();
	/**
	 * Adapter index of the last visible row, set in onScroll and compared with the last item index
	 * to detect the bottom of the list.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	private boolean isLogin = false;
	/**
	 * Every ProviderSearchMgr this activity creates is given this handler, and each message first
	 * dismisses the shared loading indicator.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList list = bundle
						.getParcelableArrayList("dealers");
				totalpage=bundle.getInt("totalpage");
				// The parcelable list carries the dealer list as its first element.
				providers = (List<Provider>) list.get(0);
				// A null adapter means a reset search cleared it, so a new adapter is built over
				// the new list; otherwise the existing adapter is told to redraw.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new ProviderAdapter(
							ProviderSearchAct.this, R.layout.item_provider_search,
							providers, lvList);
					lvList.setAdapter(adapter);
				}
				lvList.setOnScrollListener(ProviderSearchAct.this);
				break;
			case 1:
				// Shows an empty list by binding a fresh adapter to a new empty list.
				providers = new ArrayList<Provider>();
				adapter = new ProviderAdapter(
						ProviderSearchAct.this, R.layout.item_provider_search,
						providers, lvList);
				lvList.setAdapter(adapter);
				break;
			case 8:
				String city = msg.getData().getString("city");
				tvCity.setText(city);
				// A chosen city starts a fresh search from page 1 and keeps the current province.
				pageNo = 1;
				providers = new ArrayList<Provider>();
				adapter=null;				
				searchDealer();
				break;
			case 9:
				String province = msg.getData().getString("province");
				tvProvince.setText(province);
				pageNo = 1;
				providers = new ArrayList<Provider>();
				adapter=null;
				// The city is cleared because it belonged to the previous province.
				tvCity.setText("");
				searchDealer();
				break;
			default:
				break;
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_provider_search);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("经销商查询");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// tab underline that slides under the selected sort button
		{
			ivSelectedItem = new ImageView(this);
			// Each of the three tabs takes a third of the screen width: a 1080-pixel-wide device
			// gives itemWidth 360, so the underline sits at x 0, 360 or 720.
			itemWidth = DevInfoUtil.getDeviceWidth(this) / itemWidthsize;
			ivSelectedItem
					.setBackgroundResource(R.drawable.iv_provider_search_baseline);

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			RelativeLayout rlTabBaseLine = (RelativeLayout) this
					.findViewById(R.id.rl_tabhost_baseline);
			rlTabBaseLine.addView(ivSelectedItem, param);
			
			Button btnFujin = (Button) findViewById(R.id.btn_fujin);
			btnFujin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The slide starts from startX, the underline's current position, so startX
					// must be set to the tab's new x after each animation.
					ImageAnimatioin.SetImageSlide(ivSelectedItem, startX, 0, 0, 0);
					startX = itemWidth * 0;
					type=0;
					pageNo=1;
					providers = new ArrayList<Provider>();
					// Nulling the adapter makes the next result message build a fresh adapter over
					// the new list.
					adapter=null;
					searchDealer();
				}
			});
			
			Button btnHaoping = (Button) findViewById(R.id.btn_haoping);
			btnHaoping.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageAnimatioin.SetImageSlide(ivSelectedItem, startX, itemWidth*1, 0, 0);
					startX = itemWidth*1;
					type=1;
					pageNo=1;
					providers = new ArrayList<Provider>();
					adapter=null;
					searchDealer();
				}
			});
			
			Button btnRenqi = (Button) findViewById(R.id.btn_renqi);
			btnRenqi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageAnimatioin.SetImageSlide(ivSelectedItem, startX, itemWidth*2, 0, 0);
					startX = itemWidth*2;
					type=2;
					pageNo=1;
					providers = new ArrayList<Provider>();
					adapter=null;
					searchDealer();
				}
			});
		}	
		
		initView();
		
		sp = getSharedPreferences("common_data",Context.MODE_PRIVATE);
		// Stored so that onResume can detect a login or logout made on another screen.
		isLogin=StringUtil.isBlank(sp.getString("acount", ""))?false:true;
		search();
	}

	@Override
	protected void onResume() {
		sp = getSharedPreferences("common_data",
				Context.MODE_PRIVATE);
		
		// toggle the favourite flag of the dealer changed on the detail screen
		if(null != adapter&&!"".equals(sp.getString("provider_position", ""))){
			int position=Integer.parseInt(sp.getString("provider_position", ""));
			if("0".equals(providers.get(position).getFavourite())){
				providers.get(position).setFavourite("1");
			} else{
				providers.get(position).setFavourite("0");
			}
			adapter.notifyDataSetChanged();
		}
		// Equal values mean the login state changed: the user was logged in and the account is now
		// blank, or the reverse. The search is then rerun and isLogin refreshed.
		if(isLogin==StringUtil.isBlank(sp.getString("acount", ""))){
			search();
			isLogin=StringUtil.isBlank(sp.getString("acount", ""))?false:true;
		}
		sp.edit().putString("provider_position", "").commit();
		// A non-null dialog shows that search() passed the network check. With no fix yet and the
		// manager nulled by onPause, location requests are restarted.
		if (aMapLocation == null && aMapLocManager == null && dialogLoading != null) {
			run();
		}
		super.onResume();
	}

	public void search() {
		this.first = false;
		// Location is requested only when a network is available; otherwise a toast is shown and
		// no search starts.
		if (HttpUtil.isNetworkAvailable(this)) {
			dialogLoading = new ProgressDialog(this);
			dialogLoading.setProgressStyle(-2);
			dialogLoading.setTitle("温馨提示");
			dialogLoading.setMessage("正在加载");
			dialogLoading.setIndeterminate(false);
			dialogLoading.setCancelable(true);
			dialogLoading.show();
			aMapLocManager = LocationManagerProxy.getInstance(this);
			// Requests network-based fixes at most every 2000 ms or every 10 m of movement,
			// delivered to onLocationChanged(AMapLocation).
			aMapLocManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, this);
			handlers.postDelayed(this, 12000);// retry if no location arrives in time
		} else {
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void initView() {
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		edSearch = (EditText) findViewById(R.id.ed_provider_search);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		lvList = (ListView) findViewById(R.id.lv_list);

		ivDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edSearch.setText("");
			}
		});

		edSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// The delete and search icons appear only while the field has text.
				if (s.length() > 0) {
					ivDelete.setVisibility(View.VISIBLE);
					ivSearch.setVisibility(View.VISIBLE);
				} else {
					ivDelete.setVisibility(View.GONE);
					ivSearch.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		tvProvince.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new manager is built per tap with this activity's handler; the handler's case
				// 9 applies the chosen province.
				ProviderSearchMgr providerSearchMgr=new ProviderSearchMgr(ProviderSearchAct.this,handler);
				providerSearchMgr.ProviderProvince();
			}
		});
		
		tvCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A city can only be chosen after a specific province; an empty province or "全部"
				// shows a toast instead.
				if("".equals(tvProvince.getText().toString().trim())||tvProvince.getText().toString().trim()==null||"全部".equals(tvProvince.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), "请先选择省份", Toast.LENGTH_SHORT).show();
				}else{
					ProviderSearchMgr providerSearchMgr=new ProviderSearchMgr(ProviderSearchAct.this,handler);
					providerSearchMgr.ProviderCity(tvProvince.getText().toString());
				}
			}
		});
		
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pageNo = 1;
				providers = new ArrayList<Provider>();
				adapter=null;
				searchDealer();
			}
		});
	}

	public void searchDealer() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		String province=tvProvince.getText().toString();
		String city=tvCity.getText().toString();
        // The "全部" choice means no filter and is sent as an empty string.
        if("全部".equals(province)){province="";}
        if("全部".equals(city)){city="";}
		Map<String, String> map = new HashMap<String, String>();
		// Before any fix, geoLng and geoLat are null, and String.valueOf sends them as the text
		// "null".
		map.put("longitude", String.valueOf(geoLng));
		map.put("latitude", String.valueOf(geoLat));
		map.put("page.curPage", pageNo + "");
		map.put("province", province);
		map.put("city", city);
		map.put("type", String.valueOf(type));
		map.put("address", edSearch.getText().toString().trim());
		// These entries are added last, so any key also returned by SysParam.praram replaces the
		// value set above.
		map.putAll(SysParam.praram(this, Constants.dealerDistancePage));
		ProviderSearchMgr mgr=new ProviderSearchMgr(this, handler);
		// The current list is passed along. On a next-page request it still holds the earlier
		// pages; reset paths pass a new empty list.
		mgr.searchDealer(map, providers);
	}
	
	/**
	 * These LocationListener callbacks do nothing; only the AMapLocation variant below acts on a
	 * fix.
	 */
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
	public void onLocationChanged(AMapLocation location) {
		// Any callback closes the dialog shown by search(), even one with a null location.
		if (dialogLoading != null)
			dialogLoading.dismiss();
		if (location != null) {
			aMapLocation = location;
			if (!first) {
				geoLat = location.getLatitude();
				geoLng = location.getLongitude();
				pageNo = 1;
				providers = new ArrayList<Provider>();
				adapter=null;
				searchDealer();
				first = true;
			}
		}
	}
	/**
	 * Updates are restarted by search(), or by run() on resume while no fix has arrived.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Removes the pending retry so no location request restarts while the activity is paused.
		handlers.removeCallbacks(this);
		stopLocation();
	}

	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// A null aMapLocManager is what onResume checks to know that updates are stopped.
		aMapLocManager = null;
	}

	@Override
	public void run() {
		// Runs 12 s after search() or after its own last run. While no fix has arrived it requests
		// updates again and reschedules itself, repeating until a fix arrives or onPause removes
		// it.
		if (aMapLocation == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, this);
			handlers.postDelayed(this, 12000);// retry if no location arrives in time
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, first visible row 15 with 5 rows on screen gives index 19.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(adapter!=null){
			int itemsLastIndex = adapter.getCount() - 1;
			int lastIndex = itemsLastIndex;
			// With 20 items the last index is 19. Stopping there with pageNo 1 and totalpage 3
			// requests page 2; when pageNo has reached totalpage, a toast says everything is
			// loaded.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE&& visibleLastIndex == lastIndex) {
				// scrolled to the bottom: load the next page
				if(pageNo < totalpage){
					pageNo++;
					searchDealer();
				}else{
					Toast.makeText(this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
