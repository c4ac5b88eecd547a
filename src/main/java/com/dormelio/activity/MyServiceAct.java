/*
 * Shows a paged list of service records for the saved account, optionally filtered by a service
 * type code. onCreate picks the type, either the "info" extra or the default "-1", and
 * searchService requests page pageNo through MyserviceMgr. The handler appends each returned page
 * to list and either refreshes or builds the adapter. Choosing a filter resets list, adapter and
 * page before querying again. Scrolling to the last row and stopping asks for the next page until
 * pageNo reaches totalpage.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.StringUtil;

import com.adapter.MyserviceServerAdpter;
import com.common.MyApp;
import com.manager.MyserviceMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务记录列表，可按服务类型筛选，滑动到底部时加载更多
 */
public class MyServiceAct extends Activity implements OnClickListener, OnScrollListener {

	private Button rbAll;// 全部
	private TextView tvAll;// 全部
	private TextView tvOneHomeCare;// 上门关怀服务
	private TextView tvFreeDeliveryCar;// 免费取送车服务
	private TextView tvFreeTesting;// 免费检测服务
	private TextView tvLongTravel;// 长途旅行服务
	private TextView tvOneExclusive;// 一对一专享服务
	private TextView tvAirport, tvHomeCare, tvOrder;
	private LinearLayout linearLayout;
	private RelativeLayout ltInfo;
	private TabHost tabHost;
	private SharedPreferences sp;
	private MyserviceServerAdpter adapter;
	private int visibleItemCount;// 当前可见的item的个数
	/**
	 * Backing data for the adapter. Each filter change replaces it with a new instance, and the
	 * adapter built afterwards in the handler binds to that fresh list.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private int pageNo = 1;// 当前加载第几页
	/**
	 * Starts at 2, so a scroll to the bottom can ask for page 2 before any response. Each
	 * successful response overwrites it with the server's "totalPage".
	 */
	private int totalpage = 2;
	/**
	 * Written by onScroll and compared with the adapter's last index in onScrollStateChanged to
	 * detect that the bottom row is on screen.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引

	// 订单类型
	// -1.全部
	// 0.上门关怀服务
	// 1.3年9次免费检测服务
	// 2.免费取送车服务
	// 3.长途旅行关怀服务订单
	// 4.预定订单
	private String orderType = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_service);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("服务记录");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyServiceAct.this.finish();

			}
		});
		initView();
		// Must be assigned before the searchService calls below, which read the stored account and
		// usid from it.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		// Without an "info" extra the filter bar is shown and all types are loaded. With one, the
		// bar stays as laid out and orderType takes the extra, so later scroll loads use it.
		if (StringUtil.isBlank(getIntent().getStringExtra("info"))) {
			ltInfo.setVisibility(View.VISIBLE);
			searchService(orderType);
		} else {
			// 由调用方指定要查询的服务类型
			orderType = getIntent().getStringExtra("info");
			searchService(orderType);
		}

	}

	/**
	 * Registers this activity as click listener for the menu toggle and every filter, and caches
	 * the menu and info layouts. onCreate needs ltInfo to be set by this call before its intent
	 * check.
	 */
	public void initView() {
		rbAll = (Button) findViewById(R.id.rab_all);
		rbAll.setOnClickListener(this);
		tvAll = (TextView) findViewById(R.id.tv_all);
		tvAll.setOnClickListener(this);
		tvOneHomeCare = (TextView) findViewById(R.id.tv_homeCare);
		tvOneHomeCare.setOnClickListener(this);
		tvFreeDeliveryCar = (TextView) findViewById(R.id.tv_freeDeliveryCar);
		tvFreeDeliveryCar.setOnClickListener(this);
		tvFreeTesting = (TextView) findViewById(R.id.tv_freeTesting);
		tvFreeTesting.setOnClickListener(this);
		tvLongTravel = (TextView) findViewById(R.id.tv_long_travel);
		tvLongTravel.setOnClickListener(this);
		findViewById(R.id.tv_order).setOnClickListener(this);
		linearLayout = (LinearLayout) findViewById(R.id.lt_service_menu);
		// An alpha of 150 out of 255 makes the filter menu background about 59% opaque.
		linearLayout.getBackground().setAlpha(150);// 0~255透明度值
		ltInfo = (RelativeLayout) findViewById(R.id.lt_info);

	}

