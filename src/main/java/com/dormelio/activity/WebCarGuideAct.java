/*
 * Loads SysParam.viewCommSense with the id extra added as a query parameter; the title still comes
 * from the title extra.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 用车指南详情web页面：extras id、title
 */
public class WebCarGuideAct extends WebViewAct {

	@Override
	protected String getUrl() {
		return SysParam.viewCommSense + "?id=" + getIntent().getStringExtra("id");
	}
}
