/*
 * Runs its parent's nearby-place search with a different keyword.
 */
package com.dormelio.activity;

import android.os.Bundle;

/**
 * 附近加油站：与附近停车场相同，只是搜索关键字不同
 */
public class GasstationAct extends ParkingNearbyAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which reads it for the title and the search.
		keyword = "加油站";
		super.onCreate(savedInstanceState);
	}
}
