/*
 * Base activity whose onCreate locks every subclass to portrait orientation.
 */
package com.sylarix.mobile;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Activity kept in portrait orientation.
 */
public abstract class ScreenOrientationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs right after super.onCreate, so a subclass that calls super.onCreate first gets
		// portrait before it builds its own views.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
