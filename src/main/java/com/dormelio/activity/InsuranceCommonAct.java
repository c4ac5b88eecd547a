/*
 * Supplies WebViewAct with a title and a bundled asset page of common insurance matters.
 */
package com.dormelio.activity;

/**
 * 车险常用事项
 */
public class InsuranceCommonAct extends WebViewAct {

	@Override
	protected String getTitleText() {
		return "常用事项";
	}

	@Override
	protected String getUrl() {
		return "file:///android_asset/insurance_common.html";
	}
}
