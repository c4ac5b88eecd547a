// Stand-in for the AMap route search SDK (com.amap.api.services.route): straight-line paths between the two points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
	public static final int BusDefault = 0;
	public static final int DrivingDefault = 0;
	public static final int WalkDefault = 0;
	public static final int WalkMultipath = 1;
	private static final float BUS_SPEED = 20000f / 3600f;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		/**
		 * mode, city and nightFlag are dropped here; AMap's BusRouteQuery keeps them and its route
		 * search uses them.
		 */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		/**
		 * Only the endpoints are kept: mode, pass-by points, avoid polygons and avoid road are
		 * ignored, whereas AMap's drive search plans with them.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		final LatLonPoint a = query.fromAndTo.from, b = query.fromAndTo.to;
		final DrivePath path = new DrivePath(Collections.singletonList(new DriveStep(instruction(a, b, "行驶"))));
		final OnRouteSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onDriveRouteSearched(new DriveRouteResult(a, b, Collections.singletonList(path)), 0);
			}
		});
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		final LatLonPoint a = query.fromAndTo.from, b = query.fromAndTo.to;
		// Start and end 0 m apart when rounded: a path with no steps.
		final WalkPath path = new WalkPath(Math.round(Places.distance(a, b)) == 0 ? Collections.<WalkStep>emptyList()
				: Collections.singletonList(new WalkStep(instruction(a, b, "步行"))));
		final OnRouteSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onWalkRouteSearched(new WalkRouteResult(a, b, Collections.singletonList(path)), 0);
			}
		});
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		final LatLonPoint a = query.fromAndTo.from, b = query.fromAndTo.to;
		String[] up = Places.nearest(a, "公交站"), down = Places.nearest(b, "公交站");
		RouteBusLineItem line = null;
		if (up != down) {
			String name = up[3].split(";")[0];
			for (String l : up[3].split(";")) {
				if ((";" + down[3] + ";").contains(";" + l + ";")) {
					name = l;
					break;
				}
			}
			float d = Math.round(Places.distance(Places.point(up), Places.point(down)));
			line = new RouteBusLineItem(name, d, d / BUS_SPEED, Math.max(1, Math.round(d / 800)),
					new BusStationItem(up[0]), new BusStationItem(down[0]));
		}
		final BusPath path = new BusPath(Collections.singletonList(new BusStep(line)));
		final OnRouteSearchListener l = listener;
		handler.post(new Runnable() {
			public void run() {
				l.onBusRouteSearched(new BusRouteResult(a, b, Collections.singletonList(path)), 0);
			}
		});
	}

	private static String instruction(LatLonPoint a, LatLonPoint b, String verb) {
		double p1 = Math.toRadians(a.getLatitude()), p2 = Math.toRadians(b.getLatitude());
		double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
				Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
		String[] dirs = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		String dir = dirs[(int) Math.round((bearing + 360) % 360 / 45) % 8];
		return "向" + dir + verb + Math.round(Places.distance(a, b)) + "米到达终点";
	}
}
