/*
 * Shows one activity's detail page. It reads the activity id and title saved in the "common_data"
 * preferences, asks ActiveMgr to fetch the details, and fills in the title, the text and an image
 * carousel once the handler receives the result. The handler is the hub: message 0 parses the JSON
 * and builds one RemoteImageView1 per comma-separated image URL, loadimg then posts message 2 to
 * attach the ViewPager and its arrow buttons, and message 1 moves the pager to currentItem. While
 * the screen is started, a scheduler thread advances currentItem every five seconds and posts
 * message 1, and swipes and arrow taps write the same index. The share button hands OnekeyShare a
 * link built from the id and a cached icon file.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.util.RemoteImageView1;

import com.common.Common;
import com.common.MyApp;
import com.manager.ActiveMgr;
import com.manager.LoginMgr;
import com.share.OnekeyShare;
import com.dormelio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDetailAct extends Activity {
	private String tag = "新闻详情主界面::ACTIVEDetailAct";
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private String hotsid;
	private TextView currentPage;
	private TextView totle_page;
	/**
	 * Index of the image shown, counted from 0; the arrows, the swipe listener and ScrollTask all
	 * write it, and the label shows it plus one.
	 */
	private int currentItem = 0;
	private List<RemoteImageView1> imageViews;
	private ViewPager viewPager;
	/**
	 * URLs from the "image" field split on commas; it is set before imageViews is filled, and its
	 * length is the page count.
	 */
	private String[] imgs;
	private SharedPreferences sp;
	private String title;
	private static final int ACTIVEINFO = 0;
	private static final int IMGSRCORR = 1;
	private ScheduledExecutorService scheduledExecutorService;
	private LoginMgr loginMgr = new LoginMgr(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_active_detail);
	    MyApp.getInstance().addActivity(this);
	    getIntent();
		sp=getSharedPreferences("common_data", MODE_PRIVATE);
	    // Both values come from preferences, not from the intent; a missing key gives an empty
	    // string, which is still passed to getNewinfo.
	    hotsid=sp.getString("hotsid", "");
	    title=sp.getString("hotstitle", "");
		// The handler below expects the result as message ACTIVEINFO, with the JSON text under
		// "newsinfo".
		ActiveMgr activeMgr = new ActiveMgr(this, handler, list);
		activeMgr.getNewinfo(hotsid);
		TextView toptitle = (TextView) findViewById(R.id.tv_title);
		toptitle.setText("活动详情");
		currentPage = (TextView) findViewById(R.id.current_page);
		totle_page = (TextView) findViewById(R.id.totle_page);
		
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button tvShare = (Button) findViewById(R.id.btn_right_title);
		tvShare.setText("分享");
		tvShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(false, null, false);
			}
		});
		initImagePath();
	}

	private static final String FILE_NAME = "icon.jpg";
	/**
	 * Static, so every instance shares the last path set by initImagePath.
	 */
	public static String TEST_IMAGE;

	// 把分享用的图标写入缓存目录，供分享时作为本地图片使用
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// The icon is written once and reused on later launches; any failure sets TEST_IMAGE
			// to null, so sharing then gets a null image and file path.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.iv_share_icon);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/**
	 * The only caller passes false, null and false, so sharing is not silent here and no platform
	 * is preset.
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		OnekeyShare oks = new OnekeyShare();

		// The same link, e.g. ...showHotPage?id=42 for hotsid "42", serves as the title link, the
		// page URL and the install URL.
		String Url="http://app.carbrand.example/clients/showHotPage?id="+hotsid;
		Log.i(tag, Url);
		oks.setNotification(R.drawable.icon,getString(R.string.app_name));
		oks.setAddress("12345678901");
		// 标题
		oks.setTitle(title);
		oks.setTitleUrl(Url);
		// 分享文本
		oks.setText("");
		oks.setUrl(Url);
		oks.setFilePath(TEST_IMAGE);
		oks.setComment(getString(R.string.share));
		oks.setSite(getString(R.string.app_name));
		oks.setImagePath(TEST_IMAGE);
		oks.setSiteUrl("http://mob.com");
		oks.setVenueName("ShareSDK");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385711f);
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.setInstallUrl(Url);
		oks.setExecuteUrl("kakaoTalkTest://starActivity");

		// 启动分享GUI
		oks.show(this);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message, including each ScrollTask tick.
			Common.cancelLoading();
			switch (msg.what) {
			case ACTIVEINFO:
				// The "content" and "image" keys are required; if either is missing, getString
				// throws and the catch below shows the failure hint.
				String activeinfo = msg.getData().getString("newsinfo");
				try {
					JSONObject jsonObject = new JSONObject(activeinfo);
					TextView tvTitle = (TextView) findViewById(R.id.tv_activeinfo_title);
					tvTitle.setText(title);
					TextView tvContent = (TextView) findViewById(R.id.tv_active_content);
					tvContent.setText(jsonObject.getString("content"));

					String im = jsonObject.getString("image");
					// An empty image field hides the whole picture area and leaves viewPager
					// unset, so ScrollTask keeps returning early.
					if (im == null || "".equals(im)) {
						RelativeLayout rlTu = (RelativeLayout) findViewById(R.id.rl_tu);
						rlTu.setVisibility(View.GONE);
					} else {
						// E.g. "a.jpg,b.jpg" gives two pages; imageViews must exist before loadimg
						// fills it.
						imgs = im.split(",");
						imageViews = new ArrayList<RemoteImageView1>();
						loadimg();
					}

				} catch (JSONException e) {
					Common.showHintDialog(getApplicationContext(), "获取活动信息失败", true);
				}
	 			
				break;
			case IMGSRCORR:
				// Posted by ScrollTask after it advanced currentItem; the label is 1-based, so
				// index 2 reads "3".
				viewPager.setCurrentItem(currentItem);
				currentPage.setText(new StringBuilder(currentItem + 1 + "")
						.toString());
				break;
			// Sent by loadimg once imageViews is full; the adapter reads imgs and imageViews, so
			// both must be set before this runs.
			case 2:
				viewPager = (ViewPager) findViewById(R.id.vp_activeinfo_imgs);
				viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
				viewPager.setOnPageChangeListener(new MyPageChangeListener());
				ImageView ivactiveleft = (ImageView) findViewById(R.id.iv_activeleft);
				ivactiveleft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Log.i(tag, "setOnClickListener");
						// Stops at index 0 with a hint instead of wrapping around, unlike
						// ScrollTask.
						if (currentItem == 0) {
							Common.showHintDialog(getApplicationContext(),
									"已经是第一张了", true);
						} else {
							currentItem = currentItem - 1;
							viewPager.setCurrentItem(currentItem);
							currentPage.setText(new StringBuilder(
									currentItem + 1 + "").toString());
						}
					}
				});
				ImageView ivactiveright = (ImageView) findViewById(R.id.iv_activeright);
				ivactiveright.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Log.i(tag, "setOnClickListener");
						// With 3 images the last index is 2, so 2 + 1 == 3 shows the hint instead
						// of moving.
						if ((currentItem + 1) == imgs.length) {
							Common.showHintDialog(getApplicationContext(),
									"已经最后一张了", true);
						} else {
							currentItem = currentItem + 1;
							viewPager.setCurrentItem(currentItem);
							currentPage.setText(new StringBuilder(
									currentItem + 1 + "").toString());
						}
					}
				});
				break;
			}

		}
	};

	/**
	 * Creates one view per URL in the order of imgs, so page i shows imgs[i], then posts message 2
	 * to build the pager; the page labels are set here, before that message is handled.
	 */
	public void loadimg() {

		for (int i = 0; i < imgs.length; i++) {
			String url = imgs[i];
			RemoteImageView1 imageView = new RemoteImageView1(this);
			imageView.setImageUrl(url);
			imageViews.add(imageView);
		}
		handler.sendEmptyMessage(2);

		totle_page.setText(new StringBuilder(imgs.length + "").toString());
		currentPage.setText(new StringBuilder("1").toString());

		Common.cancelLoading();
	}

	/**
	 * A new executor is made on every start because onStop shuts down the previous one, and a
	 * shut-down executor accepts no new tasks.
	 */
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes one second after start, then every five seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	private class ScrollTask implements Runnable {

		public void run() {
			// Skips ticks until message 2 has set viewPager. The modulo wraps the index, e.g. with
			// 3 images 2 becomes 0.
			if (viewPager == null || imageViews == null || imageViews.isEmpty()) {
				return;
			}
			// Runs on the scheduler thread; the index change reaches the pager on the UI thread
			// through message IMGSRCORR rather than being applied here.
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.sendEmptyMessage(IMGSRCORR);
			}
		}
	}

	protected void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private Bitmap bitmap;

	protected void onDestroy() {
		if (bitmap != null) {
			Log.i(">>>>>>>>>>>>>>>", "回收图片 ");
			bitmap.recycle();
			System.gc();
		}
		finish();
		super.onDestroy();
	}

	/**
	 * 填充ViewPager页面的适配器
	 */
	private class MyAdapter extends PagerAdapter {

		/**
		 * Removes the page from the pager, but the view stays in imageViews, so instantiateItem
		 * can add the same object back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Equals imageViews.size(), since loadimg adds exactly one view for each entry of
			// imgs.
			return imgs.length;
		}

		/**
		 * Returns the page view itself as the key object, which is why isViewFromObject compares
		 * by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));

			return imageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * 页卡切换监听
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		/**
		 * 新的页卡被选中时调用
		 */
		@Override
		public void onPageSelected(int position) {
			// Swipes update currentItem too, so the arrows and ScrollTask carry on from the page
			// the user left.
			currentItem = position;
			oldPosition = position;
			currentPage.setText(new StringBuilder(currentItem + 1 + "")
					.toString());
		}

		/**
		 * 正在滑动时调用
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * 滑动状态改变时调用
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

}
