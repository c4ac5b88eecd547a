/*
 * Stateless comparator that orders AMap PoiItem results by ascending getDistance, e.g. 1200, 300,
 * 750 become 300, 750, 1200.
 */
package com.entity;

import com.amap.api.services.core.PoiItem;

import java.util.Comparator;

public class PointitemUser  implements Comparator<PoiItem>{
	public PointitemUser() {

	}

	/**
	 * Compares distances as numbers, so 300 sorts before 1200.
	 */
	@Override
	public int compare(PoiItem item1, PoiItem item2) {
	int result = 0;
		result = Double.compare(item1.getDistance(), item2.getDistance());
		return result;

}
}
