/*
 * Holds preference key names for navigation settings, each documented as on when its value is "T".
 * It also holds boolean aliases for open/closed, yes/no and night/day states.
 */
package basic.util;

public class Utils {
	/**
	 * theme 为T表示夜间模式，否则为日常模式
	 */
	public static final String THEME="theme";
	
	/**
	 * trafficbroadcast为T表示自动语音播报路况
	 */
	public static final String TRAFFIC="trafficbroadcast";
	/**
	 * jamrecalculation为T表示遇拥堵自动重算路线
	 */
	public static final String JAM="jamrecalculation";
	
	/**
	 * deviationrecalculation为T表示偏离路自动重算路线
	 */
	public static final String DEVIATION="deviationrecalculation";
	
	/**
	 * camerabroadcast为T表示自动语音播报摄像头提示
	 */
	public static final String CAMERA="camerabroadcast";
	
	/**
	 * screenon为T表示保持屏幕长亮
	 */
	public static final String SCREEN="screenon";
	
	
	/**
	 * In each pair the first constant is true and the second false.
	 */
	public static final boolean OPEN_MODE = true;

	public static final boolean CLOSE_MODE = false;

	public static final boolean YES_MODE = true;

	public static final boolean NO_MODE = false;

	public static final boolean NIGHT_MODE = true;

	public static final boolean DAY_MODE = false;
	
	public static final String DAY_NIGHT_MODE="daynightmode";
	
}
