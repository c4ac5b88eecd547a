package com.sylarix.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.example.chinalife.widget.AlertCustomDialog;
import com.example.chinalife.widget.MyCustomDialog;

/**
 * Notice
 * 
 */
public class Notice {
	/***
	 * 提示
	 * 
	 * @param context
	 * @param msg
	 *            提示信息
	 */
	public static void alert(Context context, String msg) {
		// No click listener is passed to the positive button.
		alert(context, msg, null);
	}

	/**
	 * 提示
	 * 
	 * @param context
	 * @param msg
	 *            提示信息
	 * @param listener
	 *            确定按钮点击事件
	 */
	public static void alert(Context context, String msg,
			View.OnClickListener listener) {

		// The title and button text are fixed here, and only the message varies.
		new AlertCustomDialog.Builder(context).setTitle("提示").setMsg(msg)
				.setPositiveButton("确定", listener).create().show();
	}

	/**
	 * 提示
	 * 
	 * @param context
	 * @param msg
	 *            提示信息
	 * @param listener
	 *            确定按钮点击事件
	 * @param flag
	 *            是否可以点击返回取消对话框，true可以点击，false不可点击
	 */
	public static void alert(Context context, String msg,
			View.OnClickListener listener, boolean flag) {
		AlertCustomDialog.Builder mBuilder = new AlertCustomDialog.Builder(
				context);
		mBuilder.setTitle("提示").setMsg(msg)
				.setPositiveButton("确定", listener);
		AlertCustomDialog alertCustomDialog = mBuilder.create();
		// When flag is false, the Back key cannot dismiss the dialog, so the listener is the only
		// way out.
		alertCustomDialog.setCancelable(flag);
		alertCustomDialog.show();
	}

	/**
	 * 提示
	 * 
	 * @param context
	 * @param msg
	 *            提示信息
	 * @param txtstr
	 *            按钮名称
	 * @param listener
	 *            点击事件
	 */
	public static void alert(Context context, String msg, String txtstr,
			View.OnClickListener listener) {

		AlertCustomDialog.Builder mBuilder = new AlertCustomDialog.Builder(
				context);
		mBuilder.setTitle("提示");
		mBuilder.setMsg(msg);
		AlertCustomDialog alertCustomDialog = mBuilder.setPositiveButton(
				txtstr, listener).create();
		// 禁用Back返回按钮取消Dialog 设置为false
		alertCustomDialog.setCancelable(false);
		alertCustomDialog.show();

	}

	/**
	 * 弹出提示后，点确定按钮关闭当前Activity
	 * 
	 * @param context
	 * @param msg
	 */
	public static void alertAndFinish(Context context, String msg) {

		AlertCustomDialog.Builder mBuilder = new AlertCustomDialog.Builder(
				context);
		mBuilder.setTitle("提示").setMsg(msg);
		mBuilder.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Activity) context).finish();
			}
		});
		// finish() runs only from the positive button. Dismissing the dialog any other way leaves
		// the Activity open.
		mBuilder.create().show();

	}

	/**
	 * 显示确认框
	 * 
	 * @param context
	 * @param msg
	 *            提示信息
	 * @param okListener
	 *            确定按钮事件
	 * @param cancelListener
	 *            取消按钮事件
	 */
	public static void confirm(Context context, String msg,
			View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		MyCustomDialog.Builder mBuilder = new MyCustomDialog.Builder(context);
		mBuilder.setTitle("提示");
		mBuilder.setMsg(msg);
		mBuilder.setNegativeButton("取消", cancelListener);
		mBuilder.setPositiveButton("确定", okListener);

		MyCustomDialog create = mBuilder.create();
		// This blocks dismissal by touching outside the dialog only. Back-key behavior is not
		// changed by this call.
		create.setCanceledOnTouchOutside(false);
		create.show();
	}

	/**
	 * 显示确认框
	 * 
	 * @param context
	 * @param msg
	 *            提示信息
	 * @param okTxt
	 *            确定按钮名称
	 * @param cancleTxt
	 *            取消按钮名称
	 * @param okListener
	 *            确定按钮事件
	 * @param cancelListener
	 *            取消按钮事件
	 */
	public static void confirm(Context context, String msg, String okTxt,
			String cancleTxt, View.OnClickListener okListener,
			View.OnClickListener cancelListener) {

		MyCustomDialog.Builder mBuilder = new MyCustomDialog.Builder(context);
		mBuilder.setTitle("提示");
		mBuilder.setMsg(msg);
		mBuilder.setNegativeButton(cancleTxt, cancelListener);
		// Same dismissal rules as the other confirm, with caller-supplied button labels.
		mBuilder.setPositiveButton(okTxt, okListener);
		MyCustomDialog create = mBuilder.create();
		create.setCanceledOnTouchOutside(false);
		create.show();

	}

}
