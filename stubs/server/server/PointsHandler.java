// Stand-in backend: the points area's server paths (data: data/points.json).
package server;

final class PointsHandler {

	static void register(Router r) {
	}
}
