/*
 * Hosts NewsAct and ActiveAct as two tabs of a TabHost and switches between them with a SlipEvents
 * toggle. onCreate creates tab specs tagged tab1 and tab2 whose content is an Intent built from
 * mTabClassArray by index, and setListener maps the toggle's checked state to those tags. Touch
 * and key events reaching this activity are handed to whichever tab activity is current.
 */
package com.dormelio.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.common.MyApp;
import com.common.SlipEvents;
import com.dormelio.R;

/**
 * 说明 最新活动
 */
public class EventsAct extends TabActivity {

	/**
	 * Order matters: index 0 backs tab1 and index 1 backs tab2 through getTabItemIntent.
	 */
	public static Class[] mTabClassArray = { NewsAct.class, ActiveAct.class };

	private int itemWidthsize = 2;

	private TabHost maintabHost;

	private SlipEvents sb = null;

	private TextView textTitle;

	private LayoutInflater layoutInflater;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		MyApp.getInstance().addActivity(this);

		layoutInflater = LayoutInflater.from(this);

		int dw = getWindowManager().getDefaultDisplay().getWidth();

		View view = (ViewGroup) layoutInflater.inflate(R.layout.act_events, null);

		setContentView(view);

		// Half the display width by wrap-content height; a 1080-pixel-wide display gives 540.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(dw / itemWidthsize, RelativeLayout.LayoutParams.WRAP_CONTENT);

		rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_tabhost_baseline);

		maintabHost = getTabHost();

		TabSpec tabspec1 = maintabHost.newTabSpec("tab1");
		TabSpec tabspec2 = maintabHost.newTabSpec("tab2");

		textTitle = (TextView) findViewById(R.id.tv_title);
		textTitle.setText("最新活动");

		sb = (SlipEvents) findViewById(R.id.splitbutton);

		// Starts unchecked, which the listener maps to tab1, the tab the host shows first.
		sb.setCheck(false);
		setListener();

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tabspec1.setIndicator("tab1").setContent(getTabItemIntent(0));

		tabspec2.setIndicator("tab2").setContent(getTabItemIntent(1));

		maintabHost.addTab(tabspec1);
		maintabHost.addTab(tabspec2);
	}

	private Intent getTabItemIntent(int index) {
		// Only indices 0 and 1 exist, so any other index throws ArrayIndexOutOfBoundsException.
		Intent intent = new Intent(this, mTabClassArray[index]);
		return intent;
	}

	private void setListener() {
		sb.SetOnChangedListener(new SlipEvents.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {

				// Checked selects tab2 (ActiveAct) and unchecked selects tab1 (NewsAct), so these
				// tag strings must match those given to newTabSpec.
				if (CheckState) {
					maintabHost.setCurrentTabByTag("tab2");
				} else {
					maintabHost.setCurrentTabByTag("tab1");
				}

			}
		});

	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns the current tab activity's own result, so touch handling is decided there.
		return getCurrentActivity().onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, including Back, goes to the current tab activity, and its return value is
		// used as is.
		return getCurrentActivity().onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
