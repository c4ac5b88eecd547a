/*
 * Shows a paged list of gifts that the user can filter by category, exchange mode and sort order.
 * Every filter change resets the page to 1, stores the new filter value in a field and calls
 * getGifts, which sends the current filters and page through PointsMallMgr. Replies come back on
 * the handler, which rebuilds the list adapter. Scrolling to the last row while idle requests the
 * next page until totalpage is reached. The handler also receives the category list and shows the
 * picker that sets the type filter.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.dialog.PersonProvinceDialog;
import basic.param.SysParam;
import basic.util.ConstantsNew;

import com.adapter.PointsmallAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.manager.LoginMgr;
import com.manager.PointsMallMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsMallAct extends Activity implements AbsListView.OnScrollListener, View.OnClickListener {

	private String tag = "PointsMallAct:: 积分商城主界面";
	private static final int SEARCH_SUCCESS = 0;
	/**
	 * One-based page number sent as curpagenum; every filter change resets it to 1.
	 */
	private int pageNo = 1;
	private LinearLayout ltKind,ltExchangemode,ltPxModel;
	private TextView tvKind;
	private PointsmallAdapter adapter;
	private int visibleLastIndex = 0;   //最后的可视项索引  
	private int visibleItemCount;// 当前窗口可见项总数  
	/**
	 * Page count from the latest gift reply. It starts at 2 and is overwritten each time a gift
	 * list arrives, and paging stops once pageNo reaches it.
	 */
	private int totalpage = 2;
	//显示省市,省州,区...
	private List<MyListItem> province;
	/**
	 * Filter values sent with every gift request; payType "0" and pxModel "1" are the codes of the
	 * first entry in their pickers.
	 */
	private String type = "0";
	private String payType = "0";
	private String pxModel="1";
	/** 礼品列表 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Opens the exchange-mode picker for whatever view it is attached to.
	 */
	View.OnClickListener kindSelected = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			kindSelected(PointsMallAct.this);
		}
	};
	
	private SharedPreferences sp;

	/**
	 * sp must be assigned before getGifts, which reads the account and usid from it. The gift
	 * reply arrives later on the handler, so calling initView after the request is enough.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_points_mall);
		MyApp.getInstance().addActivity(this);
		
		((TextView) findViewById(R.id.tv_title)).setText("积分商城");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		sp = this.getSharedPreferences("common_data", MODE_PRIVATE);//生成临时对象sp，此对象可以实现储存数据功能，生成名称为"common_data"的储存空间
		getGifts();
		
		initView();
	}
	
	public void initView(){
		ltKind = (LinearLayout) findViewById(R.id.lt_kind);
		ltKind.setOnClickListener(this);
		ltExchangemode = (LinearLayout) findViewById(R.id.lt_exchange_mode);
		ltExchangemode.setOnClickListener(this);
		ltPxModel = (LinearLayout) findViewById(R.id.lt_pxModel);
		ltPxModel.setOnClickListener(this);
	}
	
	/**
	 * Builds and sends the gift request. A missing account or usid is sent as an empty string, and
	 * curpagenum is pageNo.
	 */
	public void getGifts(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		map.put("type", type);
		map.put("payType", payType);
		map.put("pxModel", pxModel);
		map.put("curpagenum", String.valueOf(pageNo));
		map.putAll(SysParam.praram(this, ConstantsNew.goodList));
		// The manager gets the handler for its reply and the current list. The filter handlers
		// first replace list with an empty one, so page 1 starts from an empty list while later
		// pages pass the list already shown.
		PointsMallMgr pointsMallMgr = new PointsMallMgr(this, handler, list);
		pointsMallMgr.getGiftlist(map);
	}

	/**
	 * Every message first hides the loading indicator. After that, what 1 carries a category list
	 * and SEARCH_SUCCESS carries a gift page.
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				// The category items are the first element of the parcelable list under "list".
				// Choosing one sets type to the item's city id, resets paging and reloads.
				province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);
				PersonProvinceDialog dia = new PersonProvinceDialog(PointsMallAct.this,province);
				dia.setTitle("请选择类型");
				dia.show();
				dia.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					
					@Override
					public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
						type = item.getCityid();
						pageNo = 1;
						list = new ArrayList<HashMap<String, Object>>();
						getGifts();
					}
				});
				break;
			case SEARCH_SUCCESS:
				totalpage = bundle.getInt("totalpage");
				ArrayList arraylist = bundle.getParcelableArrayList("giftlist");
				// The first element of "giftlist" replaces list entirely, so the adapter is
				// rebuilt from whatever list the reply carries.
				list=(ArrayList<HashMap<String, Object>>) arraylist.get(0);
				ListView lv = (ListView) findViewById(R.id.lv_pointsmall);
				// setAdapter resets the scroll position, so the first visible row and its top
				// offset are read before it. They are restored only for pages above 1, so a fresh
				// filter opens at the top. For example, viewing row 8 with its top at -20 px,
				// loading page 2 puts row 8 back at -20.
				int firstPos = lv.getFirstVisiblePosition();
				View firstChild = lv.getChildAt(0);
				int firstTop = firstChild == null ? 0 : firstChild.getTop();

				adapter = new PointsmallAdapter(PointsMallAct.this,R.layout.points_mall_item_bg, list, lv);			
				lv.setAdapter(adapter);
				if (pageNo > 1) {
					lv.setSelectionFromTop(firstPos, firstTop);
				}
				// The scroll listener is attached only here, after the adapter exists, so
				// onScrollStateChanged never runs with a null adapter.
				lv.setOnScrollListener(PointsMallAct.this);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						Intent intent = new Intent(PointsMallAct.this,
								PointsDetailAct.class);
						// The row is read from the list field at click time, and its id and imgurl
						// are passed to the detail screen as strings.
						intent.putExtra("id",list.get(arg2).get("id").toString());
						intent.putExtra("imgurl",list.get(arg2).get("imgurl").toString());
						startActivity(intent);

					}
				});
				
				break;
			}
		}

	};
	//兑换方式
	private void kindSelected(final Context context) {
		// kindId and arraySortName are parallel, so the picked index selects the code; for
		// example, tapping 积分 (index 1) sets payType to "2".
		final String[] kindId = { "0", "2", "4" };
		final String[] arraySortName = { "全部", "积分","蓝豆"};

		Dialog alertDialog = new AlertDialog.Builder(context).setTitle("请选择兑换方式").setIcon(
				R.drawable.icon).setItems(arraySortName,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any choice restarts paging and clears list before requesting, so rows
						// from the old filter are not carried over.
						pageNo = 1;
						payType = kindId[which];
						list = new ArrayList<HashMap<String, Object>>();
						getGifts();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					// The cancel button only closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		alertDialog.show();
	}


	
//	商品分类
	private void kindSelected2(final Context context) {
		// Sort codes map by index: 销量 → "1", 积分 → "2", 蓝豆 → "3". The pick is stored in pxModel and
		// the list reloads from page 1.
		final String[] kindId = { "1", "2","3"};
		final String[] arraySortName = {  "销量", "积分",
				"蓝豆"};

		Dialog alertDialog = new AlertDialog.Builder(context).setTitle(
				"请选择商品分类").setIcon(R.drawable.icon).setItems(arraySortName,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pageNo = 1;
						pxModel = kindId[which];
						list = new ArrayList<HashMap<String, Object>>();
						getGifts();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.show();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// visibleLastIndex is the adapter index of the last row on screen; for example, first row
		// 5 with 4 visible gives 8.
		this.visibleItemCount = visibleItemCount;
		this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("LOADMORE", "loading...");
		// A new page is requested only when scrolling stops with the last data row visible. With
		// 10 rows the last index is 9, so visibleLastIndex must be 9. If pageNo already equals
		// totalpage, a toast reports that everything is loaded instead.
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			
			if(pageNo<totalpage){
				Log.i("LOADMORE", "loading...");
				  pageNo++;
				  getGifts();
			}else{
				Toast.makeText(this, "当前已经加载完毕", Toast.LENGTH_SHORT).show();
			}

		}
	}

	public void shoppingCart(View v){
		// checkLogin is given the target screen's name, and the cart opens only when it returns
		// true.
		if (new LoginMgr(this).checkLogin("ShoppingCartAct")) {
			Intent intent = new Intent();
			intent.setClass(this, ShoppingCartAct.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onStart()
	{ 
		// The activity is registered with MyApp on every start as well as in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		finish();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_kind:
			// The category request carries only the account, usid and the categories system
			// parameters. Its reply goes to the same handler, whose case 1 shows the type picker.
			Map<String, String> map = new HashMap<String, String>();
			map.put("guid", sp.getString("acount", ""));
			map.put("usid", sp.getString("usid", ""));
			map.putAll(SysParam.praram(this, ConstantsNew.categories));
			PointsMallMgr pointsMallMgr = new PointsMallMgr(this, handler, list);
			pointsMallMgr.findCateGoryList(map);
			break;	
		case R.id.lt_exchange_mode:
			kindSelected(this);
			break;	
		case R.id.lt_pxModel:
			kindSelected2(this);
			break;
		default:
			break;
		}
	}
}
