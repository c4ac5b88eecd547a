/*
 * An EditText that acts as a drop-down picker over the pairs in keyValues, where index 0 of each
 * pair is the key and index 1 is the text shown. Releasing a touch opens an AlertDialog that lists
 * the values through adapter. Picking one sets selectedIndex and the text, and tells an
 * OnSelectedListener when the key differs from the one held when the dialog opened. Options come
 * from the layout attribute or from setSelectOptions, and changes to them refresh the adapter
 * through handler. In newActivityInput mode the field shows an arrow, aligns right and accepts no
 * typed input.
 */
package com.sylarix.mobile.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.chinalife_lib.R;

/**
 * 下拉选择框组件
 *
 */
public class SelectView extends EditText {

	protected Context context;
	private String[][] keyValues; // 键值
	private String title; // 选择框标题
	private boolean newActivityInput;
	private int selectedIndex = -1; // 当前被选择的项
	/**
	 * Key and value selected when the dialog last opened, or null after clearOptions; they form
	 * the "before" side of change notifications.
	 */
	private String beforeKey;
	private String beforeValue;
	private boolean initSelect; // 是否初始化选中
	/**
	 * Background saved when selecting is disabled and restored when it is enabled again.
	 */
	private Drawable background;

	protected Handler handler;

	public SelectView(Context context) {
		this(context, null, null, false);
	}

