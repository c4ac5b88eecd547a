/*
 * Draws a two-state switch and flips it on each tap. Taps report the new state to the listener,
 * while setCheck only redraws.
 */
package com.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点击在开和关之间切换，并通知监听者新的状态
 */
public class SlipButton extends View implements View.OnClickListener {

	private boolean checked;
	private OnChangedListener listener;
	private Paint paint = new Paint();

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setCheck(boolean check) {
		checked = check;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Toggles before notifying, so the listener receives the state after the change.
		setCheck(!checked);
		if (listener != null) {
			listener.OnChanged(checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 120 by 60 pixels unless the layout fixes the size.
		setMeasuredDimension(resolveSize(120, widthMeasureSpec), resolveSize(60, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(checked ? Color.rgb(60, 160, 80) : Color.rgb(170, 170, 170));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		float half = getWidth() / 2f;
		// The white knob covers the right half when checked and the left half otherwise; at width
		// 120 a checked switch paints it from 60 to 120.
		canvas.drawRect(checked ? half : 0, 0, checked ? getWidth() : half, getHeight(), paint);
	}
}
