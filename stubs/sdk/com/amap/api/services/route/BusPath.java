// Stand-in for the AMap search SDK (com.amap.api.services.route).
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
	private final List<BusStep> steps;

	BusPath(List<BusStep> steps) {
		this.steps = steps;
	}

	public List<BusStep> getSteps() {
		return steps;
	}
}
