/*
 * Finds a designated driver through an embedded web page and runs a coupon claim flow beside it.
 * onCreate starts AMap location updates, loads the page with default coordinates and asks
 * EdriverMgr for the coupon status. The handler then drives the rest: what 0 opens the claim
 * dialog, 1 shows the success dialog, 2 hides the WebView after a page error, 3 reloads the page
 * at the first located position, and 4 asks a question whose yes answer runs the status query
 * again. The fields count, deadline, phone, vcode, dialog and latLng are written by the handler or
 * the location callback and read when the dialogs and page URL are built.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.StringUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.common.Common;
import com.manager.EdriverMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

/**找代驾
 */
public class EdriverAct extends Activity implements AMapLocationListener {
	private WebView web_view;
	private String count="";
	private String deadline="";
	private String phone="";
	private String vcode="";
	private Dialog dialog;
	private View dialoaglayout;
	private EditText edPhone;
	private boolean isRun = false;  
	private String inputStr = "";
	private boolean edfirst;

	private LocationManagerProxy aMapLocManager = null;
	private boolean first;//是否第一定位成功
	private Double geoLat;//纬度
	private Double geoLng;//经度
	/**
	 * The page address that initWebview loads; onCreate sets a default, and the handler's what 3
	 * replaces it with one built from latLng.
	 */
	private String home_url;
	private LatLng latLng;

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 2:
				web_view.setVisibility(View.GONE);
				Common.showHintDialog(EdriverAct.this, "加载数据失败");
				break;
				//第一次查询查询优惠券状态后返回
			case 0:
				Bundle data = msg.getData();
				// count and deadline are kept in fields because initDialog reads them when it
				// fills the claim dialog's text.
				count = data.getString("count");
				deadline = data.getString("deadline");
				initDialog();
				break;
				//领取优惠券
			case 1:
				Bundle succes_data = msg.getData();
				phone = succes_data.getString("phone");
				vcode = succes_data.getString("vcode");
				deadline = succes_data.getString("deadline");
				initSussceDialog();
				break;
			//定位成功后按当前位置加载页面
			case 3:
				// onLocationChanged sets latLng before posting what 3, so it is filled here; the
				// page is then set up again with the located longitude and latitude as query
				// parameters.
				home_url="http://h5.edaijia.cn/newapp/index.html?os=android&from=EDAIJIA_FROM_ID&lng="+latLng.longitude+"&lat="+latLng.latitude;
				initWebview();
				break;
			case 4:
				String message = msg.getData().getString("message");
				//弹出询问对话框
				Common.showQuestionDialog(EdriverAct.this, message, new Common.OnClickYesListener() {
					@Override
					public void onClickYes() {
						EdriverMgr edriverMgr=new EdriverMgr(EdriverAct.this);
						// The reply to this repeated status query arrives at this same handler.
						edriverMgr.getEDriveStatus(handler);//查询状态
					}
				});
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edriver);
		//标题与返回按钮
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("找代驾");
		ImageButton btnback=(ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	// This activity is the AMapLocationListener; only the first fix is acted on, and updates are
	// removed in onDestroy.
	aMapLocManager = LocationManagerProxy.getInstance(this);
	/*
	 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
	 */
	aMapLocManager.requestLocationUpdates(
			"lbs", 2000, 10, this);
	
	// Default coordinates let the page load at once, before any location fix; they are replaced
	// after the first fix.
	home_url="http://h5.edaijia.cn/newapp/index.html?os=android&from=EDAIJIA_FROM_ID&lng=116.403936&lat=39.912094";
	//查询优惠券状态
	EdriverMgr edriverMgr=new EdriverMgr(this);
	edriverMgr.getEDriveStatus(handler);
	// The page loads right away, without waiting for the coupon status reply.
	initWebview();
	}
	public void initWebview() {
		// Can run twice, from onCreate and again on what 3; each run finds the same view, installs
		// new clients and loads the current home_url.
		web_view=(WebView) findViewById(R.id.web_view);
		//启用javascript
		WebSettings webSettings = web_view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		web_view.getSettings().setDomStorageEnabled(true);
		web_view.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// A URL containing "tel:" is not loaded; the text after "tel:" is shown as the
				// number to confirm, e.g. "tel:12345678" shows 12345678, and confirming starts
				// ACTION_CALL with the whole URL.
				if(url.indexOf("tel:")<0){
					view.loadUrl(url);
				}else{
					String message=url.substring(url.indexOf("tel:")+4, url.length());
					AlertDialog.Builder builder=new AlertDialog.Builder(EdriverAct.this)
					.setTitle("温馨提示")
					.setMessage("是否要拨打电话："+message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse(url)); 
							startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setCancelable(false);
					builder.create();
					builder.show();
				}
				// Returns true in both branches, so the WebView itself never handles a navigation.
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Common.showLoading(EdriverAct.this);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Common.cancelLoading();
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Common.cancelLoading();
				// what 2 hides the WebView and shows the failure hint.
				handler.sendEmptyMessage(2);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// JavaScript alert() calls are shown as a native dialog that cannot be cancelled; the
		// page's alert stays pending until OK calls result.confirm(), and returning true tells the
		// WebView the alert was handled.
		web_view.setWebChromeClient(new WebChromeClient() {
		     //alert弹出框
		     @Override
	        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		    	 //弹出提示对话框
					AlertDialog.Builder builder=new AlertDialog.Builder(EdriverAct.this)
					.setTitle("温馨提示")
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();	
						}
					});
					builder.setCancelable(false);
					builder.create();
					builder.show();
					return true;
	         }

	     // 对应js 的 confirm() 方法  
	        @Override  
	        public boolean onJsConfirm(WebView view, String url, String message,  
	                JsResult result) {  
	            // confirm() and console messages keep the default WebChromeClient behaviour.
	            return super.onJsConfirm(view, url, message, result);  
	        }  
	      
	        /** 
	         * 控制台信息 
	         */  
	        @Override  
	        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
	        	return super.onConsoleMessage(consoleMessage);
	        }
	        /** 
	         * 控制台信息（旧版接口）
	         */  
	        @Override  
	        public void onConsoleMessage(String message, int lineNumber,  
	                String sourceID) {  
	            super.onConsoleMessage(message, lineNumber, sourceID); 
	        }  
	 	});
		web_view.loadUrl(home_url);
	}

	//弹出领取优惠券的对话框
	public void initDialog() {
		// The dialog field holds one dialog at a time, so any claim or success dialog still
		// showing is dismissed before a new one replaces it.
		if (dialog!=null) {
			dialog.dismiss();
		}
		dialoaglayout = LayoutInflater.from(this).inflate(R.layout.dialog_e_driver, null);
		// The dialog is only created and shown while the activity is not finishing; the inflated
		// layout is still wired up below either way.
		if (!isFinishing()) {
			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(dialoaglayout);
			dialog.show();
		}

		edPhone = (EditText) dialoaglayout.findViewById(R.id.ed_phone);
		edPhone.addTextChangedListener(new TextWatcher() {

			//输入文本后调用该方法，按3-4-4格式插入空格
			@Override  
			public void onTextChanged(CharSequence s, int start, int before,  
					int count) {  
				// Strips spaces and regroups the digits 3-4-4: for "12345678901", length 11 > 3
				// gives "123 " with j=3, the loop adds "4567 " with j=7, stops because 7+4 is not
				// below 11, and the tail adds "8901", giving "123 4567 8901"; three or fewer
				// digits get no space.
				if (!isRun) {  
					//防止递归调用  
					isRun = true;  
					//用于添加后的字符串     
					inputStr = "";  
					//用于拼接的字符串，之前的编辑框中的内容(去空格)  
					String newStr = s.toString().replace(" ", "");
					int j = 0;  
					if (3 < newStr.length()) {
						inputStr +=newStr.substring(j, 3)+" ";  
						j+=3;

					}  
					for(int i = j;i+4 < newStr.length();i+=4){  
						inputStr +=newStr.substring(i, i+4)+" ";  
						j = i+4;  
					}
					inputStr +=newStr.substring(j, newStr.length());

					// setText triggers onTextChanged again while isRun is true, so that nested
					// call only clears the flag; the cursor is moved to the end because setText
					// resets it.
					edPhone.setText(inputStr);  
					edPhone.setSelection(inputStr.length());
				}else{  
					isRun=false;  
				}  

			}  

			@Override  
			public void beforeTextChanged(CharSequence s, int start, int count,  
					int after) {  
			}  

			@Override  
			public void afterTextChanged(Editable s) {  
			}  
		});  

		TextView tvCount=(TextView) dialoaglayout.findViewById(R.id.tv_count);
		tvCount.setText("还余"+count+"张哦");
		TextView tvDeadline=(TextView) dialoaglayout.findViewById(R.id.tv_deadline);
		tvDeadline.setText("活动时间:"+deadline);

		ImageView ivCancle=(ImageView) dialoaglayout.findViewById(R.id.iv_cancle);
		ivCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog!=null) {
					dialog.dismiss();
				}
			}
		});
		TextView tvDelete=(TextView) dialoaglayout.findViewById(R.id.tv_delete);
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edPhone.setText("");
			}
		});

		Button btnSubmit=(Button) dialoaglayout.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts the input only if the trimmed text has at least 13 characters, which
				// fits 11 digits plus the two formatter spaces, and Common.CheckPhone accepts the
				// digits with spaces removed.
				if(StringUtil.isBlank(edPhone.getText().toString().trim()) || edPhone.getText().toString().trim().length()<13||!Common.CheckPhone(edPhone.getText().toString().replace(" ", "").trim())){
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else{
					//关闭对话框
					if (dialog!=null) {
						dialog.dismiss();

					}
					Map<String, String> map=new HashMap<String, String>();
					// The number is sent under "mob" with the formatting spaces removed; the
					// manager gets the handler, and the success branch reads phone, vcode and
					// deadline from the message bundle.
					map.put("mob", edPhone.getText().toString().replace(" ", "").trim());
					EdriverMgr edriverMgr=new EdriverMgr(EdriverAct.this);
					edriverMgr.bindEDriveCoupon(map,handler );
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (aMapLocManager!=null) {
			aMapLocManager.removeUpdates(this);
		}
		// Drops any pending location message so the handler does not set up the WebView again
		// after it is destroyed below.
		handler.removeMessages(3);
		if (web_view!=null) {
			web_view.destroy();
		}
		finish();
		super.onDestroy();
	}

	//领取成功弹出对话框
	public void initSussceDialog() {
		if (dialog!=null) {
			dialog.dismiss();
		}
		dialoaglayout = LayoutInflater.from(this).inflate(R.layout.dialog_e_sussce, null);
		if (!isFinishing()) {
			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(dialoaglayout);
			dialog.show();
		}

		TextView tvPhone=(TextView) dialoaglayout.findViewById(R.id.tv_phone);
		tvPhone.setText(phone);
		TextView tvVcode=(TextView) dialoaglayout.findViewById(R.id.tv_vocode);
		tvVcode.setText(vcode);
		TextView tvDeadline=(TextView) dialoaglayout.findViewById(R.id.tv_deadline);
		tvDeadline.setText(deadline);
		Button btnOK=(Button) dialoaglayout.findViewById(R.id.btn_OK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog!=null) {
					dialog.dismiss();
				}
			}
		});
		//3秒后对话框自动消失
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(3*1000);//3秒
					if (dialog!=null) {
						dialog.dismiss();
					}
				} catch (InterruptedException e) {
				}
			}
		}.start();

	}
	/**
	 * The platform Location callbacks are required by the listener interface and left empty; only
	 * the AMapLocation overload below does work.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}
	@Override
	public void onProviderDisabled(String provider) {

	}
	@Override
	public void onProviderEnabled(String provider) {

	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only the first non-null fix is used: first then stays true, so later fixes are ignored
		// even though updates keep arriving until onDestroy.
		if (location != null && first==false) {
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			latLng=Common.bd_encrypt(geoLat, geoLng);//转换成对应的百度地图经纬度
			// latLng is assigned before the message is posted, so the what 3 branch always reads
			// the converted point.
			handler.sendEmptyMessage(3);
			first=true;
		}
	}

}
