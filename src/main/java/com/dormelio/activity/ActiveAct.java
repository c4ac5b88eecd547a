/*
 * Shows a paged list of hot activities in two tabs, one requesting status 1 and the other status
 * 0. Each request goes through ActiveMgr, which is given the shared handler. An ACTIVELIST message
 * on that handler replaces list, records the total page count and rebuilds the adapter. Stopping a
 * scroll with the last row visible advances pageNo and requests again, and switching tabs resets
 * list and pageNo to 1 before requesting. The image loader is initialised in onCreate before any
 * adapter is built with it.
 */
package com.dormelio.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ActiveAdapter;
import com.common.Common;
import com.common.MyApp;
import com.manager.ActiveMgr;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ActiveAct extends TabActivity implements AbsListView.OnScrollListener {

	/**
	 * Message code the handler treats as a reply carrying a page of activities.
	 */
	private static final int ACTIVELIST = 0;
	private RadioButton act_jxz, act_yjs;
	private TabHost act_tabHost;
	private RadioGroup act_radioGroup;
	/**
	 * totalpage comes with each page's reply.
	 */
	private int pageNo = 1, visibleItemCount, visibleLastIndex = 0,
			totalpage = 2;
	/**
	 * Status sent with each request: 1 for the first tab, 0 for the second; it starts at 1 to
	 * match the first request from onCreate.
	 */
	private int status = 1;
	private ArrayList<HashMap<String, Object>> list;
	private ActiveAdapter activeAdapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_active);

		MyApp.getInstance().addActivity(this);
		((TextView) this.findViewById(R.id.tv_title)).setText("热点活动");
		ImageButton btnback = (ImageButton) this
				.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		initHost();
		((ListView) findViewById(R.id.lv_activeList)).setOnScrollListener(this);
		getList();
	}

	public void initHost() {
		act_tabHost = this.getTabHost();
		act_radioGroup = (RadioGroup) this
				.findViewById(R.id.active_radiogroup);
		act_jxz = (RadioButton) this.findViewById(R.id.activeTab1);
		act_yjs = (RadioButton) this.findViewById(R.id.activeTab2);
		act_radioGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Either tab starts over from page 1 with an empty list, so rows of the
						// other status are not mixed in.
						switch (checkedId) {
						case R.id.activeTab1:
							status = 1;
							list = new ArrayList<HashMap<String, Object>>();
							pageNo = 1;
							break;
						case R.id.activeTab2:
							status = 0;
							list = new ArrayList<HashMap<String, Object>>();
							pageNo = 1;
							break;
						default:
							break;
						}
						getList();

					}
				});
	}

	/**
	 * Requests page pageNo of the current status, handing ActiveMgr the current list together with
	 * the handler that processes ACTIVELIST replies.
	 */
	public void getList() {
		ActiveMgr activeMgr = new ActiveMgr(this, handler, list);
		activeMgr.getActiveList(pageNo, status);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last row on screen; for example, first visible 10 with 5 visible gives 14.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		Log.i("LOADMORE", "loading...");
		int itemsLastIndex = activeAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex;

		// More rows are loaded only once scrolling stops with the adapter's last row on screen.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			// totalpage comes from the previous reply; with pageNo 1 and totalpage 2 this loads
			// page 2, and the next attempt shows the end-of-list toast.
			if (pageNo < totalpage) {
				Log.i("LOADMORE", "loading...");
				pageNo++;
				getList();
			} else {
				Toast.makeText(this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
			}

		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message m) {
			// The loading indicator is hidden for every message, before its type is checked.
			Common.cancelLoading();
			switch (m.what) {
			case ACTIVELIST:
				Bundle bundle = m.getData();
				ArrayList activelist = bundle
						.getParcelableArrayList("activelist");
				list = new ArrayList<HashMap<String, Object>>();
				// The rows arrive as the first element of the parcelable list stored under
				// "activelist"; the page count arrives in arg1.
				list = (ArrayList<HashMap<String, Object>>) activelist.get(0);
				totalpage = m.arg1;
				ListView lvActivelist = (ListView) findViewById(R.id.lv_activeList);
				// Saves the first visible row and its pixel offset so that setting the new adapter
				// below does not jump the list back to the top.
				int firstPos = lvActivelist.getFirstVisiblePosition();
				View firstChild = lvActivelist.getChildAt(0);
				int firstTop = firstChild == null ? 0 : firstChild.getTop();
				activeAdapter = new ActiveAdapter(ActiveAct.this,
						R.layout.item_active, list, lvActivelist, imageLoader);
				lvActivelist.setAdapter(activeAdapter);
				lvActivelist.setSelectionFromTop(firstPos, firstTop);
				lvActivelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String title = list.get(position).get("title")
								.toString();
						String id1 = list.get(position).get("id").toString();
						Intent intent = new Intent(ActiveAct.this,
								ActiveDetailAct.class);
						// The chosen row's title and id are passed through the common_data
						// preferences under hotstitle and hotsid; the intent itself carries no
						// extras.
						sp = getSharedPreferences("common_data",
								Context.MODE_PRIVATE);
						sp.edit().putString("hotstitle", title).commit();
						sp.edit().putString("hotsid", id1).commit();
						startActivity(intent);
					}

				});

				break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		// activeAdapter stays null until the first reply arrives, hence the check; its pending
		// tasks are cancelled as the screen is destroyed.
		if (activeAdapter != null) {
			activeAdapter.cancelAllTasks();
		}
		ActiveAct.this.finish();
		super.onDestroy();
	}
}
