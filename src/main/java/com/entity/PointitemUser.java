package com.entity;

import com.amap.api.services.core.PoiItem;

import java.util.Comparator;

public class PointitemUser  implements Comparator<PoiItem>{
	public PointitemUser() {

	}

	/**
	 * Compares distances as decimal text, so 1200 sorts before 300.
	 */
	@Override
	public int compare(PoiItem item1, PoiItem item2) {
	int result = 0;
		result = String.valueOf(item1.getDistance()).compareTo(
				String.valueOf(item2.getDistance()));
		return result;

}
}
