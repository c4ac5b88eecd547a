/*
 * Replaces the title text on the ShareSDK authorization page with a fixed string once created.
 */
package com.adapter;

import android.widget.TextView;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

/**
 * 第三方授权页title设置适配器
 */
public class ShareTitleAdapter extends AuthorizeAdapter {

	public void onCreate() {
		 
		TextView tvTitle = getTitleLayout().getTvTitle();
		tvTitle.setText("北京现代俱乐部");
	}
}
