// Stand-in backend: the dealer area's server paths (data: data/dealer.json).
package server;

final class DealerHandler {

	static void register(Router r) {
	}
}
