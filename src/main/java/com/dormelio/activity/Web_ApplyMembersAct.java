/*
 * Opens SysParam.applytmall with no dealer parameter, titled from the string resource
 * title_activity_web__apply_members.
 */
package com.dormelio.activity;

import basic.param.SysParam;

import com.dormelio.R;

/**
 * 代言人申请页面
 */
public class Web_ApplyMembersAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return getString(R.string.title_activity_web__apply_members);
	}

	@Override
	protected String getUrl() {
		return SysParam.applytmall;
	}
}
