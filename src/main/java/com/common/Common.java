/*
 * Static helpers shared by the screens: one app-wide loading dialog, hint, confirm and date
 * dialogs, a category-name lookup, a coordinate conversion and regex checks for form input. The
 * loading dialog lives in a static field, so showing a new one or a hint first dismisses the old
 * one; most validators return false on null.
 */
package com.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

import com.amap.api.maps.model.LatLng;

/**
 * 公共方法：提示框、加载框、日志和输入校验
 */
public class Common {

	/**
	 * The one loading dialog now shown, or null; every path that replaces or dismisses it clears
	 * this field.
	 */
	private static ProgressDialog loading;

	public interface OnClickYesListener {
		void onClickYes();
	}

	public interface OnSelectListener {
		void onClickYes(String time);
	}

	public static void log(String msg) {
		Log.i("dormelio", msg);
	}

	public static void Loading(Context context, String msg) {
		// Dismisses any earlier loading dialog so at most one is ever showing.
		cancelLoading();
		loading = new ProgressDialog(context);
		loading.setMessage(msg);
		loading.setCancelable(true);
		loading.show();
	}

	public static void showLoading(Context context) {
		Loading(context, "正在加载");
	}

	public static void cancelLoading() {
		if (loading != null) {
			// Dismiss may throw if the dialog's window is already gone; the error is only logged
			// and the field is still cleared.
			try {
				loading.dismiss();
			} catch (Exception e) {
				log("" + e);
			}
			loading = null;
		}
	}

	public static void DestroyLoading(Activity activity) {
		// Clears the dialog only when it belongs to the given activity, so another screen's
		// loading dialog survives.
		if (loading != null && loading.getOwnerActivity() == activity) {
			cancelLoading();
		}
	}

	public static void showHintDialog(Context context, String msg) {
		showHintDialog(context, msg, false);
	}

	public static void showHintDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}

	public static void showHintDialog(Context context, String msg, boolean cancelable) {
		// Hides the loading dialog first, so the hint takes the place of a pending progress
		// indicator.
		cancelLoading();
		// The hint is dropped for a finishing activity rather than shown on a window that is going
		// away.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).create();
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

	public static void showQuestionDialog(Context context, String msg, final OnClickYesListener listener) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Called only for the positive button; the negative button just closes the
						// dialog.
						listener.onClickYes();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 选择日期，回调 yyyy-MM-dd */
	public static void showDateDialog(Context context, final OnSelectListener listener) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0, so month index 0 with day 5 is formatted as
				// "-01-05".
				listener.onClickYes(String.format("%d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 礼品类别编号转名称 */
	public static String changetype(String type) {
		String[] names = { "其他", "汽车用品", "生活家居", "数码电器", "卡券" };
		// Only "1" to "4" select their own names; null or any other string falls back to index 0,
		// e.g. "3" gives 数码电器 and "7" gives 其他.
		return names[type != null && type.matches("[1-4]") ? Integer.parseInt(type) : 0];
	}

	/** 高德(火星)坐标转百度坐标 */
	public static LatLng bd_encrypt(Double lat, Double lng) {
		double xpi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xpi);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xpi);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	/** 价格：整数或最多两位小数 */
	public static boolean checkPrice(String price) {
		// price must not be null; "12" and "12.5" pass, "12.345" and ".5" fail.
		return price.matches("\\d+(\\.\\d{1,2})?");
	}

	/** 发票号码：8位数字 */
	public static boolean checkInvoiceNum(String num) {
		return num.matches("\\d{8}");
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean CheckPhone(String str) {
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isMobileNO(String str) {
		return CheckPhone(str);
	}

	/** 姓名：2 至 10 个汉字或 2 至 20 个字母 */
	public static boolean checkname(String str) {
		// Han characters and Latin letters cannot be mixed, since each alternative must match the
		// whole string.
		return str != null && str.matches("^[\u4e00-\u9fa5]{2,10}$|^[a-zA-Z ]{2,20}$");
	}

	/** 车牌号：省份简称 + 字母 + 5 位字母或数字 */
	public static boolean checkCarNo(String str) {
		return str != null && str.matches("^[\u4e00-\u9fa5][a-zA-Z][a-zA-Z0-9]{5}$");
	}

	/** 密码：字母和数字组合，6 至 20 位 */
	public static boolean CheckPwd(String str) {
		// The two lookaheads require at least one digit and one letter, so "abcdef" fails and
		// "abc123" passes.
		return str != null && str.matches("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{6,20}$");
	}

	/** 身份证：15 位数字或 17 位数字加校验位 */
	public static boolean isIdcard(String str) {
		return str != null && str.matches("^\\d{15}$|^\\d{17}[\\dXx]$");
	}

	/** 昵称：字母、数字、汉字、中横线、下划线，4 至 10 位，一个汉字为 2 位 */
	public static boolean CheckPickName(String str) {
		if (str == null || !str.matches("^[\\w\\-\u4e00-\u9fa5]+$")) {
			return false;
		}
		// Each Han character counts as two by being replaced with "xx"; "张三ab" becomes "xxxxab",
		// length 6, which passes.
		int len = str.replaceAll("[\u4e00-\u9fa5]", "xx").length();
		return len >= 4 && len <= 10;
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 车架号：固定前缀 LBE 之后的 14 位字母或数字（不含 I、O、Q） */
	public static boolean checkVin(String str) {
		// Matches exactly 14 characters and excludes I, O and Q in either case.
		return str != null && str.matches("^[A-HJ-NPR-Za-hj-npr-z0-9]{14}$");
	}

	/** 护照：1 至 2 位字母加 7 至 8 位数字 */
	public static boolean isPassport(String str) {
		return str != null && str.matches("^[a-zA-Z]{1,2}\\d{7,8}$");
	}

	/** 军官证：如 “南字第12345678号” */
	public static boolean isOfficer(String str) {
		return str != null && str.matches("^[\u4e00-\u9fa5]字第[0-9a-zA-Z]{4,8}号?$");
	}

	/** 固定电话：区号（可带中横线）加 7 至 8 位号码 */
	public static boolean isFixed(String str) {
		// The area code and its hyphen are optional, so a bare 7 or 8 digit number also passes.
		return str != null && str.matches("^(0\\d{2,3}-?)?\\d{7,8}$");
	}
}
