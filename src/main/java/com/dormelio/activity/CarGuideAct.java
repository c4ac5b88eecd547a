/*
 * Shows a paged list of car guide entries. onCreate binds the views and requests page 1 through
 * CarGuideMgr with the handler. Each reply updates totalpage and either creates the adapter or
 * appends to its list, then registers the scroll listener. When scrolling stops on the last row,
 * the next page is requested until pageNo reaches totalpage.
 */
package com.dormelio.activity;

import android.app.Activity;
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

import basic.param.SysParam;
import basic.util.Constants;

import com.adapter.CarGuideAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.CarGuide;
import com.manager.CarGuideMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarGuideAct extends Activity implements AbsListView.OnScrollListener{

	private List<CarGuide> carGuides;
	private ListView lvGuide;
    private int pageNo=1;	
	private int totalpage=2;
	private int visibleItemCount; // 当前窗口可见项总数
	private int visibleLastIndex = 0;
	private CarGuideAdapter adapter;
	
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
           Common.cancelLoading();
           switch (msg.what) {
			case 0:
				 Bundle bundle=msg.getData();
				 // The reply carries the rows as the first element of the "carguides" list and the
				 // page count under "totalpage".
				 ArrayList list=bundle.getParcelableArrayList("carguides");
				 totalpage=bundle.getInt("totalpage");
	             
					// A later page is appended to the adapter's list; the first reply creates and binds it.
					if (adapter!= null) {
			               carGuides.addAll((List<CarGuide>) list.get(0));
			               adapter.notifyDataSetChanged();
			            } else {
			               carGuides = (List<CarGuide>) list.get(0);
			               adapter = new CarGuideAdapter(CarGuideAct.this,R.layout.item_car_guide_list,carGuides,lvGuide);
			               lvGuide.setAdapter(adapter);
					 }
					lvGuide.setOnScrollListener(CarGuideAct.this);
				break;
			}
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_guide);
		MyApp.getInstance().addActivity(this);
        initView();
		getCommSensePage();

	}

	public void getCommSensePage(){
		Map<String,String> map=new HashMap<String,String>();
		// Only the current page number is sent, under "page.curPage", together with the common
		// parameters built for the getCommSensePage constant.
		map.put("page.curPage", pageNo+"");
		map.putAll(SysParam.praram(CarGuideAct.this, Constants.getCommSensePage));
		CarGuideMgr carGuideMgr=new CarGuideMgr(this);
		carGuideMgr.getCommSensePage(map,handler);
	}
	
	public void initView(){
	     ((TextView) this.findViewById(R.id.tv_title)).setText("用车指南");
	     ImageButton btnback = (ImageButton)this.findViewById(R.id.ibtn_return);
	        btnback.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        });
	     lvGuide=(ListView) findViewById(R.id.lv_guide_list);
	};
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			this.visibleItemCount = visibleItemCount;
			// Index of the last row on screen: for example, first row 10 with 5 visible gives 10 +
			// 5 - 1 = 14.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("LOADMORE","loading...");
		
		if (adapter == null)
			return;
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 0;
		
		// Example: with 15 loaded rows lastIndex is 14. When visibleLastIndex is also 14 and
		// scrolling is idle, pageNo advances and the next page is fetched if pageNo is below
		// totalpage; otherwise a toast reports that everything is loaded.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {

			if (pageNo < totalpage) {
				Log.i("LOADMORE","loading...");
				pageNo++;
				getCommSensePage();
			} else {
				Toast.makeText(CarGuideAct.this,"当前已经加载完毕", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

}
