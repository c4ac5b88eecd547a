/*
 * A read-only text field whose value is picked from a popup of year, month, day and hour wheels.
 * The constructor inflates the popup layout and calls setFormat, which hides unused wheels and
 * seeds the text. It then calls setTimeAdapter, which fills the wheels and attaches one listener
 * that rebuilds the text from the visible wheels. A touch calls showTimePicker, which builds the
 * PopupWindow once and scrolls a chosen ancestor so the field stays above the popup; on dismiss it
 * reports any before/after change and scrolls back. minDate and maxDate bound the wheels through
 * the two inner adapters, which report a valid item range and grey out items outside it.
 */
package com.sylarix.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.chinalife_lib.R;
import com.sylarix.mobile.util.DeviceParams;
import com.sylarix.mobile.util.Notice;
import com.sylarix.mobile.util.PubFun;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 自定义时间选择组件
 * 
 */
public class CustomTimePicker extends EditText {
	protected Context context;
	
	private String title; // 时间选择框的标题
	private String format; // 界面显示的时间格式
	private boolean init; // 是否初始化时显示当天时间
	private boolean showIcon;
	/**
	 * When true, the arrow icon is used instead of the time icon, and setSelectAble leaves the
	 * cursor, icon and background alone.
	 */
	private boolean newActivityInput;
	
	protected Calendar curTime;
	/**
	 * Year wheel item i always means year BEGINYEAR + i, so item 0 is 1900 and the wheel holds 300
	 * items; all reads and writes of the year wheel rely on this offset.
	 */
	private final int BEGINYEAR = 1900;
	private final int ENDYEAR = 2199;
	/**
	 * Bounds are read with substring(0,4), (5,7) and (8,10), so they must be zero-padded
	 * yyyy-MM-dd strings.
	 */
	private String maxDate = "2199-12-31";
	private String minDate = "1900-01-01";

	// 时间选择弹出框
	protected PopupWindow popupWindow;
	/**
	 * Popup content, inflated once in the constructor and reused for every showing.
	 */
	private View layout_2;
	protected WheelView year;
	protected WheelView month;
	protected WheelView day;
	protected WheelView hour;
	/**
	 * Holds the background removed by setSelectAble(false) so that setSelectAble(true) can put it
	 * back; it is null until the field is first disabled.
	 */
	private Drawable background;
	
	protected ViewGroup scrollLayout;
	/**
	 * Distance the scroll layout was moved to uncover the field; dismiss scrolls back by this
	 * amount, and 0 means nothing is pending.
	 */
	protected int offsetY;
	private int phoneScreenHeight;

	// 时间发生变更的回调接口 
	private OnTimeChangeListener timeChangeListener;

	public CustomTimePicker(Context context, String title, boolean newActivityInput) {
		this(context, null, title, newActivityInput);
	}

	public CustomTimePicker(Context context, AttributeSet attrs, String title, boolean newActivityInput) {
		super(context, attrs);

		this.context = context;
		this.title = title;
		this.newActivityInput = newActivityInput;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTimePicker);
			// Styleable indices 0, 1 and 2 are read as format, init and showIcon; an empty format
			// falls back to yyyymmdd, which shows the year, month and day wheels.
			format = a.getString(0);
			if (format == null || "".equals(format)) {
				format = "yyyymmdd";
			}
			init = a.getBoolean(1, true);
			showIcon = a.getBoolean(2, true);
			a.recycle();
			
