package com.entity;

import java.util.Comparator;

public class DistanceitemUser  implements Comparator<PoiDistance>{
	public DistanceitemUser() {

	}

	/**
	 * Compares distances as text, so 100 sorts before 9.
	 */
	@Override
	public int compare(PoiDistance item1, PoiDistance item2) {
	int result = 0;
		result = String.valueOf(item1.getDistance()).compareTo(
				String.valueOf(item2.getDistance()));
		return result;

}
}
