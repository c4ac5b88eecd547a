/*
 * Opens SysParam.applytmall with the dealerId extra appended as &dealerId=, under a fixed title.
 */
package com.dormelio.activity;

import basic.param.SysParam;

/**
 * 入会申请：经销商的会员费支付页面
 */
public class Web_ApplyAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "入会申请";
	}

	@Override
	protected String getUrl() {
		return SysParam.applytmall + "&dealerId=" + getIntent().getStringExtra("dealerId");
	}
}
