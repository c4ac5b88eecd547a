/*
 * Shows the user's bookings as a paged list: either all of them, or only one order type chosen
 * from a drop-down menu. Several fields are shared across the methods: pageNo, totalpage, type (0
 * for all, 1 for a filter), the orderType code, list and adapter. onResume and each menu click
 * reset paging and call allService or searchService, which send the request through MyserviceMgr
 * together with the handler. The handler then binds or refreshes the adapter. Scrolling to the
 * last row while idle requests the next page until pageNo reaches totalpage.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;

import com.adapter.MyserviceAdpter;
import com.common.MyApp;
import com.manager.MyserviceMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Cable9ServiceAct extends Activity implements View.OnClickListener,AbsListView.OnScrollListener {

    private TextView tvAll,tvOneExclusive,tvOneHomeCare,tvFreeDeliveryCar,
    								tvFreeTesting,tvLongTravel,tvOrder;
    /**
     * rbAll and rab point at the same view id, R.id.rab_all: one is cast as Button for the click
     * toggle and the other as RadioButton for setting the label.
     */
    private Button rbAll;
    private SharedPreferences sp;
    private TabHost tabHost;
    private LinearLayout linearLayout;
    private RadioButton rab;
    
  //加载更多功能相关的控件变量
    private MyserviceAdpter adapter;
    private ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
    /**
     * pageNo is 1-based and is sent as "index"; totalpage holds 2 until a reply replaces it with
     * the server's "totalPage".
     */
    private int pageNo=1;	
	private int totalpage=2;
	private int visibleItemCount; // 当前窗口可见项总数
	private int visibleLastIndex = 0;	
	/**
	 * Chooses the request on resume and on paging: 0 calls allService, and 1 calls searchService
	 * with orderType.
	 */
	private int type=0;
	private String orderType="";
	
	
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
           switch (msg.what) {
			case 0:
				 // The scroll listener is attached on each list reply, so paging can only start
				 // after data has arrived. The first element of the parcelable list "Rscorelist"
				 // becomes the row list. An existing adapter is only notified, while a null one,
				 // as left by any reset, is rebuilt around the new list.
				 ListView driverList = (ListView) Cable9ServiceAct.this.findViewById(R.id.lv_testDrive);
				 driverList.setOnScrollListener(Cable9ServiceAct.this);
				 Bundle bundle=msg.getData();
				 ArrayList arraylist=bundle.getParcelableArrayList("Rscorelist");
				 list=(ArrayList<HashMap<String, Object>>) arraylist.get(0);				 
				 totalpage=bundle.getInt("totalPage");
					 if (adapter!= null) {
			               adapter.notifyDataSetChanged();
			            } else {
			               adapter = new MyserviceAdpter(Cable9ServiceAct.this, list,handler);
			               driverList.setAdapter(adapter);
					 }
				break;
			case 1:
				// What 1 clears the rows by binding a new adapter over an empty list.
				ListView driverList1 = (ListView) Cable9ServiceAct.this.findViewById(R.id.lv_testDrive);
				list=new ArrayList<HashMap<String, Object>>();
				adapter = new MyserviceAdpter(Cable9ServiceAct.this, list,handler);
				driverList1.setAdapter(adapter);
			}
        }
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cable9_service);
        MyApp.getInstance().addActivity(this);
        ((TextView) this.findViewById(R.id.tv_title)).setText("我的预约");
        ImageButton btnback = (ImageButton) this.findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        sp = this.getSharedPreferences("common_data", MODE_PRIVATE);
        initView();
    }


    @Override
    protected void onResume() {
    	// Every return to the screen reloads page 1 of the current list. Nulling the adapter
    	// makes the reply bind a fresh one.
    	pageNo=1;
    	list=new ArrayList<HashMap<String, Object>>();
    	adapter=null;
    	// onResume also follows onCreate, so the first load happens here. type and orderType keep
    	// the last menu choice, so coming back from another screen reloads the same filter from
    	// page 1.
    	if(type==1){
    		searchService(orderType);
    	} else {
    		allService();
    	}
    	super.onResume();
    }
    
    
    public void initView(){
    	
    	tvAll = (TextView) findViewById(R.id.tv_all);
    	tvAll.setOnClickListener(this);
    	rbAll = (Button) findViewById(R.id.rab_all);
    	rbAll.setOnClickListener(this);
    	tvOneExclusive = (TextView) findViewById(R.id.tv_oneExclusive);
    	tvOneExclusive.setOnClickListener(this);
    	tvOneHomeCare = (TextView) findViewById(R.id.tv_homeCare);
    	tvOneHomeCare.setOnClickListener(this);
    	tvFreeDeliveryCar = (TextView) findViewById(R.id.tv_freeDeliveryCar);
    	tvFreeDeliveryCar.setOnClickListener(this);
    	tvFreeTesting = (TextView) findViewById(R.id.tv_freeTesting);
    	tvFreeTesting.setOnClickListener(this);
    	tvLongTravel = (TextView) findViewById(R.id.tv_long_travel);
    	tvLongTravel.setOnClickListener(this);
    	tvOrder = (TextView) findViewById(R.id.tv_order);
    	tvOrder.setOnClickListener(this);
    	linearLayout = (LinearLayout) findViewById(R.id.lt_service_menu);
    	// Drawable alpha runs from 0 to 255, so 150 leaves the menu background partly transparent.
    	linearLayout.getBackground().setAlpha(150);//透明度
    	rab = (RadioButton) findViewById(R.id.rab_all);
    	RadioGroup Radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
    	// Checking the all-radio button shows the menu; any other checked id is ignored.
    	Radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    	       
    	    @Override   //id 当前选中的id
    	    public void onCheckedChanged(RadioGroup arg0, int id) {
    	            switch (id) {
    	            case R.id.rab_all:
            		linearLayout.setVisibility(View.VISIBLE);
    	            	break;
    	            }
    	        }
    	    });
    }
    /**
     * 全部
     */
    public void allService(){
    	// Sends the account, usid and page index plus the common parameters for code 10260. Unlike
    	// searchService it sends no itemsPerPage. The current list is handed to the manager along
    	// with the handler.
    	MyserviceMgr mgr=new MyserviceMgr(this);
    	Map<String, String> map=new HashMap<String, String>();
    	map.put("guid", sp.getString("acount", ""));
    	map.put("usid", sp.getString("usid", ""));
    	map.put("index", pageNo+"");
    	map.putAll(SysParam.praram(Cable9ServiceAct.this,10260));
    	mgr.getAllService(map,handler,list);
    	
    }
    
    /**预约记录
     * */
    public void searchService(String type){
    	MyserviceMgr mgr=new MyserviceMgr(this);
    	Map<String, String> map=new HashMap<String, String>();
    	map.put("guid", sp.getString("acount", ""));
    	map.put("usid", sp.getString("usid", ""));
    	map.put("type", type);//订单类型 (0上门关怀，1三年，2免费，3一对一，4预约，5长途旅行 ) 
    	map.put("index", pageNo+"");
    	// Filtered pages are requested 20 rows at a time.
    	map.put("itemsPerPage", "20");
    	map.putAll(SysParam.praram(Cable9ServiceAct.this,10260));
    	
    	mgr.getDriverRecords(map,handler,list);
    	
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Every filter entry follows the same steps: reset to page 1, store its order type code,
        // set type to 1, hide the menu, and drop the list and adapter so the reply rebinds. It
        // then relabels the radio button and sends the request. For example, tv_freeTesting sends
        // code "1" and tv_freeDeliveryCar sends code "2".
        case R.id.tv_long_travel:
			pageNo=1;
			orderType="5";
			type=1;
	        linearLayout.setVisibility(View.GONE);
	        list=new ArrayList<HashMap<String, Object>>();
	    	adapter=null;
	    	rab.setText("长途旅行关怀服务");
	        searchService(orderType);
			break;
        // Tapping the radio button only toggles the menu and requests nothing.
        case R.id.rab_all:
        	if(linearLayout.getVisibility() == View.VISIBLE){
        		linearLayout.setVisibility(View.GONE);
        	}
			else {
				linearLayout.setVisibility(View.VISIBLE);
			};
        	break ;
        // The all entry sets type back to 0; orderType keeps its old value but is not read while
        // type is 0.
        case R.id.tv_all:
			pageNo=1;
			type=0;
	        linearLayout.setVisibility(View.GONE);
	        list=new ArrayList<HashMap<String, Object>>();
	    	adapter=null;
	    	rab.setText("全部");
	        allService();	 
	        break ;
        case R.id.tv_oneExclusive:
			pageNo=1;
			orderType="3";
			type=1;
	        linearLayout.setVisibility(View.GONE);
	        list=new ArrayList<HashMap<String, Object>>();
	    	adapter=null;
	    	rab.setText("一对一专属服务");
	        searchService(orderType);
	        break ;
        case R.id.tv_homeCare:
			pageNo=1;
			orderType="0";
			type=1;
	        linearLayout.setVisibility(View.GONE);
	        list=new ArrayList<HashMap<String, Object>>();
	    	adapter=null;
	    	rab.setText("上门关怀服务");
	        searchService(orderType);
	        break ;
        case R.id.tv_freeDeliveryCar:
			pageNo=1;
			orderType="2";
			type=1;
	        linearLayout.setVisibility(View.GONE);
	        list=new ArrayList<HashMap<String, Object>>();
	    	adapter=null;
	    	rab.setText("免费取送车服务");
	        searchService(orderType);
	        break ;
        case R.id.tv_freeTesting:
			pageNo=1;
			orderType="1";
			type=1;
            linearLayout.setVisibility(View.GONE);
            list=new ArrayList<HashMap<String, Object>>();
        	adapter=null;
        	rab.setText("三年九次免费检测服务");
            searchService(orderType);
            break ;
        case R.id.tv_order:
			pageNo=1;
			orderType="4";
			type=1;
            linearLayout.setVisibility(View.GONE);
            list=new ArrayList<HashMap<String, Object>>();
        	adapter=null;
        	rab.setText("预约维保服务");
            searchService(orderType);
            break ;
        default :
            break;
        }
    }

	// 滚动时一直回调，直到停止滚动时才停止回调。 
		// 单击时回调一次。 
		// 一直回调，直到松开手指。 
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: with rows 15 to 19 on screen, firstVisibleItem is 15 and visibleItemCount
			// is 5, which gives a visibleLastIndex of 19.
			this.visibleItemCount = visibleItemCount;
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The adapter is null between a reset and the next reply, so no paging happens in that
			// gap.
			if (adapter == null)
				return;
			int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
			int lastIndex = itemsLastIndex + 0;
			// The next page loads only when scrolling stops with the last row on screen. Example:
			// 20 rows give lastIndex 19. If pageNo is 1 and totalpage is 3, pageNo becomes 2 and
			// the request matching type is sent. Once pageNo equals totalpage, a toast says
			// everything is loaded instead.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleLastIndex == lastIndex) {

				if (pageNo < totalpage) {
					pageNo++;
					if(type==0){
						allService();	
					}
					if(type==1){
						searchService(orderType);
					}
				} else {
					Toast.makeText(Cable9ServiceAct.this,"当前已经加载完毕", Toast.LENGTH_SHORT).show();
				}
			}
		}

}
