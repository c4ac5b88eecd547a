/*
 * Fixed title and the SysParam.guohang page; no intent extras are read.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 国航值机web页面
 */
public class Web_tuanAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "国航值机";
	}

	@Override
	protected String getUrl() {
		return SysParam.guohang;
	}
}
