// Stand-in for the AMap navigation SDK's internal task type (com.autonavi.tbt).
package com.autonavi.tbt;

public abstract class af implements Runnable {
	a k;

	interface a {
		void a(af task);

		void b(af task);
	}
}