	public SelectView(Context context, AttributeSet attrs, String title,
			boolean newActivityInput) {
		super(context, attrs);
		this.context = context;
		this.title = title;
		this.newActivityInput = newActivityInput;
		setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
				.getDrawable(
						newActivityInput ? R.drawable.icon_arrow
								: R.drawable.icon_down), null);
		setSingleLine(false);
		// The key listener handles no keys and reports TYPE_NULL, so the field cannot be typed
		// into and works only as a picker.
		if (newActivityInput) {
			setCompoundDrawablePadding(10);
			setGravity(Gravity.RIGHT);
			setCursorVisible(false);// 游标不可见
			setKeyListener(new KeyListener() {
				@Override
				public boolean onKeyUp(View view, Editable text, int keyCode,
						KeyEvent event) {
					return false;
				}

				@Override
				public boolean onKeyOther(View view, Editable text,
						KeyEvent event) {
					return false;
				}

				@Override
				public boolean onKeyDown(View view, Editable text,
						int keyCode, KeyEvent event) {
					return false;
				}

				@Override
				public int getInputType() {
					return InputType.TYPE_NULL;
				}

				@Override
				public void clearMetaKeyState(View view, Editable content,
						int states) {

				}
			});
		}
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.SelectView);
			String keyValue = typedArray.getString(0);
			if (keyValue != null && !"".equals(keyValue)) {
				// Entries are separated by "@", and each holds a key and a value separated by "^";
				// for example, "a^Apple@b^Banana" gives {{"a","Apple"},{"b","Banana"}}.
				String[] arr = keyValue.trim().split("@");
				this.keyValues = new String[arr.length][2];
				for (int i = 0, len = arr.length; i < len; i++) {
					String[] tempArr = arr[i].split("\\^");
					if (tempArr.length == 2)
						this.keyValues[i] = tempArr;
				}
			}
			initSelect = typedArray.getBoolean(1, false); // 默认是false
			typedArray.recycle();// 回收内存
		}
		// 如果是初始化选中，而且键值对不为空
		if (initSelect && keyValues != null && keyValues.length > 0) {
			setSelectedIndex(0);
		}

		// Message 100 refreshes the dialog adapter after the options change; clearOptions and
		// setSelectOptions send it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 100) {
					adapter.notifyDataSetChanged();
				}
			}

		};
	}

	/** 适配器 */
	BaseAdapter adapter = new BaseAdapter() {

		// Builds a new styled TextView on every call, without reusing convertView, and shows the
		// value of the pair at position.
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textview = new TextView(context);
			String[] curpair = keyValues[position];
			textview.setTextAppearance(context, R.style.input_text);
			ColorStateList csl = getResources().getColorStateList(
					R.color.list_item_dropdown_color);
			textview.setTextColor(csl);
			textview.setText(curpair[1]);
			textview.setGravity(Gravity.CENTER_VERTICAL);
			textview.setPadding(10, 20, 0, 20);
			textview.setBackgroundResource(R.drawable.list_item_bg);
			return textview;
		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return null;
		}

		public int getCount() {
			return keyValues == null ? 0 : keyValues.length;
		}

	};

	public boolean onTouchEvent(MotionEvent event) {
		// Opens the list when a touch is released on a clickable field; if a listener is set, only
		// when onBeforeSelected returns true. The event is still passed on to EditText afterwards.
		if (event.getAction() == MotionEvent.ACTION_UP && isClickable()) {
			if (selectedListener != null) {
				if (selectedListener.onBeforeSelected())
					showDropDownList();
			} else {
				showDropDownList();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 显示选择框
	 */
	public void showDropDownList() {
		if (keyValues == null || keyValues.length == 0)
			return; // 没有键值则不弹出选择框

		// Records the current selection so the click handler can tell whether the pick changed it.
		beforeKey = getSelectedKey();
		beforeValue = getSelectedValue();
		if (!newActivityInput)
			setBackgroundResource(R.drawable.textfield_selected);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setAdapter(adapter,
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface,
							int which) {
						selectedIndex = which;
						SelectView.this.setText(keyValues[which][1]);
						if (!newActivityInput)
							setBackgroundResource(R.drawable.textfield);
						if (selectedListener != null) {
							String afterKey = getSelectedKey();
							// Notifies only on a real key change: with beforeKey "a", picking "b"
							// fires and picking "a" again does not.
							if (((beforeKey == null && afterKey != null) || (beforeKey != null && !beforeKey
									.equals(afterKey))))
								selectedListener.onSelectedChange(beforeKey,
										beforeValue, afterKey,
										getSelectedValue());
						}
					}
				});
		builder.create().show();
	}

	/** 设置是否可选择 **/
	public void setSelectAble(boolean flag) {
		// Acts only when the requested state differs from the current clickable state, so a
		// repeated call cannot overwrite the saved background.
		if ((flag && !isClickable()) || (!flag && isClickable())) {
			setFocusable(flag);
			setFocusableInTouchMode(flag);
			setClickable(flag);
			if (!newActivityInput) {
				setCursorVisible(flag);
				if (flag) {
					setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.drawable.icon_down),
							null);
					setBackgroundDrawable(background);
				} else {
					background = getBackground();
					setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							null);
					setBackgroundDrawable(null);
				}
			}
		}
	}

	/**
	 * Overrides View.isSelected: true only when options exist and an index has been chosen.
	 */
	public boolean isSelected() {
		return !(keyValues == null || keyValues.length == 0 || selectedIndex == -1);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public String getSelectedKey() {
		return selectedIndex == -1 ? null : keyValues[selectedIndex][0];
	}

	public String getSelectedValue() {
		return selectedIndex == -1 ? null : keyValues[selectedIndex][1];
	}

	public int getOptionsCount() {
		return keyValues == null ? 0 : keyValues.length;
	}

	/**
	 * Sets the selection without notifying the listener; index must be a valid position in a
	 * non-null keyValues.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		this.setText(keyValues[index][1]);
	}

	/**
	 * Selects the first entry whose key matches; a null or unknown key leaves both the selection
	 * and the text unchanged.
	 */
	public void setSelectedKey(String key) {
		int len = keyValues == null ? 0 : keyValues.length;
		if (key != null) {
			for (int i = 0; i < len; i++) {
				if (key.equals(keyValues[i][0])) {
					selectedIndex = i;
					this.setText(keyValues[i][1]);
					break;
				}
			}
		}
	}

	/**
	 * Works like setSelectedKey but also notifies the listener, passing the before pair captured
	 * when the dialog last opened, even if the key did not change; key must not be null.
	 */
	public void setSelectedKeyListener(String key) {
		int len = keyValues == null ? 0 : keyValues.length;
		for (int i = 0; i < len; i++) {
			if (key.equals(keyValues[i][0])) {
				selectedIndex = i;
				this.setText(keyValues[i][1]);
				if (selectedListener != null) {
					selectedListener.onSelectedChange(beforeKey, beforeValue,
							keyValues[i][0], keyValues[i][1]);
				}
				break;
			}
		}
	}

	/**
	 * Matches on the shown value rather than the key; when nothing matches, the text is cleared
	 * while selectedIndex keeps its earlier value.
	 */
	public void setSelectedValue(String value) {
		if (value != null) {
			int len = keyValues == null ? 0 : keyValues.length;
			for (int i = 0; i < len; i++) {
				if (value.equals(keyValues[i][1])) {
					selectedIndex = i;
					this.setText(value);
					return;
				}
			}
		}
		this.setText("");
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Drops all options and the selection, then refreshes the adapter; the listener is not
	 * notified.
	 */
	public void clearOptions() {

		keyValues = null;
		setText("");
		selectedIndex = -1;
		beforeKey = null;
		beforeValue = null;
		handler.sendEmptyMessage(100);
		setText("");

	}

	/**
	 * Replaces the options after clearing the old selection, and reselects index 0 when initSelect
	 * is set and the new array is not empty.
	 */
	public void setSelectOptions(String[][] keyValues) {

		clearOptions();
		this.keyValues = keyValues;
		handler.sendEmptyMessage(100);
		if (initSelect && keyValues != null && keyValues.length > 0) {
			setSelectedIndex(0);
		}

	}

	/** 选定接口 */
	public static interface OnSelectedListener {
		/** 在弹出选择框之前，返回true才弹出 */
		public boolean onBeforeSelected();

		/** 在选中项发生了改变之后 */
		public void onSelectedChange(String beforeKey, String beforeValue,
				String afterKey, String afterValue);
	}

	private OnSelectedListener selectedListener;

	public OnSelectedListener getSelectedListener() {
		return selectedListener;
	}

	public void setOnSelectedListener(OnSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

}
