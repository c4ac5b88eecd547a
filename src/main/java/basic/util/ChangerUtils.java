/*
 * Maps a weather description string to a drawable resource id. Both lookup methods keep only the
 * text before the first 转, then test for the keyword constants in a fixed priority order, and
 * return 0 when nothing matches. The two methods differ only in the drawable set they return: wb_
 * versus w_.
 */
package basic.util;

import com.dormelio.R;

public class ChangerUtils {
	final String CLEAR = "晴";
	final String RAIN = "雨";
	final String SNOW = "雪";
	final String CLOUDY = "云";
	final String THUNDERSTORMS = "雷";
	final String FOG = "雾";
	final String HAZE = "霾";
	final String OVERCAST = "阴";

	public ChangerUtils() {
		super();
	}

	/**
	 * Cloudy is tested before rain, so "小雨转多云" is cut to "小雨" and yields wb_rain. "雷阵雨" has no 云
	 * but contains 雨 and 雷, so it yields wb_thunderstorms. A null argument throws at contains.
	 */
	public int serchWeatherImage(String weathers) {
		int imgids = 0;
		if (weathers.contains("转")) {
			weathers = weathers.split("转")[0];
		}
		if (weathers.indexOf(CLOUDY) != -1) {
			imgids = R.drawable.wb_cloudy;
		} else if (weathers.indexOf(OVERCAST) != -1) {
			imgids = R.drawable.wb_overcast;
		} else if (weathers.indexOf(RAIN) != -1) {
			imgids = R.drawable.wb_rain;
			// The thunder keyword only counts inside the rain branch; a string containing 雷 but
			// none of the earlier keywords returns 0.
			if (weathers.indexOf(THUNDERSTORMS) != -1) {
				imgids = R.drawable.wb_thunderstorms;
			}
		} else if (weathers.indexOf(SNOW) != -1) {
			imgids = R.drawable.wb_snow;
		} else if (weathers.indexOf(HAZE) != -1) {
			imgids = R.drawable.wb_haze;
		} else if (weathers.indexOf(FOG) != -1) {
			imgids = R.drawable.wb_fog;
		} else if (weathers.indexOf(CLEAR) != -1) {
			imgids = R.drawable.wb_clear;
		} 
		return imgids;
	}
	/**
	 * Same cut, priority order and thunder rule as serchWeatherImage, returning the w_ drawable
	 * set instead.
	 */
	public int serchImage(String weathers) {
		int imgids = 0;
		if (weathers.contains("转")) {
			weathers = weathers.split("转")[0];
		}
		if (weathers.indexOf(CLOUDY) != -1) {
			imgids = R.drawable.w_cloudy;
		} else if (weathers.indexOf(OVERCAST) != -1) {
			imgids = R.drawable.w_overcast;
		} else if (weathers.indexOf(RAIN) != -1) {
			imgids = R.drawable.w_rain;
			if (weathers.indexOf(THUNDERSTORMS) != -1) {
				imgids = R.drawable.w_thunderstorms;
			}
		} else if (weathers.indexOf(SNOW) != -1) {
			imgids = R.drawable.w_snow;
		} else if (weathers.indexOf(HAZE) != -1) {
			imgids = R.drawable.w_haze;
		} else if (weathers.indexOf(FOG) != -1) {
			imgids = R.drawable.w_fog;
		} else if (weathers.indexOf(CLEAR) != -1) {
			imgids = R.drawable.w_clear;
		}

		return imgids;
	}
}
