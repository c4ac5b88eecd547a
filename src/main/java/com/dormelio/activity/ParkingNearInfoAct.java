/*
 * Shows the act_parking_near_info layout, with no listeners, state or other behaviour.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dormelio.R;

public class ParkingNearInfoAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_parking_near_info);
	}

}
