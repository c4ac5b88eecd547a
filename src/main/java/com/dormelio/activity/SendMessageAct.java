/*
 * Lets the user write a message of at most 100 characters, attach a photo taken with the camera or
 * picked from the gallery, and post it with the device's current position. onCreate wires the
 * buttons, restores a photo path saved in preferences under "fileName", and starts network
 * location. onLocationChanged fills longitude, latitude and the place text, and the send button
 * will not post until both coordinates are set. A chosen photo is re-encoded to a timestamped file
 * under /sdcard/myImage, and sendmessage sends a plain form post when fileName is empty or a file
 * upload otherwise. Posting results and the place text come back as numbered messages to handler,
 * while handlers re-requests location every 12 seconds until a fix arrives.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.FileUtil;
import basic.util.HttpUtil;
import basic.util.IMGUtil;
import basic.util.MessageUploadUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.common.Common;
import com.common.MyApp;
import com.manager.IncoiceMgr;
import com.manager.SendMessageMgr;
import com.dormelio.R;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 发消息页面
 */
public class SendMessageAct extends Activity implements AMapLocationListener, Runnable {
	private ImageView imgpicture, imgcamera, imgdingwei, pic,imgdel,imgdelete;
	private RelativeLayout rlphoto,rlposition;
	/**
	 * Request codes for startActivityForResult; onActivityResult sends only 2 through doPhoto and
	 * treats any other successful result as a camera capture.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private Uri photoUri;
	private String picPath;
	/**
	 * picbitmap holds the full decoded source, bitmap the saved file decoded back, and bitmaps the
	 * half-scaled preview made from it.
	 */
	private Bitmap picbitmap, bitmap,bitmaps;
	private TextView tvposition,tvnum;
	private EditText edinfo;
	private String tvpositions, longitudes, latitudes, position, acount;
	private Double longitude, latitude;
	private SharedPreferences sp;
	/**
	 * On message 3 the handler joins province, addressName and thoroughfare into the place text;
	 * an empty fileName means no photo is attached.
	 */
	private String province="",addressName = "", thoroughfare = "",fileName="";
	/**
	 * Gate for location fixes: while true the next fix is stored and shown, then it turns false so
	 * later fixes do not overwrite it; the location button sets it true again.
	 */
	private boolean locations = true;
	public static final String KEY_PHOTO_PATH = "photo_path";
	/**
	 * Maximum message length, used both for the remaining-count label and for cutting off longer
	 * input.
	 */
	int num = 100;
	private AMapLocation aMapLocation;// 用于判断定位超时
	/**
	 * 定位服务 对象定义
	 */
	private LocationManagerProxy aMapLocManager = null;
	private Geocoder coder; // 反地理编码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sendmessage);
		// Keeps the soft keyboard closed when the page opens, even though the page has a text
		// field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);
		
		TextView tvtitle=(TextView)this.findViewById(R.id.tv_title);
		tvtitle.setText("发消息");
		ImageButton btnback=(ImageButton)this.findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Shared store read for "acount" and "usid" when sending, and written with "fileName" and
		// "sendMessage".
		sp = getSharedPreferences("common_data", Activity.MODE_PRIVATE);
		Button btnsend = (Button) this.findViewById(R.id.btn_right_title);

