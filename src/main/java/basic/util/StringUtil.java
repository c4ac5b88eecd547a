/*
 * Static helpers for blank checks, splitting on '|', two-digit padding and two-decimal money
 * formatting.
 */
package basic.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 基本功能工具类
 * 
 * @Class StringUtil
 */
public class StringUtil {
	/**
	 * 判断是否是空字符串
	 * @param str
	 * @return 如果str为空，则返回true,否则false
	 */
	public static boolean isBlank(String str){
		// A whitespace-only string such as " " is not blank.
		return (str == null || "".equals(str));
	}
	
	public static boolean isNotBlank(String str){
		return !isBlank(str);
	}
	
	public static String[] splitDownLine(String str){
		// The pipe is escaped because split takes a regex; a null str throws NullPointerException.
		return str.split("\\|");
		
	}
	
	public static  String getNiceString(int i){
		String temp = "00" + i;
		// Keeps the last two characters: 5 gives "05", 123 gives "23".
		return temp.substring(temp.length() - 2, temp.length());
	}

	/**
	 * 格式化金额
	 * @param oldMoney 原金额
	 * @return 格式化后金额  （000,000.00）
	 */
	public static String formatMoney(String oldMoney){
		String result = "";
		try {
			if (isNotBlank(oldMoney)) {
				Double money = Double.parseDouble(oldMoney);
				BigDecimal bb = new BigDecimal(money);
				// "1234567.5" becomes "1,234,567.50"; blank or unparsable input returns an empty
				// string.
				DecimalFormat df = new DecimalFormat("###,##0.00");  
				result = df.format(bb); 
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 格式化金额   提供给服务器的格式化金额
	 * @param oldMoney 原金额
	 * @return 格式化后金额  （000000.00）
	 */
	public static String formatMoneyForRequest(String oldMoney){
		String result = "";
		try {
			if (isNotBlank(oldMoney)) {
				Double money = Double.parseDouble(oldMoney);
				BigDecimal bb = new BigDecimal(money);
				// Same as formatMoney without grouping: "1234.5" becomes "1234.50".
				DecimalFormat df = new DecimalFormat("##0.00");  
				result = df.format(bb); 
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
}
