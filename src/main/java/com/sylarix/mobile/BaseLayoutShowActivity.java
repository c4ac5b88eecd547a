/*
 * Opens a screen whose layout resource id arrives as a string extra, then sets the title bar from
 * other intent extras.
 */
package com.sylarix.mobile;

import android.os.Bundle;

/**
 * 显示 extra "layout"（布局资源 id 的字符串）的页面，标题取 extra "title"
 */
public class BaseLayoutShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id is parsed from a String extra, so a missing or non-numeric value throws and the
		// screen cannot be shown.
		setContentView(Integer.parseInt(getIntent().getStringExtra("layout")));
		CharSequence title = getIntent().getCharSequenceExtra("title");
		// showLeftButton defaults to false, and a missing title becomes an empty string.
		setTitle(getIntent().getBooleanExtra("showLeftButton", false), title == null ? "" : title.toString());
	}
}
