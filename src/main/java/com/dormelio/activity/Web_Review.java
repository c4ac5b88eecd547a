/*
 * Fixed title and the SysParam.dianping page; no intent extras are read.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 大众点评web页面
 */
public class Web_Review extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "大众点评";
	}

	@Override
	protected String getUrl() {
		return SysParam.dianping;
	}
}
