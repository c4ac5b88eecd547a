package com.dormelio.activity;

/**
 * 配件详情web页面：extras url、title
 */
public class WebFittingAct extends WebViewAct {
}
