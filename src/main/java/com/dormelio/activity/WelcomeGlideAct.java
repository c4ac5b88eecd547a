/*
 * Shows a swipeable welcome guide of three pages and leaves it for the main screen once the user
 * taps the last page. onCreate opens the "common_data" preferences, registers the activity with
 * MyApp, inflates three page layouts and hands them to MyPagerAdapter. A page-change listener
 * waits for the third page to be selected. It then gives that page's image a click handler, which
 * saves the "initfirst" flag, starts PremierAct and finishes this activity.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.adapter.MyPagerAdapter;
import com.common.MyApp;
import com.dormelio.R;

import java.util.ArrayList;

import m.framework.ui.widget.viewpager.ViewPagerAdapter;

public class WelcomeGlideAct extends Activity {
    private SharedPreferences sp;
    // 定义ViewPager对象
    private ViewPager mViewPager;

    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;

    // 定义三个图片视图
    private ImageView mPage0;
    private ImageView mPage1;
    private ImageView mPage2;

    private int[] pics = {R.drawable.iv_init_welcome1, R.drawable.iv_init_welcome2, R.drawable.iv_init_welcome3};

    private ArrayList<View> views = new ArrayList<>();

    private int currentIndex;
    private ArrayList<ImageView> arrayList= new ArrayList<>();// 定义一个ArrayList来存放ImageView
    private ImageView[] dots;    //ViewPager的引导图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The click handler set up in the listener writes through sp, so it must be assigned here
        // before any page can be selected.
        sp = getSharedPreferences("common_data", Activity.MODE_PRIVATE);
        MyApp.getInstance().addActivity(this);

        setContentView(R.layout.act_welcome_glide);
        // 实例化ViewPager
        mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
        // 设置ViewPager的滑动翻页事件监听器
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // 获取三个ImageView
        mPage0 = (ImageView) findViewById(R.id.page0);
        mPage1 = (ImageView) findViewById(R.id.page1);
        mPage2 = (ImageView) findViewById(R.id.page2);
        arrayList.add(mPage0);
        arrayList.add(mPage1);
        arrayList.add(mPage2);

        // The order of adds sets each page's index, so view3 (item03) becomes index 2, the page
        // the listener treats as last.
        views = new ArrayList<View>();

        View view1 = LayoutInflater.from(this).inflate(R.layout.item01, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.item02, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.item03, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        //ViewPager的adapter
        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views);
        mViewPager.setAdapter(mPagerAdapter);
    }

    // 设置一个监听器，当ViewPager中的页面改变时调用
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
            super();
        }

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 重写onPageSelected方法
        @Override
        public void onPageSelected(int index) {
            View view;
            // Only index 2 does anything; indices 0 and 1 only break.
            switch (index) {
                case 0:// 第一个图片
                    break;
                case 1:// 第二个图片
                    break;
                case 2:
                    // 最后一页：点击图片后记录已看过引导页并进入主界面
                    view = views.get(index);
                    ImageView iv = (ImageView) view
                            .findViewById(R.id.iv_img);
                    // setOnClickListener replaces any earlier listener, so returning to the last
                    // page again does not stack handlers. The image is not clickable until this
                    // page has been selected once.
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // commit() writes the flag synchronously, so it is saved before
                            // PremierAct starts.
                            sp.edit().putBoolean("initfirst", true).commit();
                            Intent intent = new Intent(WelcomeGlideAct.this,PremierAct.class);
                            startActivity(intent);
                            // Finishing takes the guide off the back stack, so pressing Back in
                            // PremierAct does not return here.
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    }
}
