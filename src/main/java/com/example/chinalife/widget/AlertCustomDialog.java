/*
 * Builds a themed alert dialog with a message and up to two buttons. A caller fills Builder with
 * message text, button labels and click listeners; create then inflates alert_dialog, applies the
 * texts, hides any button with no label, sets a minimum width of three quarters of the screen and
 * returns the dialog unshown. Each button dismisses the dialog before calling its listener.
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

public class AlertCustomDialog extends Dialog {

	/**
	 * Set only by the one-argument constructor; the others, including the one create uses, leave
	 * it null.
	 */
	private Activity context;

	public AlertCustomDialog(Context context) {
		super(context);
		// Rejects a non-Activity context early with a ClassCastException instead of failing at the
		// cast below.
		if (!(context instanceof Activity)) {
			throw new ClassCastException("CustomDialog context must instance of Activity");
		}
		this.context = (Activity) context;
	}

	public AlertCustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AlertCustomDialog(Context context, int theme) {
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
		 * Read when a button is clicked, not when create runs, so setting a new listener on the
		 * builder after create changes what an existing dialog's button calls.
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
		 * Resolves the label at once through the context's resources; an unknown id makes
		 * getString throw.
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

		public AlertCustomDialog create() {
			// DialogBaseTheme is applied through the theme constructor, so the dialog's context
			// field stays null.
			final AlertCustomDialog mDialog = new AlertCustomDialog(context, R.style.DialogBaseTheme);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.alert_dialog, null);

			TextView mMsg = ((TextView) contentView.findViewById(R.id.dialog_msg));
			// A null message becomes an empty string and is stored back in the builder, so getMsg
			// returns it afterwards.
			if (msg == null) {
				msg = "";
			}
			mMsg.setText(msg);

			int screenWidth = DeviceParams.screenWidth(context);
			// Multiplies before dividing: a 1080-pixel screen gives 810, and a 1081-pixel screen
			// gives 3243 / 4 = 810.
			contentView.setMinimumWidth(screenWidth * 3 / 4);

			final Button mCancleBtn = (Button) contentView.findViewById(R.id.dialog_cancel);
			// TextUtils.isEmpty treats null and an empty label alike, so a button never given text
			// is removed from the layout.
			if (TextUtils.isEmpty(cancleText)) {
				mCancleBtn.setVisibility(View.GONE);
			} else {

				mCancleBtn.setText(cancleText);
			}

			mCancleBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener runs after dismissal has begun and receives the button itself.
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

			// Width matches the parent and height wraps the content.
			mDialog.addContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return mDialog;
		}
	}
}
