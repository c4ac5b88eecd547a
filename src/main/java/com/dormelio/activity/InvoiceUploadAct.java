/*
 * Lets a logged-in user choose an invoice image from the camera or the gallery, and lists the
 * invoices already submitted. onCreate asks IncoiceMgr for existing invoices when the shared
 * preferences hold an account or invoice id; the handler gets the reply as message 0, stores it in
 * incoiceList and binds it to a ListView. Tapping the select area checks the three-submission
 * limit and the login, then opens a dialog whose buttons start the camera or the gallery for a
 * result. onActivityResult scales the image to about screen size, writes it under /sdcard/myImage
 * through IncoiceMgr.writeImg and opens PicturePreviewAct with that path.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.InvoiceAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Incoice;
import com.manager.IncoiceMgr;
import com.dormelio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class InvoiceUploadAct extends Activity {
	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
	/**
	 * Latest decoded image. It is recycled before a camera decode, right after being written, on
	 * out-of-memory and in onDestroy.
	 */
	private Bitmap picbitmap;
	private String picPath;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private String localTempImgFileName, tag = "InvoiceUploadAct::激活首保";
	private Intent lastIntent;
	private static final int CWJ_HEAP_SIZE = 6291456;
	public static final String KEY_PHOTO_PATH = "photo_path";
	/**
	 * Request codes that onActivityResult uses to tell the two sources apart; any other OK result
	 * is handled as a camera result.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private Dialog dialog;
	private View dialoaglayout;
	/**
	 * Gallery content URI from the pick result, which doPhoto turns into a file path.
	 */
	private Uri photoUri;
	private RelativeLayout rlSelectPic, rlInvoiceInfo;
	private SharedPreferences sp;
	/**
	 * Stays null until the handler receives message 0. SelectPic reads its size to enforce the
	 * three-invoice limit.
	 */
	private List<Incoice> incoiceList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(InvoiceUploadAct.this);
		// The "common_data" preferences hold the acount, usid and invoiceId keys read here and in
		// SelectPic.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		setContentView(R.layout.act_invoice_upload);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("激活首保");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(InvoiceUploadAct.this,
						PremierAct.class);
				startActivity(intent);
				InvoiceUploadAct.this.finish();
			}
		});
		rlSelectPic = (RelativeLayout) findViewById(R.id.rl_selectpic);
		rlSelectPic.setOnClickListener(SelectPic);
		// The invoice list is fetched only when an account or an invoice id is stored. IncoiceMgr
		// answers through handler, which fills incoiceList and the list view.
		if (!"".equals(sp.getString("acount", ""))
				|| !"".equals(sp.getString("invoiceId", ""))) {
			IncoiceMgr incoiceMgr = new IncoiceMgr(InvoiceUploadAct.this,
					handler);
			incoiceMgr.getInvoiceinfo();
		}
	}

	// 激活首保
	View.OnClickListener SelectPic = new View.OnClickListener() {
		public void onClick(View v) {
			// With three or more invoices a hint dialog is shown instead. While incoiceList is
			// still null, because nothing was fetched or the reply has not come yet, no limit
			// applies.
			if (incoiceList != null && incoiceList.size() >= 3) {
				Common.showHintDialog(InvoiceUploadAct.this, "温馨提示",
						"一个账号只有三次提交发票机会哦！");
			} else {
				// Preferences are read again on each tap so that a login finished in LoginAct
				// counts when the user comes back.
				sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
				String acount = sp.getString("acount", "");
				String usid = sp.getString("usid", "");
				// Either a non-empty account or a non-empty usid counts as logged in.
				if (!"".equals(acount) || !"".equals(usid)) {
					popWindow();
				} else {
					new AlertDialog.Builder(InvoiceUploadAct.this).setTitle(
							"温馨提示").setMessage("您好,如果您有bluemembers帐号,请先登录。")
							.setNegativeButton("现在登录",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													InvoiceUploadAct.this,
													LoginAct.class);
											// Passes this screen's name under "loginkey" to
											// LoginAct.
											intent.putExtra("loginkey",
													"InvoiceUploadAct");
											startActivity(intent);
										}
									}).show();
				}
			}
		}
	};

	// 选择图片弹出的popWindow
	public void popWindow() {
		// 为弹出窗口实现布局
		dialoaglayout = LayoutInflater.from(
				InvoiceUploadAct.this).inflate(
				R.layout.select_pic_dialog, null);
		dialog = new Dialog(InvoiceUploadAct.this, R.style.Dialog);
		dialog.setContentView(dialoaglayout);
		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is set after show() so the dialog spans the full display width.
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
		takePhotoBtn = (Button) dialoaglayout
				.findViewById(R.id.btn_take_photo);
		Button btnCancle = (Button) dialoaglayout.findViewById(R.id.btn_cancel);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				takePhoto(); // 执行拍照前，应该先判断SD卡是否存在
			}
		});
		pickPhotoBtn = (Button) dialoaglayout
				.findViewById(R.id.btn_pick_photo);
		pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				pickPhoto();
			}
		});
	}

	// 拍照获取图片
	public void takePhoto() {
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		// The camera is started only when external storage is mounted, because the photo is
		// written there.
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				// 获取SD卡根目录
				File myDir = new File(Environment.getExternalStorageDirectory()
						+ "/myimg");
				if (!myDir.exists()) {
					myDir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Fixed output file. onActivityResult reads this same path, so the two must match,
				// and each capture overwrites the one before.
				File f = new File(myDir, "11.jpg");
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(InvoiceUploadAct.this, "没有找到储存目录",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(InvoiceUploadAct.this, "没有储存卡", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 横竖屏切换
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	// 相册中选择图片
	public void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				doPhoto(requestCode, data);
				return;
			}
			// Camera results are read from the fixed file that takePhoto passed as EXTRA_OUTPUT,
			// not from the returned intent.
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/myimg/11.jpg");
			try {
				if (picbitmap != null) {
					picbitmap.recycle();
					System.gc();
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A bounds-only decode fills outWidth and outHeight without allocating pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
				int imageHeight = opts.outHeight;
				int imageWidth = opts.outWidth;
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int windowHeight = wm.getDefaultDisplay().getHeight();
				int windowWidth = wm.getDefaultDisplay().getWidth();
				// Integer ratios of image to screen size. Example: a 3264x2448 image on a
				// 1080x1920 screen gives scaleX 3 and scaleY 1, so scale becomes 3. If either
				// ratio is 0, both checks fail and scale stays 1.
				int scaleX = imageWidth / windowWidth;
				int scaleY = imageHeight / windowHeight;
				int scale = 1;
				if (scaleX >= scaleY & scaleY >= 1) {
					scale = scaleX;
				}
				if (scaleX < scaleY & scaleX >= 1) {
					scale = scaleY;
				}
				opts.inJustDecodeBounds = false;
				// 设置显示图片的像素大小
				opts.inSampleSize = scale;
				picbitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), opts);

				DateFormat df = new DateFormat();
				String newname = df.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";// 使用当前系统时间作为上传图片的名称
				File file = new File("/sdcard/myImage/");
				file.mkdirs();
				String fileName = "/sdcard/myImage/" + newname;
				IncoiceMgr incoice = new IncoiceMgr(InvoiceUploadAct.this,
						handler);
				// The scaled bitmap is written to fileName and then recycled. The preview screen
				// gets only the path.
				incoice.writeImg(fileName, picbitmap, "");
				if (picbitmap != null) {
					picbitmap.recycle();
					System.gc();
					incoice.destory();
				}
				Intent intent = new Intent(InvoiceUploadAct.this,
						PicturePreviewAct.class);
				intent.putExtra("picPath", fileName);
				startActivity(intent);
			} catch (OutOfMemoryError E) {
				if (picbitmap != null) {
					picbitmap.recycle();
					System.gc();
				}
			}
		}
	}

	// 通过相册选择图片
	private void doPhoto(int requestCode, Intent data) {
		final String status = Environment.getExternalStorageState();
		// Gallery images are decoded and rewritten to external storage, so that storage must be
		// mounted.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile", "SD card is not avaiable/writeable right now.");
			Toast.makeText(InvoiceUploadAct.this, "没有检测到SD卡",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) { // 直接从相册获取
			if (data == null) {
				Toast.makeText(InvoiceUploadAct.this, "选择图片文件出错",
						Toast.LENGTH_LONG).show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(InvoiceUploadAct.this, "选择图片文件出错",
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		String[] pojo = { MediaStore.Images.Media.DATA };
		// Resolves the content URI to a file path through the MediaStore DATA column. The first
		// row is used.
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		if (cursor != null) {
			int colunm_index = cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(colunm_index);
		}
		// Only paths ending in .png or .jpg, all lower case or all upper case, are accepted.
		if (picPath != null
				&& (picPath.endsWith(".png") || picPath.endsWith(".PNG")
						|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
			try {
				File files = new File(picPath);
				long fileS = files.length();
				// Whole mebibytes, rounded down. Example: an 8.5 MB file gives 8 and is rejected,
				// while a 7.9 MB file gives 7 and goes on.
				long fileSize = fileS / 1024 / 1024;
				if (files.exists() && fileSize >= 8) {
					Toast.makeText(getApplicationContext(), "图片不要大于8M",
							Toast.LENGTH_SHORT).show();
				} else {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(picPath, opts);
					int imageHeight = opts.outHeight;
					int imageWidth = opts.outWidth;
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					int windowHeight = wm.getDefaultDisplay().getHeight();
					int windowWidth = wm.getDefaultDisplay().getWidth();
					// Same screen-fit sampling as the camera path: the larger ratio is used only
					// when both ratios are at least 1.
					int scaleX = imageWidth / windowWidth;
					int scaleY = imageHeight / windowHeight;
					int scale = 1;
					if (scaleX >= scaleY & scaleY >= 1) {
						scale = scaleX;
					}
					if (scaleX < scaleY & scaleX >= 1) {
						scale = scaleY;
					}
					opts.inJustDecodeBounds = false;
					// 设置显示图片的像素大小
					opts.inSampleSize = scale;
					picbitmap = BitmapFactory
							.decodeFile(picPath, opts);

					DateFormat df = new DateFormat();
					String newname = df.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";// 使用当前系统时间作为上传图片的名称
					File file = new File("/sdcard/myImage/");
					file.mkdirs();
					String fileName = "/sdcard/myImage/" + newname;
					IncoiceMgr incoice = new IncoiceMgr(
							InvoiceUploadAct.this, handler);
					// The file is written before the manager is released and the bitmap recycled,
					// because writeImg needs the live bitmap.
					incoice.writeImg(fileName, picbitmap, "");
					if (picbitmap != null) {
						incoice.destory();
						picbitmap.recycle();
						System.gc();
					}
					Intent intent = new Intent(InvoiceUploadAct.this,
							PicturePreviewAct.class);
					intent.putExtra("picPath", fileName);
					startActivity(intent);

					runOnUiThread(new Runnable() {
						public void run() {

						}
					});
				}
			} catch (OutOfMemoryError E) {
				if (picbitmap != null) {
					picbitmap.recycle();
					System.gc();
				}
			}

		} else {
			Toast.makeText(InvoiceUploadAct.this, "选择图片文件不正确",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the last decoded bitmap, if one is still held, when the activity goes away.
		if (picbitmap != null) {
			picbitmap.recycle();
			System.gc();
		}
		// finish() is called here before super.onDestroy().
		InvoiceUploadAct.this.finish();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, with repeat count 0, goes to PremierAct and returns true to
		// consume the key. Any other key or a repeated press returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(InvoiceUploadAct.this,
					PremierAct.class);
			InvoiceUploadAct.this.startActivity(intent);
			InvoiceUploadAct.this.finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onStart() {
		// The activity is registered with MyApp on every start as well as in onCreate.
		MyApp.getInstance().addActivity(InvoiceUploadAct.this);
		super.onStart();
	}

	/**
	 * Receives IncoiceMgr results on the main thread; only what == 0 is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ListView lvInvoiceList = (ListView) findViewById(R.id.lv_invoicelist);
				// the first element of the parcelled list holds the invoice list
				ArrayList incoices = msg.getData()
						.getParcelableArrayList("incoiceList");
				// Replaces the field that SelectPic's three-invoice limit and the item click
				// listener both read.
				incoiceList = (List<Incoice>) incoices.get(0);
				InvoiceAdapter invoiceAdapter = new InvoiceAdapter(
						InvoiceUploadAct.this, R.layout.item_invoice,
						incoiceList, handler);
				lvInvoiceList.setAdapter(invoiceAdapter);
				lvInvoiceList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// position indexes incoiceList, the list the adapter shows. The
								// entity goes to InvoiceInfoAct as a Serializable under "entity".
								Incoice entity = incoiceList.get(position);
								Intent intent = new Intent(
										InvoiceUploadAct.this,
										InvoiceInfoAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("entity", entity);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
				break;
			}
		}
	};

}
