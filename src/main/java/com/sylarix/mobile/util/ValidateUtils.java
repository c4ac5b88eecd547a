/*
 * Input checks that return true or false. One loop stops at and reports the first failing
 * InputView, and regex tests cover numbers, phones, email and license numbers. The ID-card check
 * returns an error text, or an empty string when it passes.
 */
package com.sylarix.mobile.util;

import android.content.Context;

import com.sylarix.mobile.widget.InputView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 输入校验
 */
public class ValidateUtils {

	/** 依次校验各输入项，第一个不通过的项提示其错误信息 */
	public static boolean validate(Context context, InputView[] views) {
		for (InputView view : views) {
			if (!view.validate()) {
				Notice.alert(context, view.getVerifyError());
				return false;
			}
		}
		return true;
	}

	public static boolean isNum(String text) {
		return text.matches("\\d+(\\.\\d+)?");
	}

	public static boolean isMobile(String text) {
		return text.matches("1[3-9]\\d{9}");
	}

	public static boolean isPhone(String text) {
		return text.matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?");
	}

	public static boolean isEmail(String text) {
		return text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isLicenseNo(String text) {
		return text.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\\u4e00-\\u9fa5]");
	}

	/** 身份证校验：通过返回空串，否则返回错误说明 */
	public static String IDCardValidate(String text) {
		if (!text.matches("\\d{15}|\\d{17}[\\dXx]")) {
			return "应为15位数字或18位（末位可为X）";
		}
		// A 15-digit number has a two-digit year at positions 6–11, so "19" is put in front to
		// give the same yyyyMMdd shape as the 18-digit form.
		String birth = text.length() == 15 ? "19" + text.substring(6, 12) : text.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates, such as month 13 or a 31st in a 30-day month,
		// instead of rolling them over.
		format.setLenient(false);
		try {
			format.parse(birth);
		} catch (ParseException e) {
			return "出生日期无效";
		}
		if (text.length() == 18) {
			int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (text.charAt(i) - '0') * weight[i];
			}
			// The weighted sum of the first 17 digits, modulo 11, picks the expected last
			// character from this string. The given character is upper-cased so x and X match.
			if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(text.charAt(17))) {
				return "校验码不正确";
			}
		}
		return "";
	}
}
