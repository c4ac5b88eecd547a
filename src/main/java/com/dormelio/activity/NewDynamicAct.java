/*
 * Shows a paged list of dynamic posts, with previous and next buttons and pull-to-refresh. Each
 * fetch creates a NewdynamicMgr for the current pageNo; its reply comes to handler as message 0,
 * which updates the page label and totalpage and rebuilds the list adapter. The buttons change
 * pageNo and clamp it to the range 1 to totalpage before fetching, and a refresh reloads the
 * current page after a delay.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;
import com.common.ImageDownloader;
import basic.util.PullListViewUtil;

import com.adapter.NewdynamicAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.AroundInfo;
import com.manager.NewdynamicMgr;
import com.dormelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewDynamicAct extends Activity implements PullListViewUtil.IXListViewListener {
	private int pageNo = 1;
	/**
	 * Starts at 2 until the first reply gives the real page count, so before that reply Next can
	 * request page 2.
	 */
	private int totalpage = 2;
	private Button btnPrevious;
	private Button btnNext;
	private PullListViewUtil lvMessagelist;
	private Handler mHandler;
	private ImageDownloader mDownloader;
	private SharedPreferences sp;
	private List<AroundInfo> aroundInfoList;
	private NewdynamicAdapter adapter;

	/**
	 * 描述：处理所有handler消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply closes the loading dialog opened before the request, whatever its
			// message type.
			Common.cancelLoading();
			TextView tvMessagePage;
			switch (msg.what) {
			case 0:// 获取数据
				Bundle bundle;
				bundle = msg.getData();
				int page = bundle.getInt("page");
				totalpage = bundle.getInt("totalpage");
				tvMessagePage = (TextView) findViewById(R.id.tv_messagepage);
				tvMessagePage.setText("第" + page + "页(共" + totalpage + "页)");
				ArrayList list = bundle.getParcelableArrayList("aroundInfoList");
				// The parcelable list wraps the real list as its first element.
				aroundInfoList = (List<AroundInfo>) list.get(0);
				lvMessagelist = (PullListViewUtil) findViewById(R.id.lv_messagelist);
				// A new adapter is made for each page, so onDestroy cancels tasks only for the
				// adapter of the page last shown.
				adapter = new NewdynamicAdapter(NewDynamicAct.this, R.layout.item_newdynamic, aroundInfoList, handler, lvMessagelist);
				lvMessagelist.setAdapter(adapter);
				lvMessagelist.setXListViewListener(NewDynamicAct.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_newdynamic);
		MyApp.getInstance().addActivity(this);
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Common.Loading(this, "正在搜索");
		NewdynamicMgr newdynamicMgr = new NewdynamicMgr(this, handler);
		newdynamicMgr.getAttinfoList(pageNo);
		btnPrevious = (Button) findViewById(R.id.btn_Previous);
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The page is lowered before the check: from page 1 it becomes 0, is reset to 1,
				// and a toast is shown with no request.
				pageNo = pageNo - 1;
				if (pageNo <= 0) {
					pageNo = 1;
					Toast.makeText(getApplicationContext(), "当前已是首页", Toast.LENGTH_SHORT).show();
				} else {
					if (HttpUtil.isNetworkAvailable(getApplicationContext())) {
						Common.Loading(NewDynamicAct.this, "正在搜索");
						NewdynamicMgr newdynamicMgr = new NewdynamicMgr(NewDynamicAct.this, handler);
						newdynamicMgr.getAttinfoList(pageNo);
					} else {
						Toast.makeText(getApplicationContext(), "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageNo = pageNo + 1;
				// With totalpage 3 on page 3, pageNo becomes 4, fails this check and is set back
				// to 3 with an "already the last page" toast.
				if (pageNo <= totalpage) {
					if (HttpUtil.isNetworkAvailable(getApplicationContext())) {
						// 启动搜索
						Common.Loading(NewDynamicAct.this, "正在搜索");
						NewdynamicMgr newdynamicMgr = new NewdynamicMgr(NewDynamicAct.this, handler);
						newdynamicMgr.getAttinfoList(pageNo);
					} else {
						Toast.makeText(getApplicationContext(), "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
					}
				} else {
					pageNo = totalpage;
					Toast.makeText(getApplicationContext(), "已是最后一页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mHandler = new Handler();
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	// 检查网络，不通时提示
	public boolean onReload() {
		boolean flag = true;
		if (HttpUtil.isNetworkAvailable(this)) {
			Criteria cri = new Criteria();
			cri.setAccuracy(Criteria.ACCURACY_COARSE);
			cri.setAltitudeRequired(false); // 是否搜索海拔
			cri.setBearingRequired(false); // 是否获取方向
			cri.setCostAllowed(false); // 是否可以收费
		} else {
			Toast.makeText(this, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	private void onLoad() {
		// lvMessagelist is assigned only in handler, and the refresh listener is set at the same
		// point, so a refresh can only reach here after the first page has arrived.
		lvMessagelist.stopRefresh();
		lvMessagelist.setRefreshTime(getCurrentDate());
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// The reload runs 2000 ms later on the main thread; onLoad then ends the refresh animation
		// right after the request is issued, not when the reply arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// 启动搜索
				NewdynamicMgr newdynamicMgr = new NewdynamicMgr(NewDynamicAct.this, handler);
				newdynamicMgr.getAttinfoList(pageNo);
				onReload();
				onLoad();
			}
		}, 2000);
	}

	// 加载更多
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 2000);
	}

	private String getCurrentDate() {// 格式化时间
		// Produces year-month-day plus 24-hour time, shown as the list's last refresh time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new java.util.Date());
		return date;
	}

	@Override
	protected void onDestroy() {
		// The adapter stays null until the first page reply, so a screen closed before that has no
		// tasks to cancel.
		if (adapter != null) {
			adapter.cancelAllTasks();
		}
		Common.cancelLoading();
		finish();
		super.onDestroy();
	}

}
