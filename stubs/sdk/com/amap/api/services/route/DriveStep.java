// Stand-in for the AMap search SDK (com.amap.api.services.route).
package com.amap.api.services.route;

public class DriveStep {
	private final String instruction;

	DriveStep(String instruction) {
		this.instruction = instruction;
	}

	public String getInstruction() {
		return instruction;
	}
}