			if (showIcon) {
				int iconId = newActivityInput ? R.drawable.icon_arrow : R.drawable.icon_time;
				setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(iconId), null);
			}
		} else {
			format = "yyyymmdd";
			init = true;
			int iconId = newActivityInput ? R.drawable.icon_arrow : R.drawable.icon_time; 
			setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(iconId), null);
		}

		setSingleLine();
		setCompoundDrawablePadding(10);
		// TYPE_NULL plus a hidden cursor keeps the soft keyboard away, so the value changes only
		// through the wheels or setters.
		setInputType(InputType.TYPE_NULL);
		setGravity(Gravity.RIGHT);
		setCursorVisible(false);

		curTime = Calendar.getInstance();

		// 创建View实例
		LayoutInflater infalter = LayoutInflater.from(context);
		layout_2 = infalter.inflate(R.layout.layout_time_picker, null);
		// 设置标题
		((TextView) layout_2.findViewById(R.id.wheel_title)).setText(title);
		// 设置关闭事件
		layout_2.findViewById(R.id.wheel_title_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 初始化年月日等组件
		month = (WheelView) layout_2.findViewById(R.id.month);
		year = (WheelView) layout_2.findViewById(R.id.year);
		day = (WheelView) layout_2.findViewById(R.id.day);
		hour = (WheelView) layout_2.findViewById(R.id.hour);

		// Order matters: setFormat needs the wheel fields assigned above, and setTimeAdapter
		// checks hour visibility to decide whether to fill the hour wheel.
		setFormat(format);
		setTimeAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The popup opens on finger lift only while the view is clickable, so setSelectAble(false)
		// also blocks the popup; super still gets the event.
		if (event.getAction() == MotionEvent.ACTION_UP && isClickable()) {
			showTimePicker();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 初始化时间对象
	 */
	private void setTimeAdapter() {
		// 绑定时间选择变化事件，即年月日任意一位发生变化后都需刷新日期选项
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only a year or month change can alter the month range or the day count; day and
				// hour changes just rewrite the text.
				if (wheel != day && wheel != hour) {
					setMonthAndDayAdapter(wheel);
				}
				// Text is rebuilt from wheel positions as yyyy, then "-MM", "-dd" and " HH" for
				// each visible wheel, zero-padded: month item 2 gives "-03", and hour item 7 gives
				// " 07".
				String text = String.valueOf(year.getCurrentItem() + BEGINYEAR);
				if (CustomTimePicker.this.month.getVisibility() != View.GONE) {
					text += "-" + String.format("%02d", CustomTimePicker.this.month.getCurrentItem() + 1);
				}
				if (CustomTimePicker.this.day.getVisibility() != View.GONE) {
					text += "-" + String.format("%02d", CustomTimePicker.this.day.getCurrentItem() + 1);
				}
				if (CustomTimePicker.this.hour.getVisibility() != View.GONE) {
					text += " " + String.format("%02d", CustomTimePicker.this.hour.getCurrentItem());
				}
				setText(text);
			}
		};

		// 年
		int curYear = curTime.get(Calendar.YEAR);
		int beginYear = Integer.parseInt(minDate.substring(0, 4));
		int endYear = Integer.parseInt(maxDate.substring(0, 4));
		// The adapter lists every year from 1900 to 2199 but marks only beginYear..endYear as
		// valid; the current year's item is highlighted.
		year.setViewAdapter(new DateNumericAdapter(context, BEGINYEAR, ENDYEAR, curYear - BEGINYEAR,
				beginYear, endYear)); //设置年份数据适配器
		// The current year is clamped into the allowed range before it is selected, so a curTime
		// past maxDate starts the wheel on maxDate's year.
		curYear = Math.min(endYear, Math.max(curYear, beginYear));
		year.setCurrentItem(curYear - BEGINYEAR); //设置当前年份
		// Each listener is attached only after that wheel's starting position is set.
		year.addChangingListener(listener); // 添加年份变化事件监听

		// 根据所选年，设置月和日
		setMonthAndDayAdapter(year);
		month.addChangingListener(listener); // 添加月变化事件监听

		// 日
		day.addChangingListener(listener); // 添加日变化事件监听

		// 时
		if (hour.getVisibility() != View.GONE) {
			int curHour = curTime.get(Calendar.HOUR_OF_DAY);
			hour.setViewAdapter(new DateNumericAdapter(context, 0, 23, curHour));
			hour.setCurrentItem(curHour);
			hour.addChangingListener(listener);
		}
	}

	/**
	 * 根据年份设置月份，根据月份、年份设置日子
	 */
	void setMonthAndDayAdapter(WheelView wheel) {
		// Position changes animate only while the popup is on screen.
		boolean animated;
		if (popupWindow != null && popupWindow.isShowing()) {
			animated = true;
		} else {
			animated = false;
		}
		
		// 获取所选年份
		int selectedYear = year.getCurrentItem() + BEGINYEAR;
		
		if (wheel == year) { // 年份变化
			// On the first build the month comes from curTime; on later rebuilds the user's month
			// is kept and then clamped.
			boolean initFlag = month.getViewAdapter() != null;

			int minMonth = 1;
			int maxMonth = 12;
			// 最小时间限制
			if (selectedYear == Integer.parseInt(minDate.substring(0, 4))) {
				minMonth = Integer.parseInt(minDate.substring(5, 7));
			}
			// 最大时间限制
			if (selectedYear == Integer.parseInt(maxDate.substring(0, 4))) {
				maxMonth = Integer.parseInt(maxDate.substring(5, 7));
			}

			String months[] = new String[] { "一月", "二月", "三月", "四月", "五月", "六月",
					"七月", "八月", "九月", "十月", "十一月", "十二月" };
			month.setViewAdapter(new DateArrayAdapter(context, months, curTime.get(Calendar.MONTH), minMonth - 1, maxMonth - 1));
			
			int curMonth = (initFlag ? month.getCurrentItem() : (curTime.get(Calendar.MONTH))) + 1;
			curMonth = Math.max(Math.min(curMonth, maxMonth), minMonth); // 计算当前月的合适位置
			month.setCurrentItem(curMonth - 1, animated);
		}

		if (wheel == year || wheel == month) { 
			// 年份，月份变化
			boolean dayAdapterSet = day.getViewAdapter() != null;

			int minDay = 1;
			int maxDay = 31;
			// Read after the block above, so the day range uses the month as clamped there.
			int curMonth = month.getCurrentItem() + 1;
			// 最小时间限制
			if (selectedYear == Integer.parseInt(minDate.substring(0, 4))
					&& curMonth == Integer.parseInt(minDate.substring(5, 7))) {
				minDay = Integer.parseInt(minDate.substring(8, 10));
			}
			// 最大时间限制
			if (selectedYear == Integer.parseInt(maxDate.substring(0, 4))
					&& curMonth == Integer.parseInt(maxDate.substring(5, 7))) {
				maxDay = Integer.parseInt(maxDate.substring(8, 10));
			}

			Calendar calendar = Calendar.getInstance();
			// 先置为1号，避免切换月份时日期溢出到下个月
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.YEAR, selectedYear);
			calendar.set(Calendar.MONTH, month.getCurrentItem());
			// Number of days in the chosen month, e.g. 29 for month item 1 in a leap year.
			int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取所选月份的最大天数
			int curDay = curTime.get(Calendar.DAY_OF_MONTH); // 当前日
			day.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, curDay - 1, minDay, maxDay));
			if (dayAdapterSet) {
				// A rebuild keeps the user's day rather than today's day.
				curDay = day.getCurrentItem() + 1;
			}
			// The day is clamped first to the month length, then to the bound days; day 31 moved
			// into a 30-day month becomes 30.
			curDay = Math.min(maxDays, curDay);
			curDay = Math.min(Math.max(curDay, minDay), maxDay);
			day.setCurrentItem(curDay - 1, animated);
		}
	}

	/**
	 * 弹出时间选择框
	 */
	public void showTimePicker() {
		// The window and the scroll layout are built on the first call only; later calls reuse
		// them.
		if (popupWindow == null) {
			scrollLayout = findScrollLayout();
			// 获取屏幕高度
			phoneScreenHeight = DeviceParams.screenHeight(context);
			popupWindow = new PopupWindow(layout_2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A non-null background lets the PopupWindow receive outside touches and dismiss.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popupWindow.dismiss();
					}
					// Returning false leaves the default touch handling of the window in place.
					return false;
				}
			});
		}
		// Captured on each showing; the dismiss listener is replaced every time, so it compares
		// against this showing's starting text.
		final String timeBefore = getTime();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (timeChangeListener != null) {
					final String timeAfter = getTime();
					// Null-aware inequality: the listener fires when the text went from null to a
					// value, or from a value to anything different.
					if (timeBefore == null && timeAfter != null || timeBefore != null && !timeBefore.equals(timeAfter)) {
						timeChangeListener.onTimeChange(timeBefore, timeAfter);
					}
				}
				if (scrollLayout != null) {
					// Scrolls back by the stored amount and zeroes it, so the next showing
					// measures again.
					scrollLayout.scrollBy(0, -offsetY);
					offsetY = 0;
				}
			}
		});
		popupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
		// The offsetY == 0 check keeps a second showing from scrolling again before an earlier
		// scroll is undone.
		if (scrollLayout != null && offsetY == 0) {
			// 获取控件当前的位置    
			int[] location = new int[2];    
			getLocationOnScreen (location);
			// 计算时间选择框遮挡当前控件的高度
			layout_2.measure(0, 0);
			// Overlap is the popup height minus the space below the field, plus the popup's top
			// padding. For example, with a 600 popup, a 1920 screen, the field top at 1500 and a
			// field height of 100, the overlap is 600 − 320 = 280 plus padding.
			offsetY = layout_2.getMeasuredHeight() - (phoneScreenHeight - location[1] - getHeight()) + layout_2.getPaddingTop(); 
			if (offsetY > 0) {
				scrollLayout.scrollBy(0, offsetY);
			} else {
				offsetY = 0;
			}
		}
	}

	/**
	 * 设置输入框是否可编辑
	 */
	public void setSelectAble(boolean selectable) {
		// Acts only when the requested state differs from isClickable(); asking for the current
		// state changes nothing.
		if (selectable || isClickable()) {
			if (!selectable || !isClickable()) {
				setFocusable(selectable);
				setFocusableInTouchMode(selectable);
				setClickable(selectable);
				if (!newActivityInput) {
					setCursorVisible(selectable);
					if (selectable) {
						if (showIcon) {
							setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_time), null);
						}
						setBackgroundDrawable(background);
					} else {
						// The current background is saved before it is cleared so that re-enabling
						// can restore it.
						background = getBackground();
						setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						setBackgroundDrawable(null);
					}
				}
			}
		}
	}

	/**
	 * 获取时间对话框的标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置时间的显示格式
	 * 
	 * @param format
	 *            yyyy:年 mm:月 dd:日 hh:时
	 */
	public void setFormat(String format) {
		this.format = format;
		// Visibility follows substrings of the format: "yyyymmddhh" shows all four wheels, while
		// "yyyy" leaves only the year wheel, which is never hidden.
		month.setVisibility(format.contains("mm") ? View.VISIBLE : View.GONE);
		day.setVisibility(format.contains("dd") ? View.VISIBLE : View.GONE);
		hour.setVisibility(format.contains("hh") ? View.VISIBLE : View.GONE);
		initTime();
	}

	/**
	 * 设置是否在初始化时显示当天时间
	 * 
	 * @param init
	 */
	public void setInit(boolean init) {
		this.init = init;
		initTime();
	}

	/**
	 * 根据设置初始化时间对象
	 */
	private void initTime() {
		if (init) {
			// 界面需要显示的时间格式
			String ff = "yyyy-MM-dd";
			// Only the exact formats "yyyy" and "yyyymmddhh" change the text pattern; any other
			// format, such as "yyyymm", is shown as yyyy-MM-dd.
			if ("yyyy".equals(format)) {
				ff = format;
			} else if ("yyyymmddhh".equals(format)) {
				ff = "yyyy-MM-dd HH";
			}
			// 当前时间
			Date date = curTime.getTime();
			// 最大时间
			Date d = PubFun.parseDate(maxDate, "yyyy-MM-dd");
			// The shown date is clamped into [minDate, maxDate] before formatting.
			if (date.after(d)) {
				date = d;
			}
			// 最小时间
			d = PubFun.parseDate(minDate, "yyyy-MM-dd");
			if (date.before(d)) {
				date = d;
			}
			
			setText(PubFun.parseDate(date, ff));
		} else {
			setText("");
		}
	}

	/**
	 * 获取当前时间
	 */
	public String getTime() {
		return getText().toString();
	}
	
	/**
	 * 设置当前时间
	 * 
	 * @param time
	 */
	public void setTime(String time) {
		// Clearing the text does not notify the listener.
		if (time == null || "".equals(time)) {
			setText("");
		} else if (PubFun.compareDate(minDate, time) > 0 || PubFun.compareDate(maxDate, time) < 0) {
			// A rejected time leaves the wheels and the text untouched.
			Notice.alert(context, "时间不在有效范围内！");
		} else {
			// Fields are read at fixed positions, so the input must follow yyyy-MM-dd HH.
			int year = Integer.parseInt(time.substring(0, 4));
			this.year.setCurrentItem(year - BEGINYEAR);
			// len counts the characters kept: 4 for the year, plus 3 each for "-MM", "-dd" and "
			// HH". With month and day visible it is 10, which trims "yyyy-MM-dd HH" to
			// "yyyy-MM-dd".
			int len = 4;
			if (this.month.getVisibility() != View.GONE) {
				int month = Integer.parseInt(time.substring(5, 7));
				this.month.setCurrentItem(month - 1);
				len += 3;
			}
			if (this.day.getVisibility() != View.GONE) {
				int day = Integer.parseInt(time.substring(8, 10));
				this.day.setCurrentItem(day - 1);
				len += 3;
			}
			if (this.hour.getVisibility() != View.GONE && time.length() >= 13) {
				int hour = Integer.parseInt(time.substring(11, 13));
				this.hour.setCurrentItem(hour);
				len += 3;
			}
			time = time.substring(0, len);
			setText(time);
			if (timeChangeListener != null) {
				// The listener always receives "" as the before value, whatever the previous text
				// was.
				timeChangeListener.onTimeChange("", time); 
			}
		}
	}

	/**
	 * 设置可选择的最大时间，时间格式：yyyy-MM-dd
	 * 
	 * @param maxDate
	 */
	public void setMaxDate(String maxDate) {
		if (PubFun.compareDate(minDate, maxDate) > 0) {
			Notice.alert(context, "最大时间不能小于最小时间！");
		} else {
			this.maxDate = maxDate;

			// The wheels are rebuilt so the new bound greys out and clamps items; if curTime is
			// later than the bound, the bound itself is applied through setTime.
			setTimeAdapter();
			Date date = curTime.getTime();
			Date d = PubFun.parseDate(maxDate, "yyyy-MM-dd");
			if (date.after(d)) {
				setTime(PubFun.parseDate(d, "yyyy-MM-dd HH"));
			}
		}
	}

	/**
	 * 设置可选择的最小时间，时间格式：yyyy-MM-dd
	 * 
	 * @param minDate
	 */
	public void setMinDate(String minDate) {
		if (PubFun.compareDate(maxDate, minDate) < 0) {
			Notice.alert(context, "最小时间不能大于最大时间！");
		} else {
			this.minDate = minDate;

			setTimeAdapter();
			Date date = curTime.getTime();
			Date d = PubFun.parseDate(minDate, "yyyy-MM-dd");
			if (date.before(d)) {
				setTime(PubFun.parseDate(d, "yyyy-MM-dd HH"));
			}
		}
	}

	/**
	 * 设置当前时间变化后的回调接口
	 */
	public void setOnTimeChangeListener(OnTimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	/**
	 * 时间变化事件监听接口
	 */
	public interface OnTimeChangeListener {
		void onTimeChange(String timeBefore, String timeAfter);
	}
	
	/**
	 * 获取父控件中可滚动的View控件
	 * @return
	 */
	private ViewGroup findScrollLayout() {
		List<ViewGroup> ancestors = new ArrayList<ViewGroup>();
		getAllParents(ancestors, this);
		
		ViewGroup scrollLayout = null;
		int size = ancestors.size();
		// Walks from the outermost ancestor inward and takes the first ancestor whose inner
		// ancestor is not its last child; the direct parent is never tested as a container.
		for (int i = size - 1; i > 0; i--) {
			ViewGroup ancestor = ancestors.get(i);
			if (!isLastChildOfParent(ancestors.get(i), ancestors.get(i - 1))) {
				scrollLayout = ancestor;
				break;
			}
		}
		if (scrollLayout == null) {
			if (size > 1) { // 跳过直接父布局
				// Fallback: the grandparent, skipping the direct parent.
				scrollLayout = ancestors.get(1);
			}
		}
		
		return scrollLayout;
	}
	
	/**
	 * 某个控件是否是其父控件的最后一个子控件
	 * @param parent
	 * @param child
	 * @return
	 */
	private boolean isLastChildOfParent(ViewGroup parent, ViewGroup child) {
		int count = parent.getChildCount();
		// An only child also counts as last.
		return (count == 1) || (child == parent.getChildAt(count - 1));
	}
	
	/**
	 * 获取当前View的所有Parent
	 * @param ancestors 
	 * @param v
	 */
	private void getAllParents(List<ViewGroup> ancestors, View v) {
		// Recursion stops at the first parent that is not a ViewGroup, and the list is ordered
		// nearest first.
		ViewParent parent = v.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			ancestors.add((ViewGroup) parent);
			getAllParents(ancestors, (View) parent);
		}
	}

	/**
	 * 时间适配器，用于控制时间选择的范围
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;
		int minItem;
		int maxItem;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			this(context, minValue, maxValue, current, minValue, maxValue);
		}

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current, int minItem, int maxItem) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			// Values become item indices: with minValue 1 and minItem 5, item 4 is the first valid
			// one. The lower index is raised to 0, and the upper value is capped at maxValue.
			this.minItem = minItem - minValue;
			if (this.minItem < 0) {
				this.minItem = 0;
			}
			this.maxItem = Math.min(maxItem, maxValue) - minValue;
		}

		@Override
		public int getMinValidItem() {
			return minItem;
		}

		@Override
		public int getMaxValidItem() {
			return maxItem;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// The out-of-range color is set after the highlight color, so a greyed item stays grey
			// even when it is the current value.
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			if (currentItem < minItem || currentItem > maxItem) {
				view.setTextColor(0xFFA9ABAC);
			}
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The index is recorded before delegating so that configureTextView, when reached
			// during super.getItem, styles according to this item.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * 时间数组适配器，用于控制时间选择的范围
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;
		int minItem;
		int maxItem;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			// This constructor leaves minItem and maxItem at 0, so only item 0 is reported as
			// valid.
			super(context, items);
			this.currentValue = current;
		}

		public DateArrayAdapter(Context context, String[] items, int current,
				int minItem, int maxItem) {
			super(context, items);
			this.currentValue = current;
			// Limits are clamped to the array bounds; the month caller passes 0-based month
			// indices.
			this.minItem = Math.max(minItem, 0);
			this.maxItem = Math.min(maxItem, items.length - 1);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			if (currentItem < minItem || currentItem > maxItem) {
				view.setTextColor(0xFFA9ABAC);
			}
		}

		@Override
		public int getMinValidItem() {
			return minItem;
		}

		@Override
		public int getMaxValidItem() {
			return maxItem;
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
