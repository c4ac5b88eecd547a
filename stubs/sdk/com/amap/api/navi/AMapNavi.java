// Stand-in for the AMap navigation SDK (com.amap.api.navi): accepts a drive route and reports it to the listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	private static AMapNavi instance;
	private final Context app;
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapNaviPath naviPath;

	private AMapNavi(Context app) {
		this.app = app;
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new AMapNavi(context.getApplicationContext());
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Accepts any non-empty ends and reports success with an empty path, ignoring waypoints and
	 * strategy; the SDK plans a real route and can report failure.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		if (from == null || to == null || from.isEmpty() || to.isEmpty()) {
			return false;
		}
		naviPath = new AMapNaviPath();
		final List<AMapNaviListener> targets = new ArrayList<AMapNaviListener>(listeners);
		handler.post(new Runnable() {
			public void run() {
				for (AMapNaviListener l : targets) {
					l.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	/**
	 * Only notifies onStartNavi here; the SDK then starts guidance.
	 */
	public boolean startNavi(final int mode) {
		if (naviPath == null) {
			return false;
		}
		final List<AMapNaviListener> targets = new ArrayList<AMapNaviListener>(listeners);
		handler.post(new Runnable() {
			public void run() {
				for (AMapNaviListener l : targets) {
					l.onStartNavi(mode);
				}
			}
		});
		return true;
	}

	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listeners.clear();
		naviPath = null;
		synchronized (AMapNavi.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
