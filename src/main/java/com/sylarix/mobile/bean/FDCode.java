/*
 * Reads code and name pairs of one code type from the local FDCode table through the activity's
 * database helper.
 */
package com.sylarix.mobile.bean;

import android.database.Cursor;

import com.sylarix.mobile.BaseActivity;

/**
 * 本地代码表 FDCode（CODETYPE, CODE, CODENAME）
 */
public class FDCode {

	/** 某类代码的选项：{代码, 名称} */
	public static String[][] getSelectOptions(BaseActivity activity, String codeType) {
		Cursor cursor = activity.getHelper().getReadableDatabase()
				.rawQuery("select CODE, CODENAME from FDCode where CODETYPE = ? order by CODE", new String[] { codeType });
		// The array is sized from the cursor count, so a type with no rows yields an empty array
		// rather than null; rows come in CODE order.
		String[][] options = new String[cursor.getCount()][];
		for (int i = 0; cursor.moveToNext(); i++) {
			options[i] = new String[] { cursor.getString(0), cursor.getString(1) };
		}
		// The cursor is closed before returning so no database handle stays open per call.
		cursor.close();
		return options;
	}
}
