/*
 * A service menu screen whose image tiles each open another activity when tapped. onCreate
 * inflates the layout, registers the activity with MyApp, and calls findView to bind every tile.
 * findView also starts a frame animation and routes three tiles to this class's own onClick.
 * onCreate then opens the "common_data" preferences and attaches an anonymous listener to each
 * remaining tile. Some tiles start their target directly, some first pass loginMgr.checkLogin with
 * the target's class name, and three read a stored location flag first.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.common.MyApp;
import com.manager.LoginMgr;
import com.manager.NearbyridersMgr;
import com.dormelio.R;

public class BxserviceAct extends Activity implements OnClickListener {

	/**
	 * Built with this activity as soon as the object is constructed, before onCreate runs. Guarded
	 * tiles call checkLogin with the simple name of their target screen and start that screen only
	 * when it returns true.
	 */
	private LoginMgr loginMgr = new LoginMgr(this);

	private ImageView imgJxscx, imgWbtc, imgZxxj, imgYysj, imgYywb, imgPldf,
			imgYhxx, imgCxss, imgInsurance;

	private ImageView imgDhfw, imgWzcx, imgYhgj, imgXxxx, imgJfsc, imgDhc,
			imgWdjf, imgCxzl, imgXdrk, imgZsddq, img_Jtbs, imgXwzx,imgFitting,imgCarGuide,imgAckt;

	private ImageView imgRdhd,imgFjxx,imgFjcy,imgCygz,imgWbhd;
	/**
	 * Shared by the anonymous listeners, each of which overwrites it just before startActivity, so
	 * it only ever holds the last intent launched this way. The IndicatorAct tile and onClick use
	 * local variables instead.
	 */
	private Intent intent;
	/**
	 * Set in onCreate and read only by the three location-gated tiles; a click on one of them
	 * before onCreate finishes would find it null.
	 */
	private SharedPreferences sp;

	private GifView gf1;
	private RelativeLayout rlCable9;


	private int clo = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bxservice);
		// Registers here and again in onStart, so each start of the activity repeats the call.
		MyApp.getInstance().addActivity(this);
		// Must follow setContentView, because findViewById searches the inflated layout. It must
		// also precede the setOnClickListener calls below, which would otherwise act on null
		// fields.
		findView();
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);



		imgJxscx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, ProviderSearchAct.class);
				startActivity(intent);
			}
		});

		imgWbtc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, WebViewAct.class);
				// The title and page address travel as string extras under the keys "title" and
				// "url".
				intent.putExtra("title", "线上保养产品");
				intent.putExtra("url", "http://app.example/mwp/mol.htm");
				startActivity(intent);
			}
		});

		imgZxxj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The argument is the target's simple class name. When checkLogin returns false
				// nothing is started here, and the tile does nothing further in this class.
				if (loginMgr.checkLogin("OnlineInquirySpAct")) {
					intent = new Intent(BxserviceAct.this,
							OnlineInquirySpAct.class);
					startActivity(intent);
				}
			}
		});

		imgYysj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loginMgr.checkLogin("TestDriveSpAct")) {
					intent = new Intent(BxserviceAct.this, TestDriveSpAct.class);
					startActivity(intent);
				}
			}
		});

		imgYywb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loginMgr.checkLogin("ReservMaintainSpAct")) {
					intent = new Intent(BxserviceAct.this,
							ReservMaintainSpAct.class);
					startActivity(intent);
				}
			}
		});

		imgPldf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loginMgr.checkLogin("ScoreSpAct")) {
					intent = new Intent(BxserviceAct.this, ScoreSpAct.class);
					startActivity(intent);
				}
			}
		});

		imgYhxx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this,
						SpecialOffersGallonAct.class);
				startActivity(intent);
			}
		});

		imgCxss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, InsuranceCountAct.class);
				startActivity(intent);
			}
		});

		// This empty listener does nothing on a click; the listener set on the same view near the
		// end of onCreate takes its place.
		imgInsurance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		imgDhfw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, BlueSPLocationAct.class);
				startActivity(intent);
			}
		});

		imgWzcx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, Web_IllegalAct.class);
				startActivity(intent);
			}
		});

		imgYhgj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, OilConsumptionAct.class);
				startActivity(intent);
			}
		});

		imgXxxx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, LimitAct.class);
				startActivity(intent);
			}
		});

		imgJfsc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loginMgr.checkLogin("PointsMallAct")) {
					intent = new Intent(BxserviceAct.this, PointsMallAct.class);
					startActivity(intent);
				}
			}
		});

		imgDhc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loginMgr.checkLogin("ShoppingCartAct")) {
					intent = new Intent(BxserviceAct.this,
							ShoppingCartAct.class);
					startActivity(intent);
				}
			}
		});

		imgWdjf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loginMgr.checkLogin("MyPointsAct")) {
					intent = new Intent(BxserviceAct.this, MyPointsAct.class);
					startActivity(intent);
				}
			}
		});

		imgCxzl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, Web_carinfoAct.class);
				startActivity(intent);
			}
		});

		img_Jtbs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, TrafficSignsAct.class);
				startActivity(intent);
			}
		});

		imgXdrk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, DownloadBookAct.class);
				startActivity(intent);
			}
		});

		imgZsddq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Declares a local Intent that hides the shared field, so this tile leaves the
				// field unchanged.
				Intent intent = new Intent(BxserviceAct.this,
						IndicatorAct.class);
				startActivity(intent);

			}
		});



		imgXwzx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, NewsAct.class);
				startActivity(intent);
			}
		});



		imgRdhd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(BxserviceAct.this, ActiveAct.class);
				startActivity(intent);
			}
		});


		
		imgFjxx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// A missing key reads as false, so by default the tile goes through the login
				// check. When the stored flag is true, it instead builds a NearbyridersMgr with a
				// null Handler and shows its warning dialog, passing the same target name.
				if (!sp.getBoolean("LocationInformation", false)) {
					if (loginMgr.checkLogin("Nearby_messageAct")) {
						intent = new Intent(BxserviceAct.this,Nearby_messageAct.class);
						startActivity(intent);
					}
				} else {
					new NearbyridersMgr(BxserviceAct.this,(Handler) null).warmingdialog("Nearby_messageAct");
				}
			}
		});
		
		imgFjcy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Same gate as the tile above: the flag chooses between the login check and the
				// NearbyridersMgr dialog, both keyed by "Nearby_ridersAct".
				if (!sp.getBoolean("LocationInformation", false)) {
					if (loginMgr.checkLogin("Nearby_ridersAct")) {
						intent = new Intent(BxserviceAct.this,Nearby_ridersAct.class);
						startActivity(intent);
					}
				}else {
					new NearbyridersMgr(BxserviceAct.this,(Handler) null).warmingdialog("Nearby_ridersAct");
				}
			}
		});
		
		imgCygz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Same gate again, keyed by "MyFriendAct".
				if (!sp.getBoolean("LocationInformation", false)) {
					if (loginMgr.checkLogin("MyFriendAct")) {
						intent = new Intent(BxserviceAct.this,MyFriendAct.class);
						startActivity(intent);
					}
				}else {
					new NearbyridersMgr(BxserviceAct.this,(Handler) null).warmingdialog("MyFriendAct");
				}
			}
		});
		
		imgWbhd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				intent = new Intent(BxserviceAct.this,BlogAct.class);
				startActivity(intent);
			}
		});
		// A view keeps only one click listener, so this assignment replaces the empty one set
		// earlier on imgInsurance, and this is the listener that runs.
		imgInsurance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				intent = new Intent(BxserviceAct.this,InsuranceServicesAct.class);
				startActivity(intent);
			}
		});

	}



	/**
	 * 获取界面控件ID
	 */
	
	public void findView() {

		// Each field that onCreate later uses must be bound here. findViewById returns null for an
		// id that is absent from act_bxservice, and the setOnClickListener call for that field
		// would then throw.
		imgJxscx = (ImageView) findViewById(R.id.img_jxscx);
		imgWbtc = (ImageView) findViewById(R.id.img_wbtc);
		imgZxxj = (ImageView) findViewById(R.id.img_zxxj);
		imgYysj = (ImageView) findViewById(R.id.img_yysj);
		imgYywb = (ImageView) findViewById(R.id.img_yywb);
		imgPldf = (ImageView) findViewById(R.id.img_pldf);
		imgYhxx = (ImageView) findViewById(R.id.img_yhxx);
		imgCxss = (ImageView) findViewById(R.id.img_cxss);
		imgInsurance = (ImageView) findViewById(R.id.img_insurance_services);
		imgDhfw = (ImageView) findViewById(R.id.img_dhfw);
		imgWzcx = (ImageView) findViewById(R.id.img_wzcx);
		imgYhgj = (ImageView) findViewById(R.id.img_yhgj);
		imgXxxx = (ImageView) findViewById(R.id.img_xxxx);
		imgJfsc = (ImageView) findViewById(R.id.img_jfsc);
		imgDhc = (ImageView) findViewById(R.id.img_dhc);
		imgWdjf = (ImageView) findViewById(R.id.img_wdjf);
		imgCxzl = (ImageView) findViewById(R.id.img_cxzl);
		img_Jtbs = (ImageView) findViewById(R.id.img_jtbs);
		imgXdrk = (ImageView) findViewById(R.id.img_xdrk);
		imgAckt  = (ImageView) findViewById(R.id.img_ackt);
		imgZsddq = (ImageView) findViewById(R.id.img_zsddq);
		imgFitting = (ImageView)findViewById(R.id.iv_fitting);
		imgCarGuide = (ImageView)findViewById(R.id.iv_car_guide);
		// These two tiles, and iv_cable9 below, use the activity itself as listener, so their taps
		// arrive in onClick rather than in anonymous classes.
		imgFitting.setOnClickListener(this);
		imgCarGuide.setOnClickListener(this);
		imgXwzx = (ImageView)findViewById(R.id.img_xwzx);
		
		imgRdhd = (ImageView)findViewById(R.id.img_rdhd);
	    
	    imgFjxx = (ImageView)findViewById(R.id.img_fjxx);
	    imgFjcy = (ImageView)findViewById(R.id.img_fjcy);
	    imgCygz = (ImageView)findViewById(R.id.img_cygz);
	    imgWbhd = (ImageView)findViewById(R.id.img_wbhd);
	    // Kept local because the view is needed only while it is set up here.
	    ImageView iv = (ImageView) findViewById(R.id.iv_cable9);
		iv.setBackgroundResource(R.drawable.remote_recording_transition);
		// The cast holds only if remote_recording_transition is an animation-list drawable; any
		// other drawable type throws ClassCastException here.
		AnimationDrawable recordingTransition = (AnimationDrawable) iv.getBackground();
		// Starts the frame animation immediately, while the activity is still in onCreate.
		recordingTransition.start();
		iv.setOnClickListener(this);

	}




	@Override
	protected void onStart() {
		// Runs on every start, including after returning from a launched screen, so the
		// registration is repeated before the superclass call.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Calls finish() on an activity that is already being destroyed, before the superclass
		// teardown.
		BxserviceAct.this.finish();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the three views given this as listener in findView reach here. Any other id matches
		// no case and does nothing.
		switch (v.getId()) {
			case R.id.iv_cable9:
				// Declared in the first case but in scope for the whole switch, so the later cases
				// assign to it without redeclaring it.
				Intent intent = new Intent(BxserviceAct.this, Cable9Act.class);
				startActivity(intent);
				break;
			case R.id.iv_fitting:
				intent = new Intent(BxserviceAct.this,FittingAct.class);
				startActivity(intent);
				break;
			case R.id.iv_car_guide:
				intent = new Intent(BxserviceAct.this,CarGuideAct.class);
				startActivity(intent);
				break;
		}
	}
}
