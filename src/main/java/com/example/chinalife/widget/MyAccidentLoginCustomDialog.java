/*
 * Builds a themed dialog from the accident_login_dialog layout and exposes its three button views
 * through static fields. A caller runs Builder.create, then reads button1 to button3 to attach
 * handlers before showing the dialog.
 */
package com.example.chinalife.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chinalife_lib.R;
import com.sylarix.mobile.util.DeviceParams;

public class MyAccidentLoginCustomDialog extends Dialog {
	/**
	 * Static, so each create call replaces them with the views of the newest dialog; references to
	 * an earlier dialog's buttons must be taken before the next create.
	 */
	public static TextView button1, button2, button3;
	private Activity context;

	public MyAccidentLoginCustomDialog(Context context) {
		super(context);
		if (!(context instanceof Activity)) {
			throw new ClassCastException("CustomDialog context must instance of Activity");
		}
		this.context = (Activity) context;
	}

	public MyAccidentLoginCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MyAccidentLoginCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String msg;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public String getTitle() {
			return title;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;

		}

		public String getMsg() {
			return msg;
		}

		public Builder setMsg(String msg) {
			this.msg = msg;
			return this;
		}

		public View getContentView() {
			return contentView;
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		public MyAccidentLoginCustomDialog create() {
			final MyAccidentLoginCustomDialog mDialog = new MyAccidentLoginCustomDialog(context, R.style.DialogBaseTheme);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Overwrites any view given to setContentView, so getContentView returns this inflated
			// layout after create.
			contentView = inflater.inflate(R.layout.accident_login_dialog, null);

			int screenWidth = DeviceParams.screenWidth(context);
			// A 720-pixel screen width gives a minimum of 540.
			contentView.setMinimumWidth(screenWidth * 3 / 4);

			button1 = (TextView) contentView.findViewById(R.id.button1);
			button2 = (TextView) contentView.findViewById(R.id.button2);
			button3 = (TextView) contentView.findViewById(R.id.button3);

			mDialog.addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return mDialog;
		}
	}
}
