/*
 * Fixed title and the SysParam.carsInfo page; no intent extras are read.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 车型资料web页面
 */
public class Web_carinfoAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "车型资料";
	}

	@Override
	protected String getUrl() {
		return SysParam.carsInfo;
	}
}
