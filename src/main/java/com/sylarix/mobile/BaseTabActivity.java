/*
 * Tab screen built on the title-bar base: a row of tab headers sits above a ScrollLayout of pages,
 * and an underline image slides under the selected header. Subclasses call addTab after onCreate,
 * and each header is tagged with its index so that a tap snaps the scroll layout to the matching
 * page. Taps and swipes both end in translateToScreen, which stores the index, animates the
 * underline and then notifies an optional listener. The underline's width is the screen width
 * divided by the tab count, recomputed on each add.
 */
package com.sylarix.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chinalife_lib.R;
import com.sylarix.mobile.widget.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部tab导航的activity,使用方法：新建一个activity继承该类，然后，调用addTab方法进行添加
 */
public abstract class BaseTabActivity extends BaseActivity {
	/**
	 * 装菜单元素的布局容器
	 */
	private LinearLayout tabHostLayout;
	/**
	 * 装内容页的布局容器
	 */
	private LinearLayout tabContentLayout;
	/**
	 * 放置整个TAB页的布局
	 */
	private LinearLayout tabLayout;
	/**
	 * 滚动的布局容器
	 */
	private ScrollLayout tabScrollLayout;
	/**
	 * 布局参数
	 */
	private LinearLayout.LayoutParams tabHostLayoutParams;
	/**
	 * 下划线
	 */
	private ImageView tabBgView, dividerImage;
	/**
	 * 放置TAB子菜单项
	 */
	private List<View> tabHosts = new ArrayList<View>();
	/**
	 * inflater类
	 */
	protected LayoutInflater inflater;
	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag from addTab is the header's position, and it equals the page index because
			// headers and pages are added in pairs.
			int index = (Integer) view.getTag();
			tabScrollLayout.snapToScreen(index);
			// Moves the underline to the layout's current screen after snapping, not straight to
			// the tapped index.
			translateToScreen(tabScrollLayout.getCurScreen());
		}
	};
	/**
	 * 屏幕宽度
	 */
	private int phoneScreenWidth;
	/*
	 * 页面切换监听器
	 */
	private ScrollLayout.OnScreenChangeListener screenChangeListener;
	
	private int screenIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through BaseActivity.setContentView, so the tabs sit under the title bar; the
		// lookups below need this layout installed first.
		setContentView(R.layout.tab_layout_tab);

		inflater = LayoutInflater.from(this);

		tabLayout = (LinearLayout) this.findViewById(R.id.tab_layout);
		tabHostLayout = (LinearLayout) this.findViewById(R.id.tab_host_layout);
		tabContentLayout = (LinearLayout) this.findViewById(R.id.tab_content_layout);
		tabScrollLayout = (ScrollLayout) this.findViewById(R.id.tab_content_scroll_layout);
		dividerImage = (ImageView) this.findViewById(R.id.tab_divider);

		tabBgView = (ImageView) this.findViewById(R.id.tab_bg);

		dividerImage.setVisibility(View.GONE);

		// Giving every header weight 1 makes them share the row evenly.
		tabHostLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		tabHostLayoutParams.weight = 1;

		// Swipes reported by the scroll layout move the underline just as taps do.
		tabScrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
			@Override
			public void onScreenChange(int screenIndex) {
				translateToScreen(screenIndex);
			}
		});

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Width in pixels, read once here; it sets the underline width in addTab.
		phoneScreenWidth = windowManager.getDefaultDisplay().getWidth();

	}

	/**
	 * 增加tab选项
	 * 
	 * @param tabHost
	 *            上方的子菜单，可为textview,imageview或者其他
	 * @param tabContent
	 *            放置内容，比如layout等
	 */
	protected void addTab(View tabHost, View tabContent) {
		// Header i must match page i, so every header is added together with its page.
		tabHosts.add(tabHost);
		tabHost.setTag(tabHosts.size() - 1);
		tabHost.setOnClickListener(clickListener);
		tabHostLayout.addView(tabHost, tabHostLayoutParams);

		tabScrollLayout.addView(tabContent);

		ViewGroup.LayoutParams tabBgViewParams = tabBgView.getLayoutParams();
		// Integer division: a 1080-pixel screen with three tabs gives a 360-pixel underline, and
		// any remainder is dropped.
		tabBgViewParams.width = phoneScreenWidth / tabHosts.size();
		tabBgView.setLayoutParams(tabBgViewParams);
	}

	/**
	 * 增加tab选项
	 * 
	 * @param tabHost
	 *            上方的子菜单名称
	 * @param tabContent
	 *            放置内容，比如layout等
	 */
	protected void addTab(String tabHost, View tabContent) {
		// Wraps the label in a centered text view styled by my_tab, then delegates to the View
		// overload.
		TextView tab = new TextView(this);
		tab.setText(tabHost);

		tab.setTextAppearance(this, R.style.my_tab);

		tab.setGravity(Gravity.CENTER);
		addTab(tab, tabContent);
	}

	/**
	 * 增加tab选项
	 * 
	 * @param tabHost
	 *            上方的子菜单名称
	 * @param layoutId
	 *            布局的文件名称
	 */
	protected void addTab(String tabHost, int layoutId) {
		addTab(tabHost, inflater.inflate(layoutId, null));
	}

	/**
	 * 获取tab页面的某页内容，可以通过FindViewById去找到控件
	 * 
	 * @return
	 */
	protected View getTabView(int pos) {
		// Pages are kept in insertion order; getChildAt returns null for an out-of-range pos.
		return tabScrollLayout.getChildAt(pos);
	}

	/**
	 * 使得TAB到最底部
	 */
	protected void changeTabToBottom() {
		// Refills the shared parent with the content first and the tab bar second, so the headers
		// move below the pages; anything else in that parent is dropped.
		LinearLayout tabParentLayout = (LinearLayout) tabContentLayout.getParent();

		tabParentLayout.removeAllViews();
		tabParentLayout.addView(tabContentLayout);
		tabParentLayout.addView(tabLayout);
	}

	/**
	 * 设置背景颜色ID
	 * 
	 * @param resid
	 */
	protected void setTabBackground(int resid) {
		tabLayout.setBackgroundResource(resid);
	}

	/**
	 * 移动至当前screen
	 */
	private void translateToScreen(final int screenIndex) {
		
		// Stored before the animation, so getScreenIndex reports the new page at once.
		this.screenIndex = screenIndex;

		final View hostView = tabHosts.get(screenIndex);

		// Slides by the horizontal gap between the underline and the target header. Fill-after is
		// off, so the view is moved for real in onAnimationEnd.
		Animation animation = new TranslateAnimation(0, hostView.getLeft() - tabBgView.getLeft(), 0, 0);
		animation.setDuration(400);
		animation.setFillAfter(false);
		animation.setFillBefore(false);

		tabBgView.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tabBgView.clearAnimation();

				// Lays the underline out at the header's coordinates, so its edges match the
				// header.
				tabBgView.layout(hostView.getLeft(), hostView.getTop(), hostView.getRight(), hostView.getBottom());
				// The optional listener hears about the change only after the slide finishes.
				if (screenChangeListener != null) {
					screenChangeListener.onScreenChange(screenIndex);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	/**
	 * 设置滚动页面的监听器
	 * 
	 * @param screenChangeListener
	 */
	protected void setOnScreenChangeListener(ScrollLayout.OnScreenChangeListener screenChangeListener) {
		this.screenChangeListener = screenChangeListener;
	}

}
