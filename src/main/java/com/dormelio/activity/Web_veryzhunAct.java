/*
 * Fixed title and the SysParam.veryzhun page; no intent extras are read.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 航班动态web页面
 */
public class Web_veryzhunAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "非常准";
	}

	@Override
	protected String getUrl() {
		return SysParam.veryzhun;
	}
}
