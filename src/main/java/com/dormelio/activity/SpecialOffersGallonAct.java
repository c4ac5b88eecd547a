/*
 * Shows a paged list of coupon offers filtered by province, city, category and search text,
 * sending the user's position along when one is known. When the network is up, onCreate shows a
 * loading dialog, asks the AMap proxy for location updates and schedules run() to retry every 12
 * seconds until a fix arrives; the first fix, or a null fix, starts searchDealer. searchDealer
 * builds a parameter map for PreferentialMgr, whose results come back through handler; handler
 * also receives province and city picks from ProviderSearchMgr. Each filter change resets pageNo,
 * specials and adapter before searching, and the scroll listener asks for the next page once the
 * last row is visible and the list stops.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import basic.util.Constants;
import basic.util.HttpUtil;

import com.adapter.SpecialAdapter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.Common;
import com.common.MyApp;
import com.entity.Special;
import com.manager.PreferentialMgr;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SpecialOffersGallonAct
 * @Description: 优惠加仑显示的Act
 */
public class SpecialOffersGallonAct extends Activity implements AMapLocationListener, Runnable, AbsListView.OnScrollListener {

	private TextView tvProvince;
	private TextView tvCity;
	private ImageView ivDelete;
	private EditText edSearch;
	private TextView tvCouponType;
	private ImageView ivSearch;

	private LocationManagerProxy aMapLocManager = null;
	private Handler handlers = new Handler();
	/**
	 * Stays null until a callback brings a non-null location; run() checks it to decide whether to
	 * request updates again.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	// 定位所需参数
	private Double geoLat;
	private Double geoLng;
	/**
	 * False until the first non-null fix has stored geoLat and geoLng; later fixes refresh
	 * aMapLocation but neither move the coordinates nor search again.
	 */
	private boolean first;
	private ProgressDialog dialogLoading;

	/**
	 * Set in onScroll as firstVisibleItem + visibleItemCount - 1, so with rows 5 to 12 on screen
	 * it is 12.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private int pageNo = 1;
	/**
	 * Overwritten by the total page count of every successful result; the starting value only
	 * matters before the first result.
	 */
	private int totalpage = 2;
	/**
	 * Passed into each findCoupon call and replaced by the list the handler receives.
	 */
	private List<Special> specials = new ArrayList<Special>();

	private ListView lvList;
	private SpecialAdapter adapter;

