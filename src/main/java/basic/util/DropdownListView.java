/*
 * Transcript mode ALWAYS_SCROLL makes the list jump to its last row whenever the adapter data
 * changes, even if the user has scrolled up.
 */
package basic.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Chat list: keeps the newest line in view as lines are added.
 */
public class DropdownListView extends ListView {

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
}
