/*
 * The same switch as SlipButton under another class name, with no added behavior.
 */
package com.common;

import android.content.Context;
import android.util.AttributeSet;

public class SlipEvents extends SlipButton {
	public SlipEvents(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
