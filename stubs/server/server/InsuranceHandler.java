// Stand-in backend: the insurance area's server paths (data: data/insurance.json).
package server;

final class InsuranceHandler {

	static void register(Router r) {
	}
}