		btnsend.setText("发送");
		btnsend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coordinates are only set in onLocationChanged, so before the first accepted fix
				// a tap just shows the wait toast.
				if (longitude != null && latitude != null) {
					sendmessage();
				} else {
					Toast.makeText(SendMessageAct.this, "正在定位,请稍候", Toast.LENGTH_SHORT).show();
				}

			}
		});

		findView();
		coder = new Geocoder(this); // 创建反地理编码对象
		imgpicture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		});
		imgcamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
		imgdingwei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for location again and reopens the gate, so the next fix replaces the place
				// text that the remove-position button cleared.
				enableMyLocation();
				locations = true;
				rlposition.setVisibility(View.VISIBLE);
			}
		});
		imgdel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 清除已选图片并隐藏预览
				try{
                    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                    bmpFactoryOptions.inDither = false;    /*不进行图片抖动处理*/
                    bmpFactoryOptions.inPurgeable = true;    /*优化内存管理*/
                    bmpFactoryOptions.inSampleSize = 2;
                    // Clearing fileName and its saved preference makes sendmessage use the plain
                    // form post without a file.
                    fileName="";
                    sp.edit().remove("fileName").commit();
                    bitmap = BitmapFactory.decodeFile(fileName, bmpFactoryOptions);                   
                    pic=(ImageView)findViewById(R.id.img_photo);
    				rlphoto.setVisibility(View.GONE);                    
                    pic.setImageBitmap(bitmap);
                }catch(OutOfMemoryError ex){
                    if(bitmap!=null){
                    	bitmap.recycle();
                    	System.gc();
                    } 
                    
                    Toast.makeText(getApplicationContext(), "图片过大,压缩失败", Toast.LENGTH_SHORT).show();
                }
			}
		});
		imgdelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvposition.setText("");
				// Closing the gate stops later fixes from refreshing the text, but longitude and
				// latitude already stored still go with the message, with an empty address.
				locations=false;
				rlposition.setVisibility(View.GONE);
			}
		});
		edinfo.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;   
            private int selectionEnd;   
            @Override   
            public void onTextChanged(CharSequence s, int start, int before, int count) {   
                    temp = s;   
            }   

            @Override   
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   

            }   

            @Override   
            public void afterTextChanged(Editable s) {

                   // The label shows the characters left, e.g. 30 typed shows 70. If a paste makes
                   // the text 120 long, everything from index 100 is deleted and the cursor is
                   // clamped to the new length; the deletion calls this watcher again, which sets
                   // the label to 0.
                   int number =num - s.length();   
                   tvnum.setText(""+number);   
                   selectionStart = edinfo.getSelectionStart();   
                   selectionEnd = edinfo.getSelectionEnd();   
                   if (temp.length() > num) {   
                       int tempSelection = selectionStart;   
                       s.delete(num, s.length());
                       edinfo.setSelection(Math.min(tempSelection, s.length()));
                   }   
            }   
    });   
		// Restores a photo chosen on a camera capture in an earlier visit, so fileName is set
		// again and sendmessage will upload it.
		if(!"".equals(sp.getString("fileName",""))){
		try{
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inDither = false;    /*不进行图片抖动处理*/
            bmpFactoryOptions.inPurgeable = true;    /*优化内存管理*/
            bmpFactoryOptions.inSampleSize = 2;
            // fileName is set before decoding, so if decoding runs out of memory the photo is
            // still attached even though no preview is shown.
            fileName=sp.getString("fileName","");
            bitmap = BitmapFactory.decodeFile(fileName, bmpFactoryOptions);                   
            bitmaps=IMGUtil.ScaleBitmapByRatio(bitmap,0.5f, 0.5f);
            pic=(ImageView)findViewById(R.id.img_photo);
            rlphoto=(RelativeLayout)findViewById(R.id.rl_photo);
			rlphoto.setVisibility(View.VISIBLE);
            pic.setImageBitmap(bitmaps);
           }catch(OutOfMemoryError ex){
            if(bitmap!=null){
            	bitmap.recycle();
            	System.gc();
            } 
            
            Toast.makeText(getApplicationContext(), "图片过大,压缩失败", Toast.LENGTH_SHORT).show();
          }
		}
		// Location starts on every creation; onResume then replaces the retry this schedules with
		// its own.
		enableMyLocation();
	}

	/**
	 * Must run before the listeners in onCreate are attached, since they use the views it looks
	 * up; it also starts the counter at 100.
	 */
	private void findView() {
		imgpicture = (ImageView) findViewById(R.id.img_picture);
		imgcamera = (ImageView) findViewById(R.id.img_camera);
		imgdingwei = (ImageView) findViewById(R.id.img_dingwei);
		imgdel=(ImageView)findViewById(R.id.img_del);
        imgdelete=(ImageView)findViewById(R.id.img_delete);
		rlphoto=(RelativeLayout)findViewById(R.id.rl_photo);
		rlposition=(RelativeLayout)findViewById(R.id.rl_position);
		tvposition = (TextView) findViewById(R.id.tv_position);
		edinfo = (EditText) findViewById(R.id.ed_info);
		tvnum=(TextView)findViewById(R.id.tv_num);
		tvnum.setText(num+"");
	}
	

	/**
	 * The camera writes to the fixed path myimg/11.jpg on external storage, overwriting the last
	 * capture; onActivityResult reads the same path back. Without mounted storage, or with no app
	 * that handles the capture intent, only a toast is shown.
	 */
	public void takePhoto() {
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File path = new File(Environment.getExternalStorageDirectory()
						+ "/myimg");
				if (!path.exists()) {
					// 目录不存在 则创建
					path.mkdirs();
				}
				Intent getImageByCamera = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				File f = new File(path, "11.jpg");
				Uri u = Uri.fromFile(f);

				getImageByCamera.putExtra("orientation", 0);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, u);

				startActivityForResult(getImageByCamera,
						SELECT_PIC_BY_TACK_PHOTO);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
	}

	/**
	 * 从相册得到图片
	 * */
	public void pickPhoto() {
		Intent getImage = new Intent();
		getImage.setType("image/*");
		getImage.setAction(Intent.ACTION_GET_CONTENT);
		// The result arrives in onActivityResult with request code 2 and is resolved by doPhoto.
		startActivityForResult(getImage, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so a photo chosen earlier stays attached.
		if (resultCode == RESULT_OK ) {
			if(requestCode == SELECT_PIC_BY_PICK_PHOTO ){
				doPhoto(requestCode, data);
			}else{
				File f=new File(Environment.getExternalStorageDirectory()
						+ "/myimg/11.jpg");
				// The previous capture is recycled before a new one is decoded into the same
				// field.
				if (picbitmap != null) {					
					picbitmap.recycle();
					System.gc();
				}
				
				try{
		            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		            bmpFactoryOptions.inDither = false;    /*不进行图片抖动处理*/
		            bmpFactoryOptions.inPurgeable = true;    /*优化内存管理*/
		            // The capture is decoded at full size, with no inSampleSize, unlike the
		            // gallery and restore paths.
		            picbitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), bmpFactoryOptions);
		            DateFormat df = new DateFormat();
					// The file name is the date and time to the second in yyyyMMdd_hhmmss form
					// plus ".jpg".
					String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
					name = name + ".jpg";
					File file = new File("/sdcard/myImage/");
					file.mkdirs();
					fileName = "/sdcard/myImage/" + name;
					
					// The capture is passed to IncoiceMgr.writeImg with the new path, which is
					// then saved in preferences so onCreate can restore it, and the file at that
					// path is decoded back for the preview.
					IncoiceMgr incoice = new IncoiceMgr(this, handler);
					incoice.writeImg(fileName, picbitmap, "");
					sp.edit().putString("fileName", fileName).commit();
					bitmap = BitmapFactory.decodeFile(fileName, bmpFactoryOptions);                   
		            bitmaps=IMGUtil.ScaleBitmapByRatio(bitmap,0.5f, 0.5f);
						pic=(ImageView)findViewById(R.id.img_photo);
						rlphoto=(RelativeLayout)findViewById(R.id.rl_photo);
						rlphoto.setVisibility(View.VISIBLE);
				    pic.setImageBitmap(bitmaps);
				}catch(OutOfMemoryError ex){
		            if(bitmap!=null){
		            	bitmap.recycle();
		            	System.gc();
		            } 
		            
		            Toast.makeText(getApplicationContext(), "图片过大,压缩失败", Toast.LENGTH_SHORT).show();
		        }

			}
												
		}

	}

	/**
	 * Resolves the picked content URI to a file path through the MediaStore DATA column, accepts
	 * only names ending in .png or .jpg in either case, and then saves the image the same way a
	 * capture is saved.
	 */
	private void doPhoto(int requestCode, Intent data) {
		String SDState = Environment.getExternalStorageState();
		if (!SDState.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile", "SD card is not avaiable/writeable right now.");
			Toast.makeText(this, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
			return;
		}
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片
		{
			if (data == null) {
				Toast.makeText(SendMessageAct.this, "选择图片文件出错", Toast.LENGTH_LONG)
						.show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}

		String[] pojo = { MediaStore.Images.Media.DATA };
		// If the query returns no cursor, picPath keeps whatever path an earlier pick left in it.
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
		}

		if (picPath == null
				|| !(picPath.endsWith(".png") || picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
		} else {
			try{
	            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
	            bmpFactoryOptions.inDither = false;    /*不进行图片抖动处理*/
	            bmpFactoryOptions.inPurgeable = true;    /*优化内存管理*/
	            bmpFactoryOptions.inSampleSize = 2;
	               
				File files=new File(picPath);
				if(files.exists()){
					Log.i("图片的大小是>>>>>>>", FileUtil.FormetFileSize(files.length()));
					// Integer division trims the size: a file of 8.9 MB gives 8 and passes, while
					// one of 9 MB gives 9 and is refused.
					if((files.length()/1024)/1024>8)
					{
						Toast.makeText(getApplicationContext(), "图片不要大于8M", Toast.LENGTH_SHORT).show();
						return;
					}
				}			 
	            picbitmap = BitmapFactory.decodeFile(picPath, bmpFactoryOptions);
	            DateFormat df = new DateFormat();
				String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
				name = name + ".jpg";
				File file = new File("/sdcard/myImage/");
				file.mkdirs();
				fileName = "/sdcard/myImage/" + name;
				
				// Unlike the camera path, this one does not write fileName to preferences, so a
				// gallery photo is not restored when the page is opened again.
				IncoiceMgr incoice = new IncoiceMgr(this, handler);
				incoice.writeImg(fileName, picbitmap, "");
	            // The source bitmap is no longer needed once written, since the preview is decoded
	            // again from the saved file.
	            if (picbitmap != null) {
					
					picbitmap.recycle();
					System.gc();
				}
	            
	            
	            bitmap = BitmapFactory.decodeFile(fileName, bmpFactoryOptions);                   
	            bitmaps=IMGUtil.ScaleBitmapByRatio(bitmap,0.5f, 0.5f);
                    pic=(ImageView)findViewById(R.id.img_photo);
                    rlphoto=(RelativeLayout)findViewById(R.id.rl_photo);
					rlphoto.setVisibility(View.VISIBLE);
                    // The preview shows the sampled decode of the saved file, not the scaled
                    // bitmaps made on the line above.
                    pic.setImageBitmap(bitmap);    	
                    
                runOnUiThread(new Runnable() {
                     	
                	@Override
                	public void run() {

                	}

                	});
            }catch(OutOfMemoryError ex){
                if(bitmap!=null){
                	bitmap.recycle();
                	System.gc();
                }
         

                Toast.makeText(getApplicationContext(), "图片过大,压缩失败", Toast.LENGTH_SHORT).show();
            }
		}

	}

	@Override
	protected void onDestroy() {
		// Only the source bitmap is recycled here; the check skips a bitmap that doPhoto has
		// already recycled.
		if (picbitmap != null && !picbitmap.isRecycled()) {
			picbitmap.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * 发送消息
	 */
	private void sendmessage() {
		// Coordinates are sent in String.valueOf form, and the address is whatever the place text
		// currently shows, which may be empty.
		acount = sp.getString("acount", "");
		longitudes = String.valueOf(longitude);
		latitudes = String.valueOf(latitude);
		position = tvposition.getText().toString().trim();
		String content = edinfo.getText().toString().trim();
		if ("".equals(content)) {
			Toast.makeText(getApplicationContext(), "请输入消息内容", Toast.LENGTH_SHORT).show();
		} else {
			if ("".equals(fileName)) {
				// Content and address are URL-encoded because they go into a form string; the
				// parameters from SysParam.commonparam are appended at the end.
				String prarms = "content=" + Uri.encode(content) + "&longitude="
						+ longitudes + "&latitude=" + latitudes + "&userid="
						+ acount + "&address=" + Uri.encode(position) + "&usid="
						+ sp.getString("usid", "") + "&"
						+ SysParam.commonparam(this, 84);
				SendMessageMgr sendMessageMgr = new SendMessageMgr(this,
						handler);
				sendMessageMgr.sendMsg(prarms);

			} else {
				// With a photo, the same fields go as separate parameters beside the file, which
				// is sent under the key "upLoad".
				String uploadUrl = "http://service.example/clients/addAroundInfo";
				String fileKey = "upLoad";
				MessageUploadUtil uploadUtil = MessageUploadUtil.getInstance();
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", acount);
				params.put("longitude", longitudes);
				params.put("latitude", latitudes);
				params.put("address", position);
				params.put("content", content);
				params.put("usid", sp.getString("usid", ""));
				uploadUtil.uploadFile(handler, this, fileName, fileKey,
						uploadUrl, params);
			}
		}
	}

	/**
	 * Every message first closes the loading indicator. Code 0 means success, code 1 an upload
	 * failure, code 2 a server error text under the bundle key "message", and code 3 a new place
	 * text sent by onLocationChanged.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
			{
				Common.cancelLoading();
				Toast.makeText(getApplicationContext(), "发表成功", Toast.LENGTH_SHORT).show();
				// Removing "fileName" means the next visit opens without a photo; "sendMessage" is
				// set to true in the shared preferences.
				sp.edit().putBoolean("sendMessage", true).remove("fileName").commit();

				finish();
				break;
			}

			case 1:
				Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
				break;
			case 2: {				
				Common.cancelLoading();
				String error_code = msg.getData().getString("message");
				Toast.makeText(getApplicationContext(), error_code, Toast.LENGTH_SHORT).show();
				break;
			}
			case 3: {
				tvposition.setText(province+addressName+thoroughfare);
				break;
			}

			}

		}

	};

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pending retry is removed before a new one is scheduled, so resuming twice does not
		// stack two timers; no retry is scheduled once a fix exists or with no network.
		handlers.removeCallbacks(this);
		if (aMapLocation == null && HttpUtil.isNetworkAvailable(this)) {
			handlers.postDelayed(this, 12000);
		}
	}

	private Handler handlers = new Handler();

	/** 开启定位监听 **/

	public boolean enableMyLocation() {
		// The method returns true in both branches.
		boolean isSuccess = true;
		if (HttpUtil.isNetworkAvailable(this)) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			// 获取当前位置，
			// 使用LocationProviderProxy.AMapNetwork这个可以实现网络定位
			aMapLocManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, this);
			// run() checks after 12 seconds and only asks again if no fix has arrived.
			handlers.postDelayed(this, 12000);// 12秒后仍未定位则重新请求定位
		} else
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
		return isSuccess;
	}

	/**
	 * Callbacks from the platform listener interface do nothing here; only the AMapLocation
	 * overload below acts on fixes.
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
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the page leaves the foreground. They resume through
		// enableMyLocation() or, while no fix has arrived, the retry in run().
		stopLocation();
		handlers.removeCallbacks(this);
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// Listeners are removed before the manager is destroyed; the field is then cleared so the
		// next request gets a fresh instance.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Any non-null fix is recorded, even with the gate closed, which stops the 12-second
			// retry loop.
			this.aMapLocation = location;// 判断超时机制
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			// Coordinates and place are taken only while the gate is open; after that they stay
			// fixed until the location button reopens it.
			if ((geoLat != null && geoLng != null) && locations) {
				longitude = geoLng;
				latitude = geoLat;
				addressName = location.getCity();
				province=location.getProvince();
				thoroughfare=location.getDistrict();
				if(province==null){
					province="";
				}
				// The place text is set through handler message 3 rather than directly here.
				handler.sendEmptyMessage(3);
				locations = false;
			}
		}

	}

	@Override
	public void run() {
		// 超时仍未定位到时重新请求定位
		if (aMapLocation == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			// 获取当前位置，
			// 使用LocationProviderProxy.AMapNetwork这个可以实现网络定位
			aMapLocManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, this);
			handlers.postDelayed(this, 12000);// 12秒后仍未定位则重新请求定位
		}

	}
}
