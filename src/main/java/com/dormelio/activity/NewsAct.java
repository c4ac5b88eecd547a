/*
 * Shows a paged news list loaded by NewsMgr and opens a detail screen when an item is tapped.
 * onCreate sets up the shared ImageLoader and requests page 1. NewsMgr answers through the handler
 * with a NEWSLIST message whose bundle carries the items and the total page count. Each reply
 * rebuilds the adapter over the new list and keeps the scroll position. When scrolling stops on
 * the last row, the next page is requested until pageNo reaches totalpage.
 */
package com.dormelio.activity;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.NewsAdapter;
import com.common.ImageDownloader;
import com.common.MyApp;
import com.manager.NewsMgr;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAct extends Activity implements AbsListView.OnScrollListener{
	/**
	 * what code of the handler message that carries a page of news.
	 */
	private static final int NEWSLIST = 0;

	private ImageDownloader mDownloader;

	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	private NewsAdapter newsAdapter;

	/**
	 * Page to request; it is incremented just before each load-more request.
	 */
	private int pageNo = 1;
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	/**
	 * Starts at 2 so one load-more can be attempted before the first reply sets the real count.
	 */
	private int totalpage = 2;
	private int status = 1;
	private SharedPreferences sp;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("新闻资讯"); 
		ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();		
			}
		});
		imageLoader.init(ImageLoaderConfiguration.createDefault(NewsAct.this));
		getNewsList();
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEWSLIST:
				Bundle bundle = msg.getData();
				ArrayList arraylist = bundle.getParcelableArrayList("newslist");
				totalpage = bundle.getInt("totalpage");
				
				 // Replaces the list field with the first element of the parcelable list, so later
				 // getNewsList calls and item clicks use this new list.
				 list = (ArrayList) arraylist.get(0);
				 
				ListView listview = (ListView) findViewById(R.id.lv_newsList);
						// Saves the first visible position and its child's pixel offset (0 when
						// the list has no children yet), so setSelectionFromTop can restore the
						// same spot on the new adapter.
						int firstPos = listview.getFirstVisiblePosition();
						View firstChild = listview.getChildAt(0);
						int firstTop = firstChild == null ? 0 : firstChild.getTop();
						newsAdapter = new NewsAdapter(NewsAct.this,
								R.layout.item_news, list,listview,imageLoader);
						listview.setAdapter(newsAdapter);
						listview.setSelectionFromTop(firstPos, firstTop);
						listview.setOnScrollListener(NewsAct.this); // 绑定滚动监听
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								// Reads from the same list the adapter was built on, so the
								// position maps to the tapped row.
								String newstitle = list.get(position).get("title").toString();
								String id = list.get(position).get("id").toString();
								Intent intent = new Intent(NewsAct.this, NewsDetailAct.class);
								// Stores the title and id in common_data before NewsDetailAct
								// starts; each value is committed separately.
								sp = getSharedPreferences("common_data", MODE_PRIVATE);
								sp.edit().putString("newstitle", newstitle).commit();
								sp.edit().putString("newsShareid", id).commit();
								startActivity(intent);
								
								
							}

						});
				break;
			}

		}
	};

	public void getNewsList() {
		NewsMgr newsMgr = new NewsMgr(NewsAct.this, handler, list);
		newsMgr.getNewslist(pageNo, status);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;  
        // For example, first visible item 5 with 6 rows showing gives 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1; 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		  Log.i("LOADMORE", "loading...");
		  int itemsLastIndex = newsAdapter.getCount() - 1; // 数据集最后一项的索引 
	        int lastIndex = itemsLastIndex ;
		  
		  // Loads more only once scrolling stops with the adapter's last row visible; for example,
		  // 20 items, visibleLastIndex 19 and pageNo 1 below totalpage 3 give pageNo 2 and a new
		  // fetch.
		  if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
	                && visibleLastIndex == lastIndex){ 
			  if(pageNo<totalpage){
				  Log.i("LOADMORE", "loading...");
				  pageNo ++;
				  getNewsList();
			  }
			  else{
				  Toast.makeText(this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
			  }
		  }			 
	}
	@Override
    protected void onDestroy() {
        // The adapter exists only after the first reply, so it may still be null here.
        if (newsAdapter != null) {
        	newsAdapter.cancelAllTasks();
        }
        super.onDestroy();
    }
	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
}
