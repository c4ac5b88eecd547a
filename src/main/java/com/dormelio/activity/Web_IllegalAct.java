/*
 * Fixed title and the SysParam.weizhang page; no intent extras are read.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 汽车违章查询
 */
public class Web_IllegalAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "违章查询";
	}

	@Override
	protected String getUrl() {
		return SysParam.weizhang;
	}
}
