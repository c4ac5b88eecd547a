/*
 * Shows the user's support messages as a paged list and lets them post a new one or phone support.
 * Loading and posting both go through ServiceCenterMgr, which reports back to the handler field:
 * what 0 carries one page of rows plus the page count, and what 1 signals that a post succeeded.
 * Paging state lives in pageNo, totalpage and visibleLastIndex. The scroll listener raises pageNo
 * and calls getMsg again once the list rests on its last row, and a successful post rewinds to
 * page 1. usid and acount come from the common_data preferences and go into every request.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;

import com.adapter.ServiceCenterAdapter;
import com.common.MyApp;
import com.manager.ServiceCenterMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceCenterAct extends Activity {

	private Button btPost, btCall;
	private EditText edLeavemsg;
	private SharedPreferences sp;
	private String usid, acount;
	/**
	 * pageNo is the page to request next, starting at 1; totalpage is 100 only until the first
	 * reply replaces it with the server's count, which then bounds the load-more check.
	 */
	private int pageNo = 1, totalpage = 100;
	/**
	 * Index of the last row on screen, kept current by onScroll and compared with the adapter's
	 * last index when scrolling stops.
	 */
	private int visibleLastIndex = 0;
	private ServiceCenterAdapter adapter;
	/**
	 * Rows from the loaded pages in load order; each new adapter is built over this list.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_center);
		MyApp.getInstance().addActivity(this);

		// 设置标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("在线客服");
		// 设置返回按钮
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Empty strings are the defaults, so a user with no stored login still sends requests with
		// empty usid and userid.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");

		// 初始化控件
		findView();
		// 获取留言
		getMsg();

		// 拨打电话
		btCall.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});

		btPost.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String LeavemsgStr = edLeavemsg.getText().toString();
				boolean isNet = HttpUtil
						.isNetworkAvailable(ServiceCenterAct.this);
				if (isNet) {
					// Rejects an empty box and also the literal text "null"; typing null, for
					// example, shows the prompt instead of posting.
					if (!"null".equals(LeavemsgStr) && !""
							.equals(LeavemsgStr) && null != LeavemsgStr) {
						ServiceCenterMgr mgr = new ServiceCenterMgr(
								ServiceCenterAct.this, handler);
						Map<String, String> map = new HashMap<String, String>();
						map.put("usid", usid);
						map.put("userid", acount);
						map.put("content", LeavemsgStr);
						// Adds the shared request parameters SysParam builds for 52 on top of the
						// user and content fields; getMsg does the same with 51.
						map.putAll(SysParam.praram(ServiceCenterAct.this, 52));
						mgr.postMsg(map, "ServiceCenterAct");
					} else {
						Toast.makeText(ServiceCenterAct.this, "请输入留言内容",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ServiceCenterAct.this, "网络不通,请开启网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 分页留言请求
	 */
	public void getMsg() {
		boolean isNet = HttpUtil.isNetworkAvailable(ServiceCenterAct.this);
		if (isNet) {
			ServiceCenterMgr mgr = new ServiceCenterMgr(ServiceCenterAct.this,
					handler);
			Map<String, String> map = new HashMap<String, String>();
			map.put("usid", usid);
			map.put("userid", acount);
			// The page number is sent as a string, e.g. "2" when the second page is requested.
			map.put("page.curPage", "" + pageNo + "");
			map.putAll(SysParam.praram(ServiceCenterAct.this, 51));
			mgr.getMgr(map, "ServiceCenterAct");
		} else {
			Toast.makeText(ServiceCenterAct.this, "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				Bundle b = msg.getData();
				List lists = b.getParcelableArrayList("list");
				totalpage = b.getInt("totalpage");
				// The rows are the first element of the "list" extra. Each page is appended to list
				// and a new adapter is built over it.
				list.addAll((ArrayList<HashMap<String, Object>>) lists.get(0));
				ListView lvSuggest = (ListView) findViewById(R.id.lv_suggest);
				// The top row's position and pixel offset are read before the adapter is replaced,
				// because setAdapter puts the list back at the top.
				int firstPos = lvSuggest.getFirstVisiblePosition();
				View firstChild = lvSuggest.getChildAt(0);
				int firstTop = firstChild == null ? 0 : firstChild.getTop();
				adapter = new ServiceCenterAdapter(ServiceCenterAct.this, list,
						lvSuggest);
				lvSuggest.setAdapter(adapter);
				// Only later pages restore the old position, so the first page, including the
				// reload after a post, starts at the top.
				if (pageNo > 1) {
					lvSuggest.setSelectionFromTop(firstPos, firstTop);
				}
				lvSuggest.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Example: 20 rows give lastIndex 19; if onScroll last saw
						// firstVisibleItem 12 with 8 rows visible, visibleLastIndex is 19 and the
						// next page is requested once scrolling stops.
						int itemsLastIndex = adapter.getCount() - 1;
						int lastIndex = itemsLastIndex;
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& visibleLastIndex == lastIndex) {
							// When pageNo has reached totalpage, a toast says everything is loaded
							// and no request is made.
							if (pageNo < totalpage) {
								Log.i("LOADMORE", "loading...");
								pageNo++;
								getMsg();
							}else{
								Toast.makeText(ServiceCenterAct.this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
							}
						}
					}

					public void onScroll(AbsListView arg0, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						visibleLastIndex = firstVisibleItem + visibleItemCount
								- 1;

					}
				});
				break;
			// A post succeeded. The input is cleared, pageNo is reset to 1 and the list is
			// fetched again from the first page.
			case 1:
				edLeavemsg.setText("");
				list = new ArrayList<HashMap<String, Object>>();
				pageNo = 1;
				getMsg();
				break;
			}
		}
	};

	public void findView() {
		btPost = (Button) findViewById(R.id.bt_post);
		edLeavemsg = (EditText) findViewById(R.id.ed_leavemsg);
		btCall = (Button) findViewById(R.id.bt_call);
	}

	/**
	 * 重新启动时调用(non-Javadoc) (activity启动对应的生命周期)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		// The activity is registered with MyApp on every start as well as in onCreate; how
		// repeated registration is handled is up to MyApp.
		MyApp.getInstance().addActivity(this); // 将此activity加入队列中
		super.onStart();
	}

	/**
	 * activity对应的生命周期
	 */
	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

}
