// Stand-in for the AMap POI search SDK (com.amap.api.services.poisearch): answers from the stand-in's place table.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		final String keyword, category, city;
		int pageNum = 0;
		int pageSize = 20;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.category = category == null ? "" : category;
			this.city = city == null ? "" : city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;
		final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/**
	 * Filters the fixed place table instead of asking the AMap server: keyword in name, type or
	 * address, category in type, and the city only by substring match.
	 */
	public void searchPOIAsyn() {
		final Query q = query;
		final SearchBound b = bound;
		final OnPoiSearchListener l = listener;
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (String[] row : Places.ROWS) {
			boolean kw = row[0].contains(q.keyword) || row[1].contains(q.keyword) || row[3].contains(q.keyword);
			boolean cat = q.category.length() == 0 || row[1].contains(q.category);
			boolean city = q.city.length() == 0 || Places.CITY.contains(q.city) || q.city.contains(Places.CITY);
			LatLonPoint p = Places.point(row);
			int distance = b == null ? -1 : (int) Math.round(Places.distance(b.center, p));
			if (kw && cat && city && (b == null || distance <= b.radius)) {
				found.add(new PoiItem(p, row[0], row[3], row[4], distance));
			}
		}
		if (b != null && b.distanceSort) {
			Collections.sort(found, new Comparator<PoiItem>() {
				public int compare(PoiItem a, PoiItem c) {
					return a.getDistance() - c.getDistance();
				}
			});
		}
		int from = Math.min(found.size(), Math.max(0, q.pageNum) * q.pageSize);
		final ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from,
				Math.min(found.size(), from + q.pageSize)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l != null) {
					l.onPoiSearched(new PoiResult(q, page), 0);
				}
			}
		});
	}
}
