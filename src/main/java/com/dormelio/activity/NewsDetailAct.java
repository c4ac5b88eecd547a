/*
 * Shows one news item. The id and title come from shared preferences, while the body and a
 * comma-separated image list arrive as a JSON string in a NEWSINFO message, and the images fill a
 * ViewPager that advances every five seconds. Views change only on the main thread: a scheduled
 * ScrollTask on a background executor changes currentItem and posts message 1, and message 2 sets
 * up the pager, adapter and arrow buttons once loadimg has built the image views. currentItem is
 * shared by the timer, the swipe listener and the arrow buttons, and each of them updates it and
 * refreshes the page counter. The share button passes the news page link and a cached icon file to
 * OnekeyShare.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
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
import com.manager.LoginMgr;
import com.manager.NewsMgr;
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

/**
 * 新闻详情主界面
 */

public class NewsDetailAct extends Activity {
    private String tag = "新闻详情主界面::NewsDetailAct";
    private List<ImageView> imageViews;
    private List<RemoteImageView1> imageViewsN;// 是用来轮播图片的容器
    /**
     * Image URLs split from the "image" field; their count is the page count for the adapter and
     * the limit for the right arrow.
     */
    private String[] imgs;
    private Bitmap bitmap;
    private static final int NEWSINFO =0;
    private SharedPreferences sp;
    private TextView totle_page;
    private TextView currentPage;
    /**
     * News id read in onCreate; it is used both to request the news and to build the share link.
     */
    private String newsid;
    private String title;
	private LoginMgr loginMgr = new LoginMgr(this);
    /**
     * Local path of the share icon written by initImagePath, or null if writing failed; it is
     * static, so every instance shares it.
     */
    public static String TEST_IMAGE;
    // 当前轮播页
    private int currentItem = 0;
    /**
     * Created anew in each onStart and shut down in onStop, so the timer runs only while the
     * activity is visible.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Stays null until message 2 runs, which keeps ScrollTask idle until the images are loaded.
     */
    private ViewPager viewPager;

    /**
     * Same value as the literal case 1 in the handler; ScrollTask posts it so the pager moves on
     * the main thread, where Android requires view changes.
     */
    private static final int IMGSRCORR = 1;
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    // 在这里处理从服务器返回的信息
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
                case NEWSINFO:
                    // 取出存在data包装区的数据
                    String newsinfo =msg.getData().getString("newsinfo");
                    JSONObject jsonObject = null;
                    try {
                        // Bad JSON or a missing "content" or "image" key throws JSONException,
                        // which skips the remaining steps and shows the failure dialog.
                        jsonObject = new JSONObject(newsinfo);
                        TextView tvTitle = (TextView)findViewById(R.id.tv_newsinfo_title);
                        tvTitle.setText(title);
                        TextView tvContent = (TextView)findViewById(R.id.tv_newsinfo_content);
                        tvContent.setText(jsonObject.getString("content"));
                        String im=jsonObject.getString("image");
                        // With "a.jpg,b.jpg" the split gives two URLs and loadimg builds two
                        // pages; an empty value hides the image area instead, so no pager is set
                        // up and ScrollTask stays idle.
                        if(im!=null && !"".equals(im)) {
                            imgs = im.split(",");
                            // A fresh list each time, so its indexes line up with imgs.
                            imageViewsN = new ArrayList<RemoteImageView1>();
                            loadimg();
                        }else{
                            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_tu);
                            rl.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        Common.showHintDialog(NewsDetailAct.this.getApplicationContext(), "获取新闻信息失败", true);
                    }
                    break;

				// Posted by ScrollTask after it advances currentItem; moves the pager to that
				// index and shows it one-based, so index 2 displays 3.
				case 1:
					viewPager.setCurrentItem(currentItem);
					currentPage.setText(currentItem + 1 + "");
					break;

