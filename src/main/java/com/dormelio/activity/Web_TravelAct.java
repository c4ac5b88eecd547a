/*
 * Fixed title and the SysParam.xiecheng page; no intent extras are read.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 携程旅行web页面
 */
public class Web_TravelAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "携程旅行";
	}

	@Override
	protected String getUrl() {
		return SysParam.xiecheng;
	}
}
