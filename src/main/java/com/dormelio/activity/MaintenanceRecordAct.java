/*
 * Shows the current user's maintenance records as a paged list, using ids read from the
 * "common_data" preferences. Each onResume resets to page 1 and asks MaintenanceRecordMgr for
 * records. Replies come to the handler, which appends each page and rebinds the list view. The
 * handler also carries the adapter's cancel requests (code 1) and reload signals (code 2).
 * Scrolling to the last row while idle fetches the next page until totalpage is reached.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.MaintenanceRecordAdpter;
import com.common.Common;
import com.common.MyApp;
import com.manager.MaintenanceRecordMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MaintenanceRecordAct extends Activity implements AbsListView.OnScrollListener {

	private ListView recordList;// 测评列表
	private MaintenanceRecordMgr mainRecord;
	private MaintenanceRecordAdpter dapter;
	private SharedPreferences sp;
	private ImageButton btnBack;
	private String salerid = "", userid = "";
	private int pageNo = 1;
	private ArrayList<HashMap<String, Object>> list;

	private static final int ACTIVELIST = 0;
	private TextView title;

	private int visibleItemCount;
	private int visibleLastIndex = 0; // 最后的可视项索引
	/**
	 * Assumed to be 10 until the first reply sets the real page count.
	 */
	private int totalpage = 10;// 总页数
	private int currentItem = 0;
	public static int position = -1;
	public static boolean isChange = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();

			switch (msg.what) {
			case ACTIVELIST:
				Common.cancelLoading();
				// Remembers how many rows existed before this page, so the view can jump to the
				// first new row.
				currentItem = list.size();
				ArrayList<?> arraylist = bundle
						.getParcelableArrayList("Rscorelist");

				// Pages accumulate: with 10 rows loaded, page 2 adds its rows after them, and the
				// selection moves to row 10.
				list.addAll((ArrayList<HashMap<String, Object>>) arraylist
						.get(0));
				totalpage = bundle.getInt("totalpage");
				// A new adapter is bound for every page, which resets the scroll position; the
				// setSelection call below restores it.
				dapter = new MaintenanceRecordAdpter(MaintenanceRecordAct.this,
						list, handler);
				recordList.setAdapter(dapter);

				recordList.setSelection(currentItem);
				break;

			case 1:
				String id = bundle.getString("recordId");
				// The adapter receives this handler, so a record id sent with code 1 is cancelled
				// for the stored seller and user ids.
				mainRecord.cancelFixRecordScore(id, salerid, userid);
				break;
			case 2:
				bundle.getInt("state");
				// Reloads from scratch: the list and page counter reset, then page 1 is fetched.
				list = new ArrayList<HashMap<String, Object>>();
				pageNo = 1;
				getList();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_maintenance_record);
		list = new ArrayList<HashMap<String, Object>>();
		// Clears any stored "recordStatus" when the screen is created.
		getSharedPreferences("common_data", MODE_PRIVATE)
				.edit()
				.remove("recordStatus")
				.commit();
		initView();
	}

	public void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("维保记录");
		recordList = (ListView) findViewById(R.id.record_list);
		btnBack = (ImageButton) findViewById(R.id.ibtn_return);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		recordList.setOnScrollListener(MaintenanceRecordAct.this);

		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		// Ids default to empty strings when the preferences lack them, and the manager gets those
		// empty strings.
		salerid = sp.getString("usid", "");
		userid = sp.getString("acount", "");
		mainRecord = new MaintenanceRecordMgr(
				MaintenanceRecordAct.this, handler);

	}

	public void getList() {
		mainRecord.findFixRecordScore(salerid, userid,
				pageNo + "");
	}

	/**
	 * destroy
	 */
	@Override
	protected void onDestroy() {

		finish();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so the list always restarts at page 1 with fresh
		// data instead of appending to old rows.
		list = new ArrayList<HashMap<String, Object>>();
		pageNo = 1;
		getList();
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// No adapter exists before the first reply, so scroll events before then are ignored.
		if (dapter == null) {
			return;
		}
		int itemsLastIndex = dapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {

			// Requests the next page only while pageNo is below totalpage; otherwise a toast
			// reports that everything is loaded.
			if (pageNo < totalpage) {
				Log.i("LOADMORE", "loading...");
				pageNo++;
				getList();
			} else {
				Toast.makeText(this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