				// Posted by loadimg after imageViewsN is filled, so the adapter created here can
				// return those views at once; assigning viewPager here also lets ScrollTask start
				// rotating.
				case 2:
                    viewPager = (ViewPager) findViewById(R.id.vp_newsinfo_imgs);
					viewPager.setAdapter(new MyAdapter());
					viewPager.setOnPageChangeListener(new MyPageChangeListener());
                    ImageView ivNewsleft = (ImageView) findViewById(R.id.iv_newsleft);
                    ivNewsleft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Log.i(tag, "setOnClickListener");
                            // Stops at index 0 with a hint instead of wrapping, unlike the timer.
                            if (currentItem == 0) {
                                Common.showHintDialog(NewsDetailAct.this.getApplicationContext(), "已经是第一张了", true);
                            } else {
                                currentItem = currentItem - 1;
                                viewPager.setCurrentItem(currentItem);
                                currentPage.setText(currentItem + 1 + "");
                            }
                        }
                    });
                    ImageView ivNewsright = (ImageView) findViewById(R.id.iv_newsright);
                    ivNewsright.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Log.i(tag, "setOnClickListener");
                            // The last index is imgs.length - 1 (index 2 of 3 images); pressing
                            // right from there shows a hint instead of wrapping.
                            if ((currentItem + 1) == imgs.length) {
                                Common.showHintDialog(NewsDetailAct.this.getApplicationContext(), "已经最后一张了", true);
                            } else {
                                currentItem = currentItem + 1;
                                viewPager.setCurrentItem(currentItem);
                                currentPage.setText(currentItem + 1 + "");
                            }
                        }
                    });
					break;
            default:
                break;
			}
		}
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_detail);
        MyApp.getInstance().addActivity(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("新闻详情");
        ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {         // 返回上一界面
            @Override
            public void onClick(View v) {
                NewsDetailAct.this.finish();
            }
        });

        Button tvShare=(Button)findViewById(R.id.btn_right_title);
        tvShare.setText("分享");
        tvShare.setOnClickListener(new View.OnClickListener() {         // 打开分享界面
            @Override
            public void onClick(View v) {
                showShare(false, null, false);
            }
        });

        // The news id and title are read from "common_data" under "newsShareid" and "newstitle";
        // both default to empty.
        sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
        newsid = sp.getString("newsShareid", "");
        title = sp.getString("newstitle", "");

        //显示第几张图
        currentPage = (TextView) findViewById(R.id.current_page);
        totle_page = (TextView)findViewById(R.id.totle_page);
        //后台拿到新闻
        NewsMgr newsMgr = new NewsMgr(NewsDetailAct.this, handler, list);
        newsMgr.getNewinfo(newsid);
		//初始化分享图标路径方法
		initImagePath();
    }

    /**
     * Writes the app's share icon into the share library's cache directory as a full-quality JPEG,
     * only when the file is missing, so later runs reuse it; any error is printed and sets
     * TEST_IMAGE to null, and showShare then passes null as the image and file path.
     */
    private void initImagePath() {
        try {
            String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
            TEST_IMAGE = cachePath + "icon.jpg";
            File file = new File(TEST_IMAGE);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(),
                        R.drawable.iv_share_icon);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch(Throwable t) {
            t.printStackTrace();
            TEST_IMAGE = null;
        }
    }

    // 分享界面的设置
    private static final String FILE_NAME = "icon.jpg";
    /**
     * Builds the share from the news link made from newsid (used as title link, URL and install
     * URL) and TEST_IMAGE (used as image and file path); silent is passed through, and a null
     * platform leaves the platform unset.
     */
    private void showShare(boolean silent, String platform, boolean captureView) {
        OnekeyShare oks = new OnekeyShare();
        String url ="http://share.example/clients/showPage?id="+newsid;
		Log.i(tag, url);
        //分享时Notification图标 
        oks.setNotification(R.drawable.icon, getString(R.string.app_name));
        // address是接收人地址，仅在信息和邮件使用
        oks.setAddress("12345678901");
        // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、  
        //人人网和QQ空间使用 
        oks.setTitle(title);
        // titleUrl是标题的网络链接，QQ和QQ空间等使用  
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段 
        oks.setText("");
        // url仅在微信（包括好友和朋友圈）中使用 
		oks.setUrl(url);
        // filePath是待分享应用程序的本地路径，仅在微信（易信）好友和Dropbox中使用
        oks.setFilePath(TEST_IMAGE);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用  
        oks.setComment(getString(R.string.share));
        // site是分享此内容的网站名称，仅在QQ空间使用  
        oks.setSite(getString(R.string.app_name));
        // imagePath是本地图片路径
        oks.setImagePath(TEST_IMAGE);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用  
        oks.setSiteUrl("http://mob.com");
        // venueName是分享社区名称，仅在Foursquare使用  
        oks.setVenueName("ShareSDK");
        // venueDescription是分享社区描述，仅在Foursquare使用  
        oks.setVenueDescription("This is a beautiful place!");
        // latitude是纬度数据，仅在新浪微博、腾讯微博和Foursquare使用  
        oks.setLatitude(23.056082f);
        // longitude是经度数据，仅在新浪微博、腾讯微博和Foursquare使用 
        oks.setLongitude(113.38571f);
        oks.setSilent(silent);
        oks.setShareFromQQAuthSupport(false);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        oks.setInstallUrl(url);
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
        oks.show(this);
    }

    /**
     * 填充ViewPager页面的图片数据、适配器 加载服务器新闻图片
     */
    public void loadimg() {
        // Called from the NEWSINFO case on the main thread; each URL gets its own RemoteImageView1
        // in the same order as imgs, so page i shows imgs[i].
        for (int i = 0; i < imgs.length; i++) {
            String url = imgs[i];
            //创建图片
            RemoteImageView1 imageView = new RemoteImageView1(this);
            //显示图片
            imageView.setImageUrl(url);
            imageViewsN.add(imageView);
        }
        // Message 2 is handled only after this method returns, so the counters below are set
        // before the pager is set up: the total is imgs.length and the current page starts at 1.
        handler.sendEmptyMessage(2);
        // 显示图片总数
        totle_page.setText(imgs.length + "");
        currentPage.setText("1");
        Common.cancelLoading();
    }

    /**
     * 当Activity显示出来后，每五秒钟切换一次图片显示
     */
    @Override
    protected void onStart() {
        MyApp.getInstance().addActivity(this);
        // A new single-thread executor is needed each time because one shut down in onStop cannot
        // accept new tasks; the first tick comes after 1 second and then one every 5 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 控制图片轮播的时间
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
                TimeUnit.SECONDS);
        super.onStart();
    }

    /**
     * 当Activity不显示的时候停止切换
     */
    @Override
    protected void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
        Common.DestroyLoading(this);
        finish();
        super.onDestroy();
    }

    /**
     * 换行切换任务
     */
    private class ScrollTask implements Runnable {
        /**
         * Runs on the executor thread and only advances the index. It skips its turn until
         * message 2 has set viewPager and imageViewsN.
         */
        public void run() {
            if (viewPager == null) {
                return;
            }
            // The index wraps around: with 3 images and currentItem 2, (2 + 1) % 3 = 0 returns to
            // the first page.
            synchronized (viewPager) {
                // 图片自动轮播的算法
                currentItem = (currentItem + 1) % (imageViewsN.size());
                // This thread changes only the index; the handler's case 1 moves the pager on the
                // main thread.
                handler.sendEmptyMessage(IMGSRCORR);
            }
        }
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;

        /**
         * This method will be invoked when a new page becomes selected.
         * position: Position index of the new selected page.
         */
        public void onPageSelected(int position) {
            // Keeps currentItem in step with swipes, so the timer and the arrows continue from the
            // page the user chose.
            currentItem = position;
            oldPosition = position;
            currentPage.setText(currentItem + 1 + "");
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 填充ViewPager页面的适配器
     *
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count follows imgs, which matches imageViewsN because loadimg made one view per
            // URL.
            return imgs.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so comparing by identity is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * 这个方法用来实例化页卡
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViewsN.get(position));
            // The prebuilt view for the position is added to the pager and returned as its key;
            // destroyItem removes that same view, so it can be added again later.
            return imageViewsN.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

}
