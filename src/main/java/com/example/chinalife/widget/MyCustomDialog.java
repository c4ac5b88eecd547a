/*
 * Builds a themed dialog from the lc_dialog layout with a message and up to two buttons. Builder
 * collects the message, button labels and click listeners; create inflates the layout, sets the
 * message, hides each button lacking a label, gives the view a minimum width of three quarters of
 * the screen and returns the dialog without showing it. A click on either button dismisses the
 * dialog and then calls that button's listener, if any.
 */
package com.example.chinalife.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chinalife_lib.R;
import com.sylarix.mobile.util.DeviceParams;

public class MyCustomDialog extends Dialog {

	/**
	 * Only the one-argument constructor fills it; create goes through the theme constructor, so
	 * dialogs built there keep it null.
	 */
	private Activity context;

	public MyCustomDialog(Context context) {
		super(context);
		// Only an Activity is accepted here; anything else fails immediately with a
		// ClassCastException.
		if (!(context instanceof Activity)) {
			throw new ClassCastException("CustomDialog context must instance of Activity");
		}
		this.context = (Activity) context;
	}

	public MyCustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MyCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String msg;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		/**
		 * Looked up from the builder at click time, so replacing a listener after create also
		 * affects dialogs already built from this builder.
		 */
		View.OnClickListener mOkClickListener;
		View.OnClickListener mCancleClickListener;
		private int cancleTextId;
		private int okTextId;
		private CharSequence cancleText;
		private CharSequence okText;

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

		public String getPositiveButtonText() {
			return positiveButtonText;
		}

		public Builder setPositiveButtonText(String positiveButtonText) {
			this.positiveButtonText = positiveButtonText;
			return this;
		}

		public String getNegativeButtonText() {
			return negativeButtonText;
		}

		public Builder setNegativeButtonText(String negativeButtonText) {
			this.negativeButtonText = negativeButtonText;
			return this;
		}

		public View getContentView() {
			return contentView;
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		/**
		 * The string is fetched from resources right away, so the id must name a string resource
		 * or getString throws.
		 */
		public Builder setNegativeButton(int textId, View.OnClickListener listener) {
			cancleTextId = textId;
			cancleText = context.getResources().getString(cancleTextId);
			mCancleClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			cancleText = text;
			mCancleClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId,
				View.OnClickListener listener) {
			okTextId = textId;
			okText = context.getResources().getString(okTextId);
			mOkClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text,
				View.OnClickListener listener) {
			okText = text;
			mOkClickListener = listener;
			return this;
		}

		public MyCustomDialog create() {
			final MyCustomDialog mDialog = new MyCustomDialog(context, R.style.DialogBaseTheme);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.lc_dialog, null);

			TextView mMsg = ((TextView) contentView.findViewById(R.id.dialog_msg));
			// Null becomes an empty string, and the builder keeps that replacement for later
			// create calls.
			if (msg == null) {
				msg = "";
			}
			mMsg.setText(msg);

			int screenWidth = DeviceParams.screenWidth(context);
			// For a 1440-pixel-wide screen, 1440 * 3 / 4 gives a minimum width of 1080.
			contentView.setMinimumWidth(screenWidth * 3 / 4);

			final Button mCancleBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
			// A null or empty label hides the cancel button with GONE, so it takes no space in the
			// layout.
			if (TextUtils.isEmpty(cancleText)) {
				mCancleBtn.setVisibility(View.GONE);
			} else {

				mCancleBtn.setText(cancleText);
			}

			mCancleBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog is dismissed before the caller's listener runs, and that listener
					// is passed the cancel button.
					mDialog.dismiss();
					if (mCancleClickListener != null) {
						mCancleClickListener.onClick(mCancleBtn);
					}
				}
			});

			final Button mPerformBtn = (Button) contentView.findViewById(R.id.dialog_ok);
			if (TextUtils.isEmpty(okText)) {
				mPerformBtn.setVisibility(View.GONE);
			} else {
				mPerformBtn.setText(okText);
			}

			mPerformBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
					if (mOkClickListener != null) {
						mOkClickListener.onClick(mPerformBtn);
					}
				}
			});

			// The inflated view fills the width and wraps its height.
			mDialog.addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return mDialog;
		}
	}
}
