/*
 * Shows one posted message with its location on an AMap map and a paged list of replies, and lets
 * the user post a comment or a reply. onCreate reads the message id from the intent and calls
 * findMsg, and NearbyridersMgr answers through the shared handler. Message 0 carries the message
 * itself: it places a marker, fills the header and starts an image download. Message 1 carries a
 * page of replies appended to list, and message 2 clears the list and reloads from page 1 via
 * findMsg1. page, totalpage and info are shared between the handler and the click listeners, and
 * the MapView is given each lifecycle call the activity receives.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.AsyncImageLoader;
import basic.util.ListViewUtilsfirst;

import com.adapter.ReplyMessageAdapter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.common.Common;
import com.common.MyApp;
import com.entity.AroundInfo;
import com.entity.AroundReply;
import com.manager.NearbyridersMgr;
import com.dormelio.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情
 * 
 */
public class MessageDetailsAct extends Activity implements LocationSource {
	private String id = "";
	private TextView tvBiaoshi;
	private EditText edContent;
	private MapView mapView;
	private AMap aMap;
	private Double lat, lon;
	/**
	 * Next reply page to request; starts at 1 and becomes the loaded page plus one each time
	 * message 0 arrives.
	 */
	private int page = 1;
	private Button btnGengduo;
	/**
	 * Total reply pages reported with the message, compared with the loaded page to choose the
	 * load-more label.
	 */
	private int totalpage;
	private RelativeLayout rlZhezhao;
	/**
	 * Accumulates replies across pages and is the list the adapter shows; only message 2 clears
	 * it.
	 */
	private List list = new ArrayList();
	private List<AroundReply> aroundInfoList;
	/**
	 * Carries the downloaded image from the worker thread to the UI runnable; onDestroy recycles
	 * it if it is still set.
	 */
	private Bitmap bitmap;
	private AroundInfo info;
	private ListViewUtilsfirst lvReply;
	private LinearLayout loadProgressBar;
	private AsyncImageLoader asyncImageLoader;
	private ReplyMessageAdapter adapter;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	/**
	 * Every reply from NearbyridersMgr is handled here on the main thread, and the loading
	 * indicator is dismissed first for every code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle b = msg.getData();
				info = (AroundInfo) b.getSerializable("entity");
				lat = info.getLat();
				lon = info.getLon();
				// lat and lon are Double values unboxed for LatLng, so a missing coordinate throws
				// here.
				LatLng latLng = new LatLng(lat, lon);
				 aMap.addMarker(new MarkerOptions()  
		            .position(latLng)
		            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory  
		                               .decodeResource(getResources(), R.drawable.da_marker_red)))  
		            .perspective(true)  
		            .draggable(true));
				// Zoom level 17 centres the camera closely on the new marker.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
				TextView tvName = (TextView) findViewById(R.id.tv_name);
				tvName.setText(info.getUserId());
				TextView tvContent = (TextView) findViewById(R.id.tv_content);
				tvContent.setText(info.getContent());
				TextView tvTime = (TextView) findViewById(R.id.tv_time);
				tvTime.setText(info.getCreateTime());
				TextView tvReplyCount = (TextView) findViewById(R.id.tv_replyCount);
				tvReplyCount.setText("评论(" + info.getReplyCount() + ")");
				final ImageView ivMessage = (ImageView) findViewById(R.id.iv_message_deatial);
				ivMessage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The full image screen opens only when the path is non-empty and
						// non-null; BlogpicAct receives the URL under "imgurl".
						if (!"".equals(info.getImgPath())
								&& info.getImgPath() != null) {
							Intent intent = new Intent();
							intent.putExtra("imgurl", info.getImgPath());
							intent.setClass(MessageDetailsAct.this,
									BlogpicAct.class);
							startActivity(intent);
						}
					}
				});
				// For example, after page 1 of 3 loads, page becomes 2 and totalpage 3, so the
				// next load-more asks for page 2.
				page = info.getPage() + 1;
				totalpage = info.getTotalpage();
				// A non-empty image path makes the view visible and downloads the picture on a new
				// thread, since network access cannot run on the UI thread.
				if(!"".equals(info.getImgPath())){
					ivMessage.setVisibility(View.VISIBLE);
					 new Thread(){  
						 @Override  
						 public void run() {  
							 try {  
								 URL url=new URL(info.getImgPath());  
								 HttpURLConnection conn=(HttpURLConnection)url.openConnection();  
								 conn.setDoInput(true);  
								 conn.connect();  
								 // Only an HTTP 200 response is decoded; any other status leaves
								 // the view as it was.
								 if(conn.getResponseCode()==200){  
									 BitmapFactory.Options bmpFactoryOptions=new BitmapFactory.Options();
	                                     bmpFactoryOptions.inDither=false;
	                                     bmpFactoryOptions.inPurgeable=true;
	                                     // A sample size of 4 decodes at a quarter of the width
	                                     // and height, about a sixteenth of the pixels, to limit
	                                     // memory use.
	                                     bmpFactoryOptions.inSampleSize= 4;
	                                     InputStream inputStream=conn.getInputStream();  
	                                     bitmap=BitmapFactory.decodeStream(inputStream,null,bmpFactoryOptions);  
	                                     // Views may only be changed on the UI thread, so the
	                                     // decoded bitmap is handed over through runOnUiThread.
	                                     runOnUiThread(  
	                                             new Runnable() {  
	                                                 @Override  
	                                                 public void run() {  
	                                                     if(bitmap != null){
	                             							if(ivMessage!=null){
	                             								ivMessage.setImageBitmap(bitmap);
	                             								if(bitmap!=null&&!bitmap.isRecycled()){ 
	                             									// Clearing the field after display drops this
	                             									// activity's own reference; the ImageView still
	                             									// holds the bitmap it shows.
	                             									bitmap = null;
	                             									System.gc();
	                             								 }
	                             							}else{
	                             								ivMessage.setVisibility(View.GONE);
	                             							}
	                             						}else{
	                             							ivMessage.setVisibility(View.GONE);
	                             						}
	                                                 }  
	                                             }  
	                                     );  
								 }  
							 } catch (IOException e) {  
							 }catch(OutOfMemoryError   e){   
								 // If decoding runs out of memory, a bitmap still held in the
								 // field is recycled; IOExceptions are ignored and the view stays
								 // as it was.
								 if(bitmap!=null&&!bitmap.isRecycled()){  
									 bitmap.recycle();  
									 System.gc();  
								 } 
							 }
						 }  
					 }.start();  
					
				}else{
					ivMessage.setVisibility(View.GONE);
				}
				page = info.getPage() + 1;
				totalpage = info.getTotalpage();
				break;
			case 1:
				Bundle bun = msg.getData();
				// The manager wraps the reply list as the first element of a parcelable list under
				// "aroundReplies".
				ArrayList lists = bun.getParcelableArrayList("aroundReplies");
				aroundInfoList = (List<AroundReply>) lists.get(0);
				 
				// Each new page is appended, then a fresh adapter is built over the whole
				// accumulated list. The adapter is also given the handler, the overlay, the input
				// field and the marker view.
				list.addAll(aroundInfoList);
				ListViewUtilsfirst lvReply = (ListViewUtilsfirst) findViewById(R.id.lv_replay);
				adapter = new ReplyMessageAdapter(MessageDetailsAct.this,
						R.layout.item_deatial_message, list, handler, info.getUserId(),
						rlZhezhao, edContent, tvBiaoshi);
				lvReply.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				btnGengduo.setVisibility(View.VISIBLE);
				// The last-page label is shown when the page just loaded equals totalpage, for
				// example page 3 of 3. The click listener then stops requesting.
				if (totalpage == info.getPage()) {
					btnGengduo.setText("已经是最后一页");
				} else {
					btnGengduo.setText("加载更多");
				}
				break;
			case 2:
				// Empties the accumulated replies and reloads page 1 through getMessageInfo2. It
				// also resets the input, hint and marker text, so the next send goes to the
				// message again.
				list.clear();
				findMsg1(1);
				edContent.setText("");
				edContent.setHint("");
				tvBiaoshi.setText("");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message_details);
		MyApp.getInstance().addActivity(this);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("消息详情");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive onCreate with the saved state before initMap calls getMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		edContent = (EditText) findViewById(R.id.ed_sendmessage);
		tvBiaoshi = (TextView) findViewById(R.id.tv_biaoshi);
		id = getIntent().getStringExtra("id");
		// page is still 1 here, so the first request loads the message together with the first
		// reply page.
		findMsg(page);
		ScrollView sc = (ScrollView) findViewById(R.id.sc_message);
		btnGengduo = (Button) findViewById(R.id.btn_gengduo);
		btnGengduo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button's own text holds the paging state. Unless it shows the last-page
				// label, it switches to a loading label and requests the next page.
				if (!"已经是最后一页".equals(btnGengduo.getText().toString())) {
					btnGengduo.setText("正在加载...");
					findMsg(page);
				} else {
					btnGengduo.setText("已经是最后一页");
				}
			}
		});
		Button btnSend = (Button) findViewById(R.id.btn_sendReply);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that is blank after trimming shows a toast instead of being sent.
				if (!"".equals(edContent.getText().toString().trim())
						&& edContent.getText().toString().trim() != null) {
					NearbyridersMgr mgr = new NearbyridersMgr(
							MessageDetailsAct.this, handler);
					rlZhezhao.setVisibility(View.GONE);

					// An empty marker sends a new message on this post; any other text is passed
					// to sendReply as the reply target. Dismissing the overlay clears the marker.
					if ("".equals(tvBiaoshi.getText().toString())) {
						mgr.sendMessage(id, edContent.getText().toString());
					} else {
						mgr.sendReply(tvBiaoshi.getText().toString(), edContent
								.getText().toString());
					}

				} else {
					Toast.makeText(MessageDetailsAct.this, "请输入正确的内容", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// The send listener above reads rlZhezhao only when clicked, which is after this
		// assignment, so binding it here is in time.
		rlZhezhao = (RelativeLayout) findViewById(R.id.rl_zhezhao);
		rlZhezhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the overlay also empties the input and its hint.
				rlZhezhao.setVisibility(View.GONE);
				edContent.setText("");
				edContent.setHint("");
				tvBiaoshi.setText("");
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView mirrors the activity's resume, pause, save and destroy calls.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// deactivate, like activate, is empty, so this call only satisfies the LocationSource
		// contract.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles an image the download left in the field but never cleared, before the map is
		// torn down.
		if(bitmap!=null){
        	bitmap.recycle();
        	System.gc();
        }
		mapView.onDestroy();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// The null check makes setUpMap run only once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// This activity is the map's location source; because activate is empty, it never pushes a
		// position to the map.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	@Override
	public void activate(OnLocationChangedListener arg0) {
	}

	@Override
	public void deactivate() {
	}

	// 消息详情和消息评论的接口
	public void findMsg(int page) {
		NearbyridersMgr nearbyridersMgr = new NearbyridersMgr(this, handler);
		Log.i("输出page的页数》》》》》》》》", page + "");
		nearbyridersMgr.getMessageInfo(id, page, "MessageDetailsAct");

	}

	// 消息详情和消息评论的接口
	public void findMsg1(int page) {
		NearbyridersMgr nearbyridersMgr = new NearbyridersMgr(this, handler);
		Log.i("输出page的页数》》》》》》》》", page + "");
		nearbyridersMgr.getMessageInfo2(id, page, "MessageDetailsAct");
	}
	
}
