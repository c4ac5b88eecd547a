// Stand-in for the AMap navigation SDK's internal exception (com.autonavi.tbt).
package com.autonavi.tbt;

public class k extends Exception {
	public k(String message) {
		super(message);
	}
}
