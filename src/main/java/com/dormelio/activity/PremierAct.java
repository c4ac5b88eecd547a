/*
 * Hosts four child activities as tabs, switched by a bottom radio group, and on creation starts
 * background services chosen by flags in the "common_data" preferences. It also checks for a newer
 * app version on a worker thread. That thread fills jsonObject, downUrl and remark, then posts
 * message 4 to handler, which compares versions on the main thread and may open the update dialog.
 * handler also shows a promotional image dialog for message 3, and searchHandler shows or hides
 * the notice dot on request from the mainHome receiver. mainHome is registered in onCreate and
 * unregistered on a confirmed exit and in onDestroy.
 */
package com.dormelio.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import basic.util.AccessTokenKeeper;
import basic.util.HttpUtil;
import basic.util.StringUtil;
import basic.util.TTSController;

import com.amap.api.navi.AMapNavi;
import com.common.MyApp;
import com.manager.MainMgr;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ixranix.MainHome;
import com.umeng.analytics.MobclickAgent;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

//主页
public class PremierAct extends TabActivity {
	 // 定义要显示的Activity
    public static Class[] mTabClassArray = 
    		{BxserviceAct.class,MainAct.class,TravelServiceAct.class,PersonalAct.class};
    // 定义标题
    public static String title[] = { "车主服务","首页", "商户服务", ""};
    
	/**
	 * Written by the update-check thread and read only by handler case 4, which runs after the
	 * thread has assigned it.
	 */
	private JSONObject jsonObject;
	/**
	 * Static, so the update dialog text can read it from CreateRegisterAlert; the update thread
	 * stores it already reformatted into indented lines.
	 */
	private static String remark;
	/**
	 * Target of the ACTION_VIEW intent fired by both update dialog buttons.
	 */
	private static String downUrl;
	private static String downName;
	/**
	 * Set later in onCreate than the check starts, but case 4 is handled on the main looper only
	 * after onCreate returns, so the value is in place by then.
	 */
	private String oldVersion;
	private static String path=null;
	private static Context m_context=null;
    private static ProgressDialog m_Dialog=null;
	private Context context;
	private TabHost m_tabHost;
	private ImageView ivNoticeNum;
    
    private RadioButton rab0,rab1,rab2,rab3;
    private RadioGroup m_radioGroup;

    private SharedPreferences  sp;
    private View dialoaglayout;
    private Dialog dialog;
    /**
     * Preference key of the last promotional image shown; it is reset to false on a confirmed
     * exit.
     */
    private String imgPath="" ;
    private DisplayImageOptions options;  // DisplayImageOptions是用于设置图片显示的类
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MainHome mainHome;
	
