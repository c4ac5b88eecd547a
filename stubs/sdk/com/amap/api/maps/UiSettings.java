// Stand-in for the AMap map SDK (com.amap.api.maps).
package com.amap.api.maps;

public class UiSettings {
	UiSettings() {
	}

	/**
	 * Ignored here; the SDK shows or hides its locate button.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
