/*
 * A SlipButton subclass with only the XML constructor, so it can be declared in layouts; it adds
 * no behaviour.
 */
package basic.param;

import android.content.Context;
import android.util.AttributeSet;

import com.common.SlipButton;

public class SlipButton3 extends SlipButton {
	public SlipButton3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
