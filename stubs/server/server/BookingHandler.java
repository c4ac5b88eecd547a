// Stand-in backend: the booking area's server paths (data: data/booking.json).
package server;

final class BookingHandler {

	static void register(Router r) {
	}
}
