/*
 * Shows the designated-driver service notice with two tappable agreement titles in one TextView,
 * which open StatementAct and SafeStatementAct. onCreate builds both ClickableSpan objects, then
 * setClickableSpanForTextView sets the notice plus the first title as one SpannableString and
 * appends the second title. Back and cancel just finish, while agreeing saves consent in
 * common_data, opens EdriverAct and finishes.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

/**
 * 说明 服务声明
 */
public class EdriverStatementAct extends Activity {

	private SharedPreferences sp;

	private final String stringToShow = "        您可以通过本软件提供的车辆代驾服务接口联系车辆代驾司机。示例汽车仅提供位置及技术接口服务，具体代驾服务由代驾司机及第三方服务商为您提供。如果代驾司机及第三方服务商为您提供服务的过程中产生了纠纷或问题，请您与代驾司机及第三方服务商沟通解决。为了您的人身和财产安全，请务必在使用前阅读";
	private final String readMore = "《示例汽车俱乐部服务条款》";
	private final String sss = "";
	/**
	 * Span for the appended 《安全使用协议》 title, kept as a field because setClickableSpanForTextView
	 * reads it, so it must be assigned before that call.
	 */
	private ClickableSpan clickableSpan1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edriver_statement);
		MyApp.getInstance().addActivity(this);
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);

		final TextView tvTitleCommenCenter = (TextView) findViewById(R.id.tv_title);
		tvTitleCommenCenter.setText("代驾服务使用提示");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvContent = (TextView) findViewById(R.id.TextView01);
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				// Only a TextView host starts StatementAct, and a click from any other widget is
				// ignored.
				if (widget instanceof TextView) {
					Intent intent = new Intent(EdriverStatementAct.this, StatementAct.class);
					startActivity(intent);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// 去除自带的下划线
				ds.setColor(ds.linkColor);
				// The colour comes from the paint's linkColor, which setLinkTextColor(Color.BLUE)
				// sets, so the title draws blue.
				ds.setUnderlineText(false);
			}
		};
		clickableSpan1 = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				if (widget instanceof TextView) {
					Intent intent = new Intent(EdriverStatementAct.this, SafeStatementAct.class);
					startActivity(intent);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// 去除自带的下划线
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};
		int length = stringToShow.length();
		int length1 = stringToShow.length();
		// The span starts right after the notice text and ends readMore.length() later, so with
		// the 13-character title it covers indices length to length + 13, exactly 《示例汽车俱乐部服务条款》.
		setClickableSpanForTextView(tvContent, clickableSpan, stringToShow + readMore + sss, length, length1 + readMore.length());

		Button btnCancle = (Button) findViewById(R.id.btn_cancle);
		btnCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		Button btnAgree = (Button) findViewById(R.id.btn_agree);
		btnAgree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// commit writes the agreeEdriver flag synchronously before EdriverAct starts, and
				// finishing afterwards removes this notice from the back stack.
				sp.edit().putBoolean("agreeEdriver", true).commit();
				Intent intent = new Intent(EdriverStatementAct.this, EdriverAct.class);
				startActivity(intent);
				finish();
			}
		});

	}

	private void setClickableSpanForTextView(TextView tv, ClickableSpan clickableSpan, String text, int start, int end) {
		SpannableString sp = new SpannableString(text);
		sp.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String ss = "及第三方服务商的《安全使用协议》";
		// ss has 16 characters, so the span below runs from index 8 to 16, the last 8 characters.
		SpannableString spa = new SpannableString(ss);
		// 链接部分为末尾的《安全使用协议》
		spa.setSpan(clickableSpan1, ss.length() - 8, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
		tv.append(spa);
		tv.setLinkTextColor(Color.BLUE);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// These follow setMovementMethod, which makes the view focusable and clickable, so they
		// turn those flags back off while link taps still reach the spans.
		tv.setFocusable(false);
		tv.setClickable(false);
		tv.setLongClickable(false);

	}

}