	/**
	 * 查询服务记录
	 * 
	 * @param type
	 *            服务类型，见 orderType
	 */
	public void searchService(String type) {
		// The request carries the account as "guid", the "usid", the type code and the current
		// page as "index", plus the parameters SysParam.praram returns for 10260. Results arrive
		// later on handler, so callers set pageNo before calling.
		MyserviceMgr mgr = new MyserviceMgr(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		map.put("type", type);
		map.put("index", pageNo + "");
		map.putAll(SysParam.praram(this, 10260));
		mgr.getServiceRecords(map, handler);

	}

	/**
	 * 接收服务记录查询结果：0 追加数据并刷新列表，1 清空列表
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The scroll listener is attached only once a page has arrived, so load-more
					// cannot fire before there is data.
					ListView driverList = (ListView) findViewById(R.id.lv_testDrive);
					driverList.setOnScrollListener(MyServiceAct.this);
					Bundle bundle = msg.getData();
					ArrayList arraylist = bundle.getParcelableArrayList("Rscorelist");
					// Only element 0 of the parcelable list is read; its rows are appended, so
					// earlier pages stay visible.
					list.addAll((ArrayList) arraylist.get(0));
					totalpage = bundle.getInt("totalPage");
					// After a filter change adapter is null, so the first response builds a new
					// adapter around the new list, and later pages only notify it.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						adapter = new MyserviceServerAdpter(MyServiceAct.this, list,handler);
						driverList.setAdapter(adapter);
					}
					break;
				case 1:
					// Clears the list by swapping in an empty list and adapter; pageNo and
					// totalpage keep their values.
					ListView driverList2 = (ListView) findViewById(R.id.lv_testDrive);
					list = new ArrayList<HashMap<String, Object>>();
					adapter = new MyserviceServerAdpter(MyServiceAct.this, list,handler);
					driverList2.setAdapter(adapter);
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Every view except the menu toggle starts a fresh query from page 1, while toggling the
		// menu leaves the current page alone.
		if (v.getId() != R.id.rab_all) {
			pageNo = 1;
		}
		switch (v.getId()) {
			case R.id.rab_all://全部
				if (linearLayout.getVisibility() == View.VISIBLE) {
					linearLayout.setVisibility(View.GONE);
				} else {
					linearLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_all://全部
				linearLayout.setVisibility(View.GONE);
				// Each filter case keeps the same order: hide the menu, replace the list, set the
				// type, null the adapter so the handler rebuilds it, then query.
				list = new ArrayList<HashMap<String, Object>>();
				rbAll.setText("全部");
				orderType = "-1";
				adapter = null;
				searchService(orderType);
				break;
			case R.id.tv_homeCare://上门关怀服务
				linearLayout.setVisibility(View.GONE);
				list = new ArrayList<HashMap<String, Object>>();
				rbAll.setText("上门关怀服务");
				orderType = "0";
				adapter = null;
				searchService(orderType);
				break;
			case R.id.tv_freeDeliveryCar://免费取送车服务
				linearLayout.setVisibility(View.GONE);
				list = new ArrayList<HashMap<String, Object>>();
				rbAll.setText("免费取送车服务");
				orderType = "2";
				adapter = null;
				searchService(orderType);
				break;
			case R.id.tv_freeTesting://3年9次免费检测服务
				linearLayout.setVisibility(View.GONE);
				list = new ArrayList<HashMap<String, Object>>();
				rbAll.setText("3年9次免费检测服务");
				orderType = "1";
				adapter = null;
				searchService(orderType);
				break;
			case R.id.tv_long_travel://长途旅行关怀服务
				linearLayout.setVisibility(View.GONE);
				list = new ArrayList<HashMap<String, Object>>();
				rbAll.setText("长途旅行关怀服务");
				orderType = "3";
				adapter = null;
				searchService(orderType);
				break;
			case R.id.tv_order://预定订单
				linearLayout.setVisibility(View.GONE);
				list = new ArrayList<HashMap<String, Object>>();
				orderType = "4";
				adapter = null;
				searchService(orderType);
				break;
		}
	}

	@Override
	public void onScroll(AbsListView v, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, first visible row 5 with 6 rows on screen gives a last visible index of 10.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter is null before the first response and after a filter change, so no paging
		// happens then.
		if (adapter != null) {
			int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex;
			// With 20 rows loaded, the list resting with row 19 visible and pageNo 1 of 3 requests
			// page 2; with pageNo 3 of 3 it shows the done toast instead.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex) {
				if (pageNo < totalpage) {
					pageNo = pageNo + 1;
					searchService(orderType);
				} else {
					Toast.makeText(this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
