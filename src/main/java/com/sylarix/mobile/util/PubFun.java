/*
 * Static helpers for screen density and for turning dates into text and back. Each date call
 * builds its own formatter.
 */
package com.sylarix.mobile.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共方法
 */
public class PubFun {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** 按格式解析时间，解析失败返回 null */
	public static Date parseDate(String date, String format) {
		try {
			return new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String parseDate(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** 比较两个 yyyy-MM-dd 开头的时间在共同长度内的先后：小于 0 为前者早 */
	public static int compareDate(String date1, String date2) {
		// Only the shared prefix is compared, so a yyyy-MM-dd string equals a longer timestamp of
		// the same day (result 0). Plain string order works because the fields are zero-padded,
		// largest first.
		int len = Math.min(date1.length(), date2.length());
		return date1.substring(0, len).compareTo(date2.substring(0, len));
	}
}
