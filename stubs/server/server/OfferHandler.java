// Stand-in backend: the offer area's server paths (data: data/offer.json).
package server;

final class OfferHandler {

	static void register(Router r) {
	}
}
