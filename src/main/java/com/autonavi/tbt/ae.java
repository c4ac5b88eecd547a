/*
 * Callback bound to one ad; b removes its task without cancelling.
 */
package com.autonavi.tbt;

class ae implements af.a {
	final ad a;

	ae(ad manager) {
		this.a = manager;
	}

	@Override
	public void a(af task) {
	}

	@Override
	public void b(af task) {
		this.a.a(task, false);
	}
}
