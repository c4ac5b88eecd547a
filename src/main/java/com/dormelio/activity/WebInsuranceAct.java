/*
 * Opens the fixed SysParam.webInsurance page under a fixed title and reads neither the title nor
 * the url extra.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 车险试算web页面
 */
public class WebInsuranceAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "车险试算";
	}

	@Override
	protected String getUrl() {
		return SysParam.webInsurance;
	}
}
