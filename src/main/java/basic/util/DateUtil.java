/*
 * Static helpers that read the current time, or parse a timestamp string, and return formatted
 * text. sdf2 (HH:mm:ss) and sdf3 (yyyy-MM-dd) are shared by several methods, and getweeks() builds
 * its result in the static mWay field. getLimitstr() combines AmorPm() and getweeks() into one
 * greeting line.
 */
package basic.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 确定系统时间  
 * */
public class DateUtil {

	private static String mYear;
	private static String mMonth;
	private static String mDay;
	/**
	 * Scratch value for getweeks(), overwritten on every call.
	 */
	private static String mWay;
	/**
	 * Pattern used by getBlogtime(): weekday, month name, day, time, numeric zone offset, year.
	 */
	private static final String formatStr4 = "EE MMM dd HH:mm:ss Z yyyy";
	private static final String formatStr3 = "yyyy-MM-dd";
	private static final String formatStr2 = "HH:mm:ss";
	private final static SimpleDateFormat sdf2 = new SimpleDateFormat(formatStr2);
	private final static SimpleDateFormat sdf3 = new SimpleDateFormat(formatStr3);
	private final static DateFormat sdf4=new SimpleDateFormat(formatStr4);
	public static String getCurrenDate() {
		Date date = new Date();
		return date.toString();

	}
	/**
	 * 获取现在时间
	 * 
	 * @return String yyyy-MM-dd
	 */
	public final static String  getNowtime (){
		Date currDate = new Date(System.currentTimeMillis());
		return sdf3.format(currDate);
		

	}
	/**
	 * 获取现在日期
	 * 
	 * @return String yyyy年M月d日
	 */
	public final static String getNowDate() {
		// 获取Calendar
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		String currTime = year + "年" + month + "月"
				+ day + "日";
		return currTime;
	}
	/**
	 * 获取问候语、日期和星期
	 * 
	 * @return String 上午好/下午好,今天是M月d日,周X
	 */
	public final static String getLimitstr() {
		// 获取Calendar
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// AM_PM is 0 before noon and 1 from noon on, which picks the morning or afternoon
		// greeting.
		int amOrpm = c.get(Calendar.AM_PM);
		DateUtil mtu = new DateUtil();
		String currTime = mtu.AmorPm(amOrpm) + "," + "今天是" + month + "月"
				+ day + "日" + "," + mtu.getweeks();
		return currTime;
	}
	/**
	 * On a successful parse, returns the input rewritten as "yyyy-MM-dd HH:mm:ss" in the default
	 * zone; on ParseException it returns the input unchanged.
	 */
	public final static String getBlogtime(String tiem){
		String currTime;
		try {
			Date blogDate = sdf4.parse(tiem);
			currTime = sdf3.format(blogDate) + " " + sdf2.format(blogDate);
		} catch (ParseException e) {
			e.printStackTrace();
			currTime = tiem;
		}
		return currTime;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return String yyyy-MM-dd%20HH:mm:ss
	 */
	public final static String getCurrDatetime() {
		Date currDate = new Date(System.currentTimeMillis());
		// %20 takes the place of the space, giving text that can go straight into a URL query.
		return sdf3.format(currDate)+"%20"+sdf2.format(currDate);
	}
	/**
	 * 获取当前时间
	 * 
	 * @return String yyyy-MM-dd HH:mm:ss
	 */
	public final static String getCurrDatetimes() {
		Date currDate = new Date(System.currentTimeMillis());
		return sdf3.format(currDate)+" "+sdf2.format(currDate);
	}
	
	/**
	 * 获取星期
	 * */
	public final static String getweeks() {
		Calendar c = Calendar.getInstance();
		// The weekday is read in GMT+8 here, while getLimitstr() reads month and day in the
		// default zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the branches below map each
		// number to its weekday character.
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "日";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return "周" + mWay;
	}
	
	/*
	 * 获得两个时间字符串之间的天数作差
	 */
	public static long getDaySub(String beginDateStr,String endDateStr)
	{
	    long day=0;
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    java.util.Date beginDate;
	    java.util.Date endDate;
	    try
	    {
	        beginDate = format.parse(beginDateStr);
	        endDate= format.parse(endDateStr);
	        // The millisecond difference is divided by 86,400,000 and truncated toward zero. An
	        // end three days after the begin gives 3, an end before the begin gives a negative
	        // count, and a parse failure leaves 0.
	        day=(endDate.getTime()-beginDate.getTime())/(24*60*60*1000);
	   } catch (ParseException e)
	    {
	        e.printStackTrace();
	   }

	    return day;
	}

	// 获取上午下午
	public final static String AmorPm(int ampm) {
		String result = "";
		// Any value other than 0 or 1 returns the empty string.
		if (ampm == 0) {
			result = "上午好";
		}
		if (ampm == 1) {
			result = "下午好";
		}
		return result;
	}
	
	public static void main(String[] args)
	{
		DateUtil mtu=new DateUtil();
		getNowtime();
	}

	
}
