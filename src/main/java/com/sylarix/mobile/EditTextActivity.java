/*
 * Prefills an EditText from the "text" or "default_value" extra and keeps that starting value in
 * text, which later decides whether a submit needs validation at all. A watcher shows the clear
 * icon only while the field holds text, and a tap near the right edge empties it. The "verify" and
 * "verifys" extras set the input type and length limit here and are the rules passed to
 * CustomEditText.validate on submit. isRespond lets only one submit run at a time.
 */
package com.sylarix.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.chinalife_lib.R;
import com.sylarix.mobile.util.Notice;
import com.sylarix.mobile.widget.CustomEditText;

/**
 * Edits one text value taken from the intent extras. The result goes back through a
 * "CustomEditText" broadcast, and the right title button, the IME action and back all finish through
 * handleTitleBarEvent(RIGHT_BUTTON).
 */
public class EditTextActivity extends BaseActivity {
	private Drawable iconClear;
	private EditText editText;
	private String text;
	private int verify;
	private String verifys;
	private String notContains;
	/**
	 * Set by the first submit and cleared only from the error alert's button, so repeated taps or
	 * keys are ignored until the alert is dismissed; after a successful submit it stays set while
	 * the activity finishes.
	 */
	private boolean isRespond = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		setContentView(R.layout.layout_edittext);
		setTitle(intent.getStringExtra("title"), "完成");

		iconClear = getResources().getDrawable(R.drawable.icon_clear);
		editText = (EditText) findViewById(R.id.edittext);
		editText.addTextChangedListener(new TextWatcher() {
			// Tracks whether the icon is hidden, so the drawables are reset only when the field
			// switches between empty and non-empty, not on every keystroke.
			private boolean isnull = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					if (!isnull) {
						editText.setCompoundDrawablesWithIntrinsicBounds(null,
								null, null, null);
						isnull = true;
					}
				} else {
					if (isnull) {
						editText.setCompoundDrawablesWithIntrinsicBounds(null,
								null, iconClear, null);
						isnull = false;
					}
				}
			}
		});
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					int curX = (int) event.getX();
					// The clear zone is the rightmost 50 pixels of the view; a touch there on an
					// empty field falls through to normal handling.
					if (curX > v.getWidth() - 50
							&& !TextUtils.isEmpty(editText.getText())) {
						editText.setText("");
						// The touch still reaches the EditText, but with input type TYPE_NULL; the
						// saved type is restored afterwards so later typing keeps the password or
						// text setting.
						int cacheInputType = editText.getInputType();
						editText.setInputType(InputType.TYPE_NULL);
						editText.onTouchEvent(event);
						editText.setInputType(cacheInputType);
						return true;
					}
				}
				return false;
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Every editor action, whatever actionId, behaves like the right title button.
				handleTitleBarEvent(RIGHT_BUTTON);
				return true;
			}
		});

		text = intent.getStringExtra("text");
		verify = intent.getIntExtra("verify", 0);
		verifys = intent.getStringExtra("verifys");
		if (verify == 8) {
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}
		String defText = intent.getStringExtra("default_value");
		if (defText == null)
			defText = "";
		// A non-empty "text" extra wins over "default_value"; e.g. text null and default_value
		// "abc" gives "abc", and both missing gives "", so text is never null below.
		if (text != null && !"".equals(text))
			defText = text;
		text = defText;
		notContains = intent.getStringExtra("notContains");

		editText.setText(text);
		editText.setHint(intent.getStringExtra("hint"));
		editText.setSelection(text.length());

		// 设置可输入最大长度
		int maxLenght = verify == 9 ? 17 : CustomEditText.getMaxLenght(
				verify, verifys);
		if (maxLenght > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLenght) });
		}

		// 隐藏输入法
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void handleTitleBarEvent(int btn) {
		switch (btn) {
		case RIGHT_BUTTON:
			if (isRespond)
				return;
			isRespond = true;
			String result = editText.getText().toString();
			// An unchanged value skips validation, so a prefilled value is submitted as it is.
			if (!text.equals(result)) {
				CustomEditText edittext = new CustomEditText(this, title, false);
				if (!edittext.validate(result, verify, verifys, notContains)) {
					Notice.alert(this, edittext.getVerifyError(),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									isRespond = false;
								}
							}, false);
					return;
				}
			}

			// 发送广播，用于返回更新后的值
			Intent mIntent = new Intent("CustomEditText");
			mIntent.putExtra("text", result);
			sendBroadcast(mIntent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Restoring the starting text makes the submit skip validation and broadcast the
			// original value. Every key, not just back, is reported as handled by returning true.
			editText.setText(text);
			handleTitleBarEvent(RIGHT_BUTTON);
		}
		return true;
	}
}
