/*
 * Shows a paged list of surprise gifts and lets the user save a gift's picture. On the first visit
 * it also shows a one-time prompt dialog. onCreate sends a page-1 request through SurpriseMgr and
 * hands it the shared handler and the surprises list. The handler reacts to four message codes: 0
 * delivers a page and builds or refreshes the adapter, 1 and 2 open a save dialog for one item,
 * and 3 asks for the next page. Pull-to-refresh calls onReload after a two-second delay, which
 * resets the page state and refetches page 1.
 */
package com.dormelio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.AsyncImageLoader;
import basic.util.AsyncImageLoader.ImageCallback;
import basic.util.Constants;
import basic.util.FileUtil;
import basic.util.PullListView;
import basic.util.PullListView.IXListViewListener;

import com.adapter.SurpriseAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Surprise;
import com.manager.SurpriseMgr;
import com.dormelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天天惊喜
 *
 */
public class SurpriseDayAct extends Activity implements IXListViewListener {
	private int pageNo = 1;     // 当前页码
	/**
	 * Holds the page count from the last page reply. Until the first reply arrives it is 2, so one
	 * load-more request is allowed.
	 */
	private int totalpage=2;
	private SurpriseAdapter adapter;
	private AsyncImageLoader asyncImageLoader;
	private List<Surprise> surprises;
	private Surprise surprise;
	private Dialog dialog;
	/**
	 * Row index taken from the latest what-1 or what-2 message. It must be a valid index into
	 * surprises.
	 */
	private int position;
	private View dialoaglayout;
	private SharedPreferences sp;
	private PullListView lvSurprise;
	
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_surprise_day);
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("天天惊喜");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The flag is written with commit right after the prompt is shown, so the prompt appears
		// only on the first visit, however it is closed.
		if (sp.getBoolean("surprise", false)==false) {
			dialoaglayout = LayoutInflater.from(this).inflate(R.layout.dialog_surpriseday_prompt, null);
			dialog = new Dialog(this,R.style.MyDialog);
			dialog.setContentView(dialoaglayout);
			dialog.show();
			sp.edit().putBoolean("surprise", true).commit();
			
			Button btnSave=(Button) dialoaglayout.findViewById(R.id.btn_save);
			btnSave.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialog!=null) {
						dialog.dismiss();
					}
				}
			});
		}
		
		
		mHandler = new Handler();
		surprises=new ArrayList<Surprise>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page.curPage", "1");
		// The user id is read from the preference key "acount", and it is empty when that key is
		// missing.
		map.put("userid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		// Merges in the entries that SysParam.praram builds for the Constants.getGifList request.
		map.putAll(SysParam.praram(this, Constants.getGifList));
		SurpriseMgr surpriseMgr = new SurpriseMgr(this);
		surpriseMgr.getGifList(map, handler, surprises);
	}

	/**
	 * Message codes: 0 delivers a page, 1 and 2 open a save dialog for the row at "position", and
	 * 3 asks for the next page. The adapter and the list's scroll listener are given this same
	 * handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading indicator is cancelled for every incoming message, whatever its code.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				totalpage=bundle.getInt("totalpage");
				ArrayList<Parcelable> arraylist = bundle.getParcelableArrayList("giftlist");
				// The gift list is carried as element 0 of the "giftlist" parcelable list, and it
				// replaces the surprises field.
				surprises = (List<Surprise>)arraylist.get(0);
				lvSurprise = (PullListView) findViewById(R.id.lv_pointsmall);
				lvSurprise.setXListViewListener(SurpriseDayAct.this);
				// After onReload sets adapter to null, the next page reply builds a new adapter
				// and scroll listener instead of only refreshing the old ones.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}else{
					adapter = new SurpriseAdapter(SurpriseDayAct.this, R.layout.item_surprise,surprises,lvSurprise,handler);
					lvSurprise.setAdapter(adapter);
					lvSurprise.setOnScrollListener1(handler, adapter);
				}
				break;
			case 1:
				if (dialog!=null) {
					dialog.dismiss();
				}
				Bundle b=msg.getData();
				// In this case the bitmap arrives ready in the message. Saving does nothing but
				// show a toast when the bitmap is null.
				final Bitmap bit=(Bitmap) b.getParcelable("bitmap");
				position=b.getInt("position");
				dialoaglayout = LayoutInflater.from(SurpriseDayAct.this).inflate(R.layout.dialog_surpriseday, null);
				dialog = new Dialog(SurpriseDayAct.this,R.style.MyDialog);
				dialog.setContentView(dialoaglayout);
				dialog.show();
				
				Button btnSave=(Button) dialoaglayout.findViewById(R.id.btn_save);
				btnSave.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (bit!=null) {
							FileUtil.savaPic(SurpriseDayAct.this, bit);
							dialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(), "暂无图片", Toast.LENGTH_SHORT).show();
						}
					}
				});
				surprise=surprises.get(position);
				// Status 0 is written back and the adapter is refreshed, so the row shows the gift
				// as opened.
				surprise.setStatus(0);
				surprises.set(position, surprise);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				if (dialog!=null) {
					dialog.dismiss();
				}
				Bundle bud = msg.getData();
				position=bud.getInt("position");
				// In this case only the URL arrives. The full picture is downloaded when Save is
				// tapped, under a "正在保存" loading indicator.
				final String bigpicUrl=bud.getString("bigpicUrl");
				dialoaglayout = LayoutInflater.from(SurpriseDayAct.this).inflate(R.layout.dialog_surpriseday, null);
				dialog = new Dialog(SurpriseDayAct.this,R.style.MyDialog);
				dialog.setContentView(dialoaglayout);
				dialog.show();
				
				Button btnsave=(Button) dialoaglayout.findViewById(R.id.btn_save);
				btnsave.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						asyncImageLoader = new AsyncImageLoader();
						Common.Loading(SurpriseDayAct.this, "正在保存");
						asyncImageLoader.loadInputStream(bigpicUrl, new ImageCallback() {
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								// The loading indicator is cancelled before the null check, so it
								// closes whether or not the download worked.
								Common.cancelLoading();
								if (bitmap!=null) {
									FileUtil.savaPic(SurpriseDayAct.this, bitmap);
									dialog.dismiss();
								} else {
									Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				});
				surprise=surprises.get(position);
				surprise.setStatus(0);
				surprises.set(position, surprise);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				// Example: with pageNo 1 and totalpage 2, pageNo becomes 2 and page 2 is
				// requested. The next what-3 message then shows the last-page toast.
				if (pageNo < totalpage) {
					Log.i("LOADMORE", "loading...");
					pageNo = pageNo+1;
					Map<String, String> map = new HashMap<String, String>();
					map.put("page.curPage", ""+pageNo);
					map.put("userid", sp.getString("acount", ""));
					map.put("usid", sp.getString("usid", ""));
					map.putAll(SysParam.praram(SurpriseDayAct.this, Constants.getGifList));
					SurpriseMgr surpriseMgr = new SurpriseMgr(SurpriseDayAct.this);
					surpriseMgr.getGifList(map, handler,surprises);
				} else {
					Toast.makeText(SurpriseDayAct.this, "亲，已到最后一页", Toast.LENGTH_SHORT).show();
				}
			default:
				break;
			}
		};
	};

	/**
	 * Resets to page 1 with a new empty list. The next what-0 reply then rebuilds the adapter.
	 */
	public void onReload() {
		adapter =null;
		pageNo = 1;
		surprises = new ArrayList<Surprise>();
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("page.curPage", "1");
		map.put("userid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		map.putAll(SysParam.praram(this, Constants.getGifList));
		SurpriseMgr surpriseMgr = new SurpriseMgr(this);
		surpriseMgr.getGifList(map, handler, surprises);
	}

	private void onLoad() {
		lvSurprise.stopRefresh();
		lvSurprise.setRefreshTime(getCurrentDate());
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms before reloading. onLoad stops the refresh header as soon as the reload
		// call returns.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onReload();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		// The refresh time is shown as year-month-day and 24-hour time with seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = sdf.format(new Date());
		return str;
	}
}