	private HttpResponse response;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_premier);
        MyApp.getInstance().addActivity(this);
        
        sp=getSharedPreferences("common_data",Context.MODE_PRIVATE);
        // Must be initialised before handler case 3 calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The flag defaults to true, so the notice service starts only once the flag has been
        // stored as false.
        if(!sp.getBoolean("limitinfo", true)){	// 限行
        	Intent intent = new Intent();
            intent.setAction("noticeService");
            // Each service intent is addressed by action and limited to this package.
            intent.setPackage(getPackageName());
            startService(intent); 
        }
        Intent hotintent = new Intent();
        hotintent.setAction("hotsService");
        hotintent.setPackage(getPackageName());
        startService(hotintent); // 开启热门推荐的Service
        
        Intent newstent = new Intent();
        newstent.setAction("newsService");
        newstent.setPackage(getPackageName());
        startService(newstent); // 开启新闻通知的Service
        
        // The birthday service needs a stored account and usid, and the birthinfo flag stored as
        // false.
        if(!"".equals(sp.getString("acount", "")) && !"".equals(sp.getString("usid", ""))
        		&& !sp.getBoolean("birthinfo", true))
        {	// 只有在登录状态下才发出生日祝福通知
            Intent birthitent = new Intent();
        	birthitent.setAction("birthService");
        	birthitent.setPackage(getPackageName());
        	startService(birthitent); // 开启生日信息通知的Service
		}

        
        // Tabs must be added before they can be selected by tag below.
        init(); // 初始化
        
        m_tabHost = getTabHost();
        // Opens on title[1], the tab that RadioButton0 (checked in init) selects.
        m_tabHost.setCurrentTabByTag(title[1]);
        CheckAppEdtion(); // 检查更新
        
        //返回应用的版本号
		try {
			PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(),0);
			oldVersion = info.versionName;
			// If the package lookup fails, oldVersion stays null, and case 4 later lands in its
			// catch and shows the failure toast.
			path=this.getFilesDir()+"/";
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// The receiver listens for "newsNotice" broadcasts and is given searchHandler to toggle
		// the notice dot.
		mainHome = new MainHome(searchHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("newsNotice");
		registerReceiver(mainHome, filter);
    
		// 语音导航的初始化设置
        TTSController ttsManager = TTSController.getInstance(this);// 初始化语音模块
		ttsManager.init();
		// The speech controller becomes the navigation listener; both are released in onDestroy.
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
		
    }
    
    @Override
	protected void onResume() 
    {
    	// A new MainMgr bound to handler is created on every resume, so anything it posts reaches
    	// handleMessage on the main thread.
    	MainMgr mainMgr = new MainMgr(this, handler);
		mainMgr.activitys();
		
		super.onResume();
	}

	//判断版本号
    private void CheckAppEdtion() {
    	boolean netConnection = false ;
        HttpUtil httpUtil = new HttpUtil(getApplicationContext());
        
        // With no network, only a toast is shown and no request is made.
        netConnection = HttpUtil.isNetworkAvailable(this);
        if(netConnection){
            // The POST runs off the main thread, and its result returns to the main thread through
            // message 4.
            new Thread() {
                public void run() {
                    try{
                        HttpUtil httpUtil = new HttpUtil(PremierAct.this);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", "android");
                        map.put("verStr", "3");
                        String response = httpUtil.requestByHttpPost(
        						"http://app.carmaker.example/clients/findVer", map, PremierAct.this);
                        // A blank reply sends no message, so no dialog appears.
                        if (StringUtil.isNotBlank(response)) {
                            jsonObject = new JSONObject(response);
                            // A missing "url" or "remark" key throws JSONException, which skips
                            // message 4.
                            downUrl = jsonObject.getString("url");
                            remark = jsonObject.getString("remark");
                            // For example, "a[BR]b" becomes "\r\n\ta\r\n\tb", so each line starts
                            // on a new line indented by a tab.
                            remark = "\r\n"+"\t"+remark.replace("[BR]", "\r\n"+"\t");
                            handler.sendEmptyMessage(4);
                        }
    			   }catch(JSONException e){
    			   }catch(ClassCastException e){}
                }
            }.start();
        	
            
        }else {

			Toast.makeText(getApplicationContext(), "网络不通", Toast.LENGTH_SHORT).show();

		}
    }
    
    /**
     * With update true, the dialog has only the update button and cannot be cancelled by back or
     * an outside touch; otherwise a "later" button also closes it. Both variants open downUrl in a
     * viewer.
     */
    public void CreateRegisterAlert(final Context context, boolean update) 
    {
		m_context=context;
		Dialog dialog;
		//版本更新的时候调用以下代码
		if(update){ //强制更新
			dialog=new AlertDialog.Builder(context)
			.setTitle("系统更新")
			.setMessage("已有新版本，是否更新？"+remark)
			.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Intent i=new Intent();
					i.setAction("android.intent.action.VIEW");
					Uri content_url=Uri.parse(downUrl);
					i.setData(content_url);
					startActivity(i);
				}
			}).create();
			dialog.setCancelable(false);
			dialog.show();
		} else {

			dialog = new AlertDialog.Builder(context)
					.setTitle("系统更新")
					.setMessage("已有新版本，是否更新？" + remark)
					.setPositiveButton("现在更新",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) 
								{
									Intent i = new Intent();
									i.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(downUrl);
									i.setData(content_url);
									startActivity(i);
								}
							})
					.setNegativeButton("稍后再说",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).create();
			dialog.setCancelable(false);
			dialog.show();
		}
	}

    /**
     * Runs on the main thread: case 3 shows a promo image at most once per key, and case 4 decides
     * whether to offer an update.
     */
    private Handler handler = new Handler() 
    {
		public void handleMessage(Message msg) 
		{
		    switch(msg.what) {
		    case 3:
		    	Bundle b = msg.getData();
		    	String url = b.getString("img");
		    	imgPath = b.getString("path");
		    	// The image path is used as a preference key: after path "x" is shown, key x is
		    	// true and later messages carrying "x" are skipped.
		    	if(!sp.getBoolean(imgPath, false)){
		    		dialoaglayout = LayoutInflater.from(PremierAct.this) // 通过LayoutInflater来加载dialog_hot布局
        			.inflate(R.layout.dialog_hot, null);
		    		dialog = new Dialog(PremierAct.this,R.style.MyDialog1); // 创建Dialog
		    		dialog.setContentView(dialoaglayout); // 设置布局文件
		    		dialog.show(); // 展示Dialog
		    		
		    		ImageView ivImgnews = (ImageView) dialoaglayout.findViewById(R.id.iv_logo);  	// 活动图片
			    	// Options are rebuilt on every show; a failed or empty URL falls back to
			    	// iv_nopic, and corners are rounded with radius 20.
			    	options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.iv_nopic) // 设置图片Uri为空或是错误的时候显示的图片  
						.showImageOnFail(R.drawable.iv_nopic) // 设置图片加载或解码过程中发生错误显示的图片  
						.cacheInMemory(true)  // 设置下载的图片是否缓存在内存中  
						.cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中  
						.displayer(new RoundedBitmapDisplayer(20))  // 设置成圆角图片  
						.build();
					// 使用ImageLoader对图片进行加装  
					imageLoader.displayImage(url, ivImgnews, options);
		    		ivImgnews.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				Intent intent = new Intent(PremierAct.this,ActiveAct.class);
		    				startActivity(intent);
		    			}
		    		});
		    		ImageView ivCancle = (ImageView) dialoaglayout.findViewById(R.id.iv_cancle); // 取消
		    		ivCancle.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				dialog.dismiss();
		    			}
		    		});
				    	// The flag is saved as soon as the dialog appears, not when it is closed.
				    	sp.edit().putBoolean(imgPath, true).commit();
		    	}
		    	break;
		    case 4:
		    	boolean update=false;
		    	// If "version" is empty, newVersion stays 0.0, so no dialog appears.
		    	double newVersion=0.00;
		    	try {
					update=jsonObject.getBoolean("update");
					if(jsonObject.getString("version")!=null && !"".equals(jsonObject.getString("version"))){
						newVersion=Double.valueOf(jsonObject.getString("version"));
					}
					// For example, server "2.1" against installed "2.0" gives 2.1 > 2.0 and the
					// dialog opens. Any parse failure or missing key falls into the catch and
					// shows a toast instead.
					if(newVersion > Double.valueOf(oldVersion)) 
						CreateRegisterAlert(PremierAct.this,update);
				} catch (Exception e1) {
					Toast.makeText(PremierAct.this, "更新失败", Toast.LENGTH_SHORT).show();
				}
				break;
		    }
		}
    };
    
    /** 
     * 初始化整个Tab 
     */ 
    private void init() { 
        //导航类
        m_tabHost = getTabHost(); 
        // 为每个Tab按钮设置文字和内容
        int count = mTabClassArray.length; 
        // Each tab uses title[i] as both tag and label and launches mTabClassArray[i].
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置文字、内容
            TabHost.TabSpec tabSpec = m_tabHost.newTabSpec(title[i]).setIndicator(title[i])
            						   .setContent(getTabItemIntent(i));
            // 将Tab按钮添加进Tab选项卡中
            m_tabHost.addTab(tabSpec);
        }
        // Tab按钮的监听 
        m_radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup); 
        rab0 = (RadioButton) findViewById(R.id.RadioButton0);
		rab0.setChecked(true);
		
        rab1 = (RadioButton) findViewById(R.id.RadioButton1);
        rab2 = (RadioButton) findViewById(R.id.RadioButton2);
        rab3 = (RadioButton) findViewById(R.id.RadioButton3);
        ivNoticeNum = (ImageView) findViewById(R.id.iv_new_notice);
		
        // 添加监听事件
        m_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){ 
        @Override 
        public void onCheckedChanged(RadioGroup group, int checkedId) { 
            // Button order differs from tab order: RadioButton0 opens title[1] and RadioButton1
            // opens title[0].
            switch (checkedId) { 
            case R.id.RadioButton0: 
                m_tabHost.setCurrentTabByTag(title[1]); 
                break; 
            case R.id.RadioButton1:
            	m_tabHost.setCurrentTabByTag(title[0]); 
                break; 
            case R.id.RadioButton2: 
            	m_tabHost.setCurrentTabByTag(title[2]); 
                break; 
            case R.id.RadioButton3: 
            	m_tabHost.setCurrentTabByTag(title[3]); 
                break; 
            }
        	}
        }); 
        
        // 4 个Tab页红点
        sp=getSharedPreferences("common_data",Context.MODE_PRIVATE);
        // At startup the dot appears only when the stored count is above zero and both account and
        // usid are stored.
        int num = sp.getInt("newsNoticeNum", 0);
    	if(num > 0){
	        String account=sp.getString("acount", "");
	        String usid=sp.getString("usid", "");
	        if(!"".equals(account) && !"".equals(usid)){
	        	ivNoticeNum.setVisibility(View.VISIBLE);
	        }	
    	}
    } 
	/******************************************** 解析相应tab ********************************************/	 
    private Intent getTabItemIntent(int index) { 
        // index must lie within mTabClassArray, that is 0 to 3.
        Intent intent = new Intent(this, mTabClassArray[index]);
        return intent; 
    } 

    @Override      
    protected void onStart() {   
        // Registers with MyApp on every start as well as in onCreate.
        MyApp.getInstance().addActivity(this);
        super.onStart();  
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	
    	// Only the first down event of the back key is intercepted; super is not called for it, so
    	// the default back handling does not run and the dialog decides instead.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK // 监控/拦截/屏蔽返回键
				&& event.getAction() == KeyEvent.ACTION_DOWN  
				&& event.getRepeatCount() == 0)
		{  
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);   
			builder.setMessage("确认退出吗？");   
			builder.setTitle("温馨提示");     
			builder.setPositiveButton("确认",     
            new DialogInterface.OnClickListener()      
            {    
				public void onClick(DialogInterface dialog, int which)  
				{    
				    // commit writes synchronously, so the reset flag is saved before System.exit
				    // ends the process and the promo can show again on the next launch.
				    sp.edit().putBoolean(imgPath, false).commit();
					dialog.dismiss();     
					 unregisterReceiver(mainHome);
					MobclickAgent.onKillProcess(PremierAct.this);
					AccessTokenKeeper.clear(getApplication());
					ActivityManager activityMgr= (ActivityManager) PremierAct.this.getSystemService(Context.ACTIVITY_SERVICE);
					activityMgr.restartPackage(getPackageName());
					MyApp.getInstance().exit();
				    System.exit(0);
				    finish();
				}     
            } 
            );   
			builder.setNegativeButton("取消",     
            new DialogInterface.OnClickListener(         
            ) 
			 {    
				public void onClick(DialogInterface dialog, int which)  
				{  
					dialog.dismiss();     
			    }    
           }    
            );    
      		builder.create().show();   
      		// The intercepted back press ends here; the dialog buttons decide whether to exit.
      		return false;  
		} else {
            return super.dispatchKeyEvent(event);
        }
	}
	// 通知新闻的消息
	public Handler searchHandler = new Handler(){
    	// Message 0 hides the notice dot, message 1 shows it, and other values are ignored.
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case 0: // 关闭红点
				ivNoticeNum.setVisibility(View.GONE);
				break;
			case 1: // 新消息，显示红点
				ivNoticeNum.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
    	};
    };
    
	@Override
	protected void onDestroy() {
		// Releases the receiver, navigation instance and speech controller set up in onCreate.
		unregisterReceiver(mainHome);
		AMapNavi.getInstance(this).destroy();
		TTSController.getInstance(this).stopSpeaking();	// 关闭语音播报
		TTSController.getInstance(this).destroy();
		finish();
		super.onDestroy();
	}
}
