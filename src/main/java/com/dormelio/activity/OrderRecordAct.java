/*
 * Shows the user's service bookings of the type given in the intent extra "type" as a paged list
 * that loads more when scrolled to the end. onResume resets to page 1 and calls searchService,
 * which sends a request for 20 items per page through MyserviceMgr. The handler receives each page
 * with the total page count and binds it to the lv_testDrive list. The activity is also that
 * list's scroll listener: onScroll tracks the last visible row, and onScrollStateChanged requests
 * the next page when scrolling stops on the final row.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;

import com.adapter.MyserviceAdpter;
import com.adapter.OrderRecordAdpter;
import com.common.MyApp;
import com.manager.MyserviceMgr;
import com.manager.OrderRecordMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 试乘试驾预约记录
 * 
 */
public class OrderRecordAct extends Activity implements OnScrollListener {
	private ListView recordList;
	private OrderRecordMgr orderRecordMgr;
	private static final int ACTIVELIST = 0;
	private ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
	private int currentItem = 0;
    /**
     * Replaced by the "totalPage" value of each response.
     */
    private int totalpage=2;
    /**
     * 1-based page number sent as "index"; reset to 1 on every onResume.
     */
    private int pageNo = 1;
    private MyserviceAdpter dapter;
	private OrderRecordAdpter adpter;
	private int visibleItemCount;
	private int visibleLastIndex = 0; 
	private SharedPreferences sp;
	private String type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_order_record);
		
		recordList = (ListView) findViewById(R.id.record_list);
		orderRecordMgr = new OrderRecordMgr(this);
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("预约服务");
		ImageButton btnback  = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Read once here, and every request, including later pages, uses this value.
		type = getIntent().getStringExtra("type");

	}
	
	@Override
	protected void onResume() {
		// Runs on first display and on each return to the screen, so the list always restarts from
		// page 1 with a fresh adapter created by the next response.
		pageNo = 1;
		list = new ArrayList<HashMap<String,Object>>();
		dapter = null;
		searchService(type);
		super.onResume();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTIVELIST:
				// The scroll listener is attached only once a page has arrived, so paging cannot
				// start before then.
				ListView driverList = (ListView)findViewById(R.id.lv_testDrive);
				driverList.setOnScrollListener(OrderRecordAct.this);
				Bundle bundle = msg.getData();
				ArrayList arraylist = bundle.getParcelableArrayList("Rscorelist");
				// The bundle's "Rscorelist" holds the page rows as its first element.
				list = (ArrayList<HashMap<String,Object>>)arraylist.get(0);
				totalpage = bundle.getInt("totalPage");
				
				// An existing adapter is only told to refresh. A new one is built over the
				// received rows the first time after onResume.
				if(dapter != null){
					dapter.notifyDataSetChanged();
				}else{
					dapter = new MyserviceAdpter(OrderRecordAct.this, list,handler);
					driverList.setAdapter(dapter);
				}
				break;
				case 1:
					// Code 1 replaces whatever was shown with an empty adapter.
					list = new ArrayList<HashMap<String,Object>>();
					ListView lstDrive = (ListView)findViewById(R.id.lv_testDrive);
					dapter = new MyserviceAdpter(OrderRecordAct.this, list,handler);
					lstDrive.setAdapter(dapter);
				break;
			}
		}
	};
	public void searchService(String state){
		MyserviceMgr mgr = new MyserviceMgr(this); 
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", sp.getString("acount",""));
		map.put("usid", sp.getString("usid", ""));
		map.put("type", state);
		map.put("index", pageNo+"");
		map.put("itemsPerPage", "20");
		map.putAll(SysParam.praram(this,10260));
		// The current list is handed over with the request, and the reply comes back to handler.
		mgr.getDriverRecords(map, handler, list);
	}
	
	@Override   
    public void onScroll(AbsListView view, int firstVisibleItem,   
            int visibleItemCount, int totalItemCount) {   
		this.visibleItemCount = visibleItemCount;   
        // Example: first visible row 10 with 8 rows on screen gives 17.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;   
    }   

    @Override   
    public void onScrollStateChanged(AbsListView view, int scrollState) { 
    	// No adapter means no page has arrived yet, so scrolling is ignored.
    	if(dapter != null){
	    	// Example: with 20 rows the last index is 19. When scrolling stops with row 19 visible
	    	// at pageNo 1 of totalpage 3, pageNo becomes 2 and page 2 is requested; at pageNo 3
	    	// the toast reports that everything is loaded.
	    	int itemsLastIndex = dapter.getCount()-1; 
	    	int lastIndex = itemsLastIndex;
	    	if (scrollState == OnScrollListener.SCROLL_STATE_IDLE &&   
	                visibleLastIndex == lastIndex) { 
	        	if(pageNo < totalpage){
	            	pageNo ++;
	                searchService(type);
	            }else{
	    			Toast.makeText(this,"当前已经加载完毕", Toast.LENGTH_SHORT).show();
	    		}
	        }  
    	}
    }

}
