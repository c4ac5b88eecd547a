/*
 * Stateless comparator that sorts PoiDistance items by ascending distance, e.g. 9, 100, 3 become
 * 3, 9, 100.
 */
package com.entity;

import java.util.Comparator;

public class DistanceitemUser  implements Comparator<PoiDistance>{
	public DistanceitemUser() {

	}

	/**
	 * Compares distances as numbers, so 9 sorts before 100.
	 */
	@Override
	public int compare(PoiDistance item1, PoiDistance item2) {
	int result = 0;
		result = Double.compare(item1.getDistance(), item2.getDistance());
		return result;

}
}