	/**
	 * Empty means all categories; the category dialog sets "0", "1" or "2".
	 */
	private String couponType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_special_offers);
		MyApp.getInstance().addActivity(this);
		TextView textView = (TextView) this.findViewById(R.id.tv_title);
		textView.setText("优惠信息");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 默认隐藏软键盘
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 判断网络是否连通
		boolean isNetworkAvailable = HttpUtil.isNetworkAvailable(this);
		if (isNetworkAvailable) {
			dialogLoading = new ProgressDialog(this);
			dialogLoading.setProgressStyle(-2);
			dialogLoading.setTitle("温馨提示");
			dialogLoading.setMessage("正在加载");
			dialogLoading.setIndeterminate(false);
			dialogLoading.setCancelable(true);
			dialogLoading.show();
			aMapLocManager = LocationManagerProxy.getInstance(this);
			// Fixes arrive in onLocationChanged(AMapLocation), which runs the first search.
			aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
			handlers.postDelayed(this, 12000);// 12秒后检查是否已定位,未定位则重新请求
		} else {
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		// Without a network no location request is made, so nothing here starts a search; only a
		// filter pick or the search icon does.
		initView();
	}

	/**
	 * @Description: 初始化事件
	 */
	public void initView() {
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		edSearch = (EditText) findViewById(R.id.ed_provider_search);
		tvCouponType = (TextView) findViewById(R.id.tv_couponType);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		lvList = (ListView) findViewById(R.id.lv_list);

		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edSearch.setText("");
			}
		});
		edSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					ivDelete.setVisibility(View.VISIBLE);
					// ivSearch is looked up near the end of initView; this watcher only runs on
					// later edits, after that lookup.
					ivSearch.setVisibility(View.VISIBLE);
				} else {
					ivDelete.setVisibility(View.GONE);
					ivSearch.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 选择省份的事件
		tvProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen province comes back to handler's case 9, which clears the city and
				// searches again.
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(SpecialOffersGallonAct.this, handler);
				providerSearchMgr.ProviderProvince();
			}
		});
		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The city picker needs a concrete province, so a blank province or "全部" is
				// refused with a toast.
				if ("".equals(tvProvince.getText().toString().trim()) || tvProvince.getText().toString().trim() == null || "全部".equals(tvProvince.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请先选择省份", Toast.LENGTH_SHORT).show();
				} else {
					ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(SpecialOffersGallonAct.this, handler);
					providerSearchMgr.ProviderCity(tvProvince.getText().toString());
				}
			}
		});
		tvCouponType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] arraySortName = { "全部", "美容装潢", "修理养护", "购车优惠" };
				Dialog alertDialog = new AlertDialog.Builder(SpecialOffersGallonAct.this).setTitle("请选择优惠信息类别").setItems(arraySortName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Maps the list position to the request value: position 0 ("全部") clears
						// the filter, position 2 ("修理养护") sends "1".
						switch (which) {
						case 0:
							couponType = "";
							break;
						case 1:
							couponType = "0";
							break;
						case 2:
							couponType = "1";
							break;
						case 3:
							couponType = "2";
							break;
						}
						tvCouponType.setText(arraySortName[which]);
						// Starting from page 1 with a null adapter makes the handler build a fresh
						// adapter over the new results instead of notifying the old one.
						pageNo = 1;
						specials = new ArrayList<Special>();
						adapter = null;
						searchDealer();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}).create();

				alertDialog.show();
			}
		});

		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same reset as a category change, so a new text search starts again at page 1.
				pageNo = 1;
				specials = new ArrayList<Special>();
				adapter = null;
				searchDealer();
			}
		});
	}

	/**
	 * 搜索优惠信息
	 */
	public void searchDealer() {
		// 关闭键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A location fix can arrive before any view holds the focus.
		if (getCurrentFocus() != null) {
			// Hides the soft keyboard through the focused view's window token before the request.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// "全部" on screen means no filter and is sent as an empty string.
		String province = tvProvince.getText().toString();
		String city = tvCity.getText().toString();
		if ("全部".equals(province)) {
			province = "";
		}
		if ("全部".equals(city)) {
			city = "";
		}
		Map<String, String> map = new HashMap<String, String>();
		// Without a fix both coordinates are sent as empty strings.
		if (geoLng != null && geoLat != null) {
			map.put("longitude", String.valueOf(geoLng));
			map.put("latitude", String.valueOf(geoLat));

		} else {
			map.put("longitude", "");
			map.put("latitude", "");
		}
		// Sent as text, for example "1" for the first page.
		map.put("page.curPage", pageNo + "");
		map.put("province", province);
		map.put("city", city);
		map.put("couponType", couponType);
		map.put("content", edSearch.getText().toString().trim());
		// Added last, so on a key clash these entries overwrite the search values put above.
		map.putAll(SysParam.praram(this, Constants.getCouponPage));
		PreferentialMgr preferentialMgr = new PreferentialMgr(this, handler);
		preferentialMgr.findCoupon(map, specials);
	}

	/**
	 * @Description: 优惠信息搜索回调
	 */
	private Handler handler = new Handler() {
		// Dismisses the shared loading indicator before handling any message type.
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList dealers = bundle.getParcelableArrayList("dealers");
				totalpage = bundle.getInt("totalpage");
				// The result list is element 0 of the "dealers" list. When an adapter already
				// exists, as when paging, it is only notified; each filter change nulls it first
				// so a new one is built.
				specials = (List<Special>) dealers.get(0);

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new SpecialAdapter(SpecialOffersGallonAct.this, R.layout.item_special_search, specials);
					lvList.setAdapter(adapter);
				}
				// Registered after each result, so scrolling can load more only once data is
				// shown.
				lvList.setOnScrollListener(SpecialOffersGallonAct.this);// 让ListView滑动到最后时自动加载更多
				break;
			case 1:
				// Shows an empty list in place of the previous results.
				specials = new ArrayList<Special>();
				adapter = new SpecialAdapter(SpecialOffersGallonAct.this, R.layout.item_provider_search, specials);
				lvList.setAdapter(adapter);
				break;
			case 8:// 搜索城市
				String city = msg.getData().getString("city");
				tvCity.setText(city);

				// A new city restarts the search from page 1.
				pageNo = 1;
				specials = new ArrayList<Special>();
				adapter = null;
				searchDealer();
				break;
			case 9:// 搜索省份
				String province = msg.getData().getString("province");
				tvProvince.setText(province);

				pageNo = 1;
				specials = new ArrayList<Special>();
				adapter = null;
				// Clears the city, which belonged to the previous province, before searching.
				tvCity.setText("");
				searchDealer();
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Updates stop on pause and no new request is made on resume; only a pending run() can
		// restart them.
		stopLocation();// 停止定位
	}

	@Override
	protected void onDestroy() {
		// Removes a pending retry so run() cannot request updates again after destruction.
		handlers.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}

	/**
	 * Can be called more than once; the proxy is released and nulled, so a second call does
	 * nothing.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void run() {
		if (aMapLocation == null) {
			if (dialogLoading != null) {
				dialogLoading.dismiss();
			}
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
			handlers.postDelayed(this, 12000);
		}
	}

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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * onScrollStateChanged()中用来处理ListView的滚动事件
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("LOADMORE", "loading...");
		if (adapter != null) {
			int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;
			// Loads more only when scrolling has stopped and the last visible row is the last
			// item; with 20 items that means visibleLastIndex is 19.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
				// With pageNo 2 and totalpage 3 this fetches page 3; at pageNo 3 it only shows the
				// toast.
				if (pageNo < totalpage) {
					Log.i("LOADMORE", "loading...");
					pageNo++;
					searchDealer();
				} else {
					Toast.makeText(SpecialOffersGallonAct.this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Any callback ends the loading dialog, whether or not it carries a location.
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
		if (location != null) {
			this.aMapLocation = location;// 判断超时机制
			// Only the first non-null fix stores coordinates and triggers a search.
			if (!first) {
				geoLat = location.getLatitude();
				geoLng = location.getLongitude();
				searchDealer();
				first = true;
			}

		} else {
			// A null location still searches, sending coordinates only if an earlier fix stored
			// them.
			searchDealer();
		}
	}
}
