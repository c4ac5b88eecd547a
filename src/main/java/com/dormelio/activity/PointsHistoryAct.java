/*
 * Lists the user's points history page by page. onCreate reads the stored account and usid and
 * asks PointsHistoryMgr for page 1, and the handler receives each reply as a total page count plus
 * a result list. Every reply rebuilds the adapter while keeping the current scroll position, and
 * registers this activity as the scroll listener. When scrolling stops on the final row, the next
 * page is requested, until pageNo reaches totalpage.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.PointsHistoryAdapter;
import com.common.Common;
import com.common.MyApp;
import com.manager.PointsHistoryMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PointsHistoryAct extends Activity implements AbsListView.OnScrollListener {

	private SharedPreferences sp;

	private String acount, usid;
	private static final int SEARCH_SUCCESS = 0;
	private PointsHistoryAdapter adapter;
	private int totalpage, visibleItemCount;// 总页数

	/**
	 * Last page requested. It starts at 1 and only grows in onScrollStateChanged.
	 */
	private int pageNo = 1;
	boolean isLastRow = false;

	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	private int visibleLastIndex = 0; // 最后的可视项索引

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case SEARCH_SUCCESS:
				Bundle bundle = msg.getData();
				/* 访问服务器总页面总数 */
				totalpage = bundle.getInt("totalpage");
				// The results entry is a list whose first element is the row list to display.
				ArrayList arraylist = bundle.getParcelableArrayList("results");
				list = (ArrayList<HashMap<String, String>>) arraylist.get(0);
				ListView lv = (ListView) findViewById(R.id.history_list);
				// The first visible position and its top offset are captured before the new
				// adapter replaces the old one and restored afterwards, so the list does not jump
				// back to the top.
				int firstPos = lv.getFirstVisiblePosition();
				int firstTop = lv.getChildCount() == 0 ? 0 : lv.getChildAt(0).getTop();
				adapter = new PointsHistoryAdapter(PointsHistoryAct.this, R.layout.points_history_item, list, lv);
				lv.setAdapter(adapter);
				lv.setSelectionFromTop(firstPos, firstTop);
				// The scroll listener is registered only here, after an adapter exists, so
				// onScrollStateChanged never reads a null adapter.
				lv.setOnScrollListener(PointsHistoryAct.this);
				break;
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_points_history);
		MyApp.getInstance().addActivity(this);

		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		acount = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		getHistorys(acount, pageNo, usid);
	}

	/*
	 * 根据页码加载用户数据
	 */
	public void getHistorys(String acount, int pageNo, String usid) {
		PointsHistoryMgr pointsMallMgr = new PointsHistoryMgr(PointsHistoryAct.this, handler, list);
		pointsMallMgr.getHistory(acount, pageNo, usid);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, with rows 12 to 19 on screen, firstVisibleItem 12 and visibleItemCount 8
		// give 12 + 8 - 1 = 19.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("LOADMORE", "loading...");
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		// More data is requested only once scrolling has stopped and the last visible row is the
		// adapter's last row. With 20 rows, that is index 19.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
			// When pageNo has reached totalpage, a toast reports that everything is loaded instead
			// of making a request.
			if (pageNo < totalpage) {
				Log.i("LOADMORE", "loading...");
				pageNo++;
				getHistorys(acount, pageNo, usid);
			} else {
				Toast.makeText(this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
			}
		}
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

}
