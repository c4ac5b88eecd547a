/*
 * Lists maintenance packages near the user, page by page, filtered by province, city and search
 * text. With the network up, it shows a loading dialog, starts AMap location updates and arms a
 * 12-second timeout. The first fix, or a null location, triggers searchDealer, which builds the
 * request map and hands it to MaintenancePackageMgr. Results and province/city picks from
 * ProviderSearchMgr come back to the handler by message code. Scrolling to the last row while idle
 * asks for the next page until totalpage is reached. onPause stops location and the timeout.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;

import com.adapter.MaintenanceListAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.Common;
import com.common.MyApp;
import com.entity.Special;
import com.manager.MaintenancePackageMgr;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenancePackageAct extends Activity implements
		AMapLocationListener, Runnable, AbsListView.OnScrollListener {

	/**
	 * Null whenever location is stopped; onResume relies on that to know updates must be
	 * restarted.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Set on the first non-null fix; while it stays null, run() keeps retrying and onResume may
	 * restart updates.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private Handler handlers = new Handler();
	/**
	 * False until the first non-null fix, so only that fix stores coordinates and starts a search.
	 */
	private boolean first;
	private ProgressDialog dialogLoading;
	private TextView tvProvince;
	private TextView tvCity;
	private EditText edSearch;
	private ListView lvList;
	private MaintenanceListAdapter adapter;
	private int visibleLastIndex = 0;
	private int pageNo = 1;
	/**
	 * Starts at 2 so one next-page request is allowed before the first response sets the real
	 * count.
	 */
	private int totalpage = 2;
	private List<Special> specials = new ArrayList<Special>();
	private String couponType = "";
	/**
	 * Null until the first fix, so searchDealer sends empty coordinates. Later updates do not
	 * change them, so every page uses the first fix.
	 */
	private Double geoLat;
	private Double geoLng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_maintenance_package);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("维保套餐");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置软件盘隐藏，输入法不会自动弹起
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Without a network there is no dialog and no location request. dialogLoading stays null,
		// which also keeps onResume from starting location later.
		if (HttpUtil.isNetworkAvailable(this)) {
			dialogLoading = new ProgressDialog(this);
			dialogLoading
					.setProgressStyle(-2);
			dialogLoading.setTitle("温馨提示");
			dialogLoading.setMessage("正在加载");
			dialogLoading.setIndeterminate(false);
			dialogLoading.setCancelable(true);
			dialogLoading.show();

			aMapLocManager = LocationManagerProxy.getInstance(this);
			// Asks for updates with a 2000 ms interval and a distance of 10, delivered to this
			// activity's onLocationChanged.
			aMapLocManager.requestLocationUpdates(
					"lbs", 2000, 10, this);

			// Arms the timeout: run() fires after 12 s and retries if no fix came in by then.
			handlers.postDelayed(this, 12000);
		} else {
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络", Toast.LENGTH_SHORT)
					.show();
		}
		initView();
	}

	public void initView() {
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		edSearch = (EditText) findViewById(R.id.ed_provider_search);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		lvList = (ListView) findViewById(R.id.lv_list);

		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edSearch.setText("");
			}
		});
		edSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// The clear and search icons are shown only while the field holds text, so an
				// empty search cannot be started from the icon.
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

		tvProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(
						MaintenancePackageAct.this, handler);
				// The chosen province comes back to the handler as message 9.
				providerSearchMgr.ProviderProvince();
			}
		});

		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A city list only makes sense for a concrete province, so an empty province or
				// the catch-all value (which searchDealer turns into "") is refused with a toast.
				// The city comes back as message 8.
				if (!"".equals(tvProvince.getText().toString().trim())
						&& tvProvince.getText().toString().trim() != null
						&& !"全部".equals(tvProvince.getText().toString().trim())) {
					ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(
							MaintenancePackageAct.this, handler);
					providerSearchMgr.ProviderCity(tvProvince.getText()
							.toString());
				} else {
					Toast.makeText(getApplicationContext(), "请先选择省份",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new search restarts at page 1 with a fresh list, and the null adapter makes
				// the handler build a new one for the results.
				pageNo = 1;
				specials = new ArrayList<Special>();
				adapter = null;
				searchDealer();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the shared loading indicator for every message code, including pick
			// results.
			Common.cancelLoading();
			Bundle bundle;
			ArrayList<?> arraylist;
			switch (msg.what) {
			case 0:
				bundle = msg.getData();
				arraylist = bundle.getParcelableArrayList("dealers");
				totalpage = bundle.getInt("totalpage");
				// The manager wraps the result list as the first element of the parcelable list;
				// it replaces specials, which is passed back to dealerCombo on the next request.
				specials = (List<Special>) arraylist.get(0);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new MaintenanceListAdapter(
							MaintenancePackageAct.this,
							R.layout.item_mantenance_list, specials);
					lvList.setAdapter(adapter);
				}
				// Scroll listening starts only after results arrive, so load-more cannot fire on
				// an empty list.
				lvList.setOnScrollListener(MaintenancePackageAct.this);
				break;

			case 1:
				// Shows an empty list in a fresh adapter instead of the previous results.
				specials = new ArrayList<Special>();
				adapter = new MaintenanceListAdapter(
						MaintenancePackageAct.this,
						R.layout.item_mantenance_list, specials);
				lvList.setAdapter(adapter);
				break;

			case 8:
				bundle = msg.getData();
				String city = bundle.getString("city");
				tvCity.setText(city);
				pageNo = 1;
				specials = new ArrayList<Special>();
				adapter = null;
				searchDealer();
				break;

			case 9:
				bundle = msg.getData();
				String province = bundle.getString("province");
				tvProvince.setText(province);
				pageNo = 1;
				specials = new ArrayList<Special>();
				adapter = null;
				// A new province invalidates the chosen city, so it is cleared before the search.
				tvCity.setText("");
				searchDealer();
				break;
			default:
				break;
			}
		}
	};

	public void searchDealer() {
		// 隐藏软键盘
		((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(MaintenancePackageAct.this
						.getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		String province = tvProvince.getText().toString();
		String city = tvCity.getText().toString();
		// The catch-all choice means no filter, so it is sent as an empty string.
		if ("全部".equals(province)) {
			province = "";
		}
		if ("全部".equals(city)) {
			city = "";
		}
		Map<String, String> map = new HashMap<String, String>();

		if (geoLng != null && geoLat != null) {
			map.put("longitude", String.valueOf(geoLng));

			map.put("latitude", String.valueOf(geoLat));
		} else {
			map.put("longitude", "");
			map.put("latitude", "");
		}

		map.put("page.curPage", "" + pageNo);// 当前页
		map.put("province", province);// 省
		map.put("city", city);// 地市
		map.put("couponType", couponType);// 优惠券类型
		map.put("content", edSearch.getText().toString().trim());// 搜索内容

		// Shared parameters are added last, so they win over any key set above.
		map.putAll(SysParam.praram(this, 18));// 放入公用参数
		MaintenancePackageMgr preferentialMgr = new MaintenancePackageMgr(
				this, handler);
		preferentialMgr.dealerCombo(map, specials);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restart what onPause stopped while no fix has arrived yet.
		if (aMapLocation == null && aMapLocManager == null && dialogLoading != null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
			handlers.postDelayed(this, 12000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handlers.removeCallbacks(this);
		stopLocation();// 停止定位
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Nulled even when already null, so onResume can treat null as "stopped".
		aMapLocManager = null;
	}

	@Override
	public void run() {
		// Retries only while no fix has arrived. Each retry dismisses the dialog, requests updates
		// again and reschedules itself every 12 s.
		if (aMapLocation == null) {
			if (dialogLoading != null) {
				dialogLoading.dismiss();
			}
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
			handlers.postDelayed(this, 12000);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
		if (location != null) {
			// Storing the fix stops the timeout retries in run().
			aMapLocation = location;
			if (!first) {
				geoLat = location.getLatitude();
				geoLng = location.getLongitude();
				searchDealer();
				first = true;
			}
		} else {
			// A null location still runs a search, without coordinates, so the list fills even
			// when positioning fails.
			searchDealer();
		}
	}

	/**
	 * Required by the listener interface; fixes arrive through the AMapLocation overload above.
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

	private int visibleItemCount;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row: first visible 5 with 10 visible gives 14.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("LOADMORE", "loading...");
		if (adapter != null) {
			// With 15 items the last index is 14, so stopping with row 14 visible loads the next
			// page.
			int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex ;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex) {
				// pageNo never passes totalpage; at the end a toast is shown instead of a request.
				if (pageNo < totalpage) {
					Log.i("LOADMORE", "loading...");
					pageNo++;
					searchDealer();
				} else {
					Toast.makeText(this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private ImageView ivDelete;
	private ImageView ivSearch;

}
