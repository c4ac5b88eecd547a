/*
 * Shows one swipeable weather page per city. The located city passed in the intent comes first,
 * followed by cities remembered in the local Weather table, up to the 15 pages that the 15
 * indicator dots allow. onCreate records the located city in shared preferences and calls
 * getWeathers. getWeathers prunes and reads the table, inflates one empty page per city and sends
 * the pipe-joined city names to WeatherMgr. The reply reaches handler, which fills the starting
 * page through initView and rewrites the table in reply order, so that order sets the pages next
 * time.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import basic.dao.BaseDao;
import basic.param.SysParam;
import basic.util.ChangerUtils;
import basic.util.Constants;

import com.adapter.MyPagerAdapter;
import com.common.Common;
import com.entity.WeathDetail;
import com.entity.Weather;
import com.manager.WeatherMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherDetailAct extends Activity {
	private TextView tv_city; 
	private TextView tv_date;
	private TextView tv_week;
	private TextView tv_limit;
	private TextView tv_weather;
	private TextView tv_wind;
	private TextView tv_scene;
	private TextView tv_temp;
	private TextView tv_tomorrow;
	private TextView tv_tomorrowTemp;
	private TextView tv_acquired;
	private TextView tv_acquiredTemp;
	private ImageView iv_today;
	private ImageView iv_tomorrow;
	private ImageView iv_acquired;
	private ImageView iv_dingwei;
	private ViewPager mViewPager;
	private ArrayList<View> views = new ArrayList<View>();
	private List<WeathDetail> details = new ArrayList<WeathDetail>();
	/**
	 * Fifteen indicator dots, one per possible page; getWeathers never builds more pages than
	 * this.
	 */
	private ImageView mPage0, mPage1,mPage2,mPage3,mPage4,mPage5,mPage6,mPage7,mPage8,mPage9,mPage10,mPage11,mPage12,mPage13,mPage14;// 页码指示点
	/**
	 * The dots in page order, so index j is the dot for views.get(j) and citys[j].
	 */
	private ArrayList<ImageView> arrayList = new ArrayList<ImageView>();
	/**
	 * Page to show first, taken from the intent and 0 when absent.
	 */
	private int position;
	/**
	 * City names in page order, parallel to views and to the details list from the reply; handler
	 * and initView index all three with the same value.
	 */
	private String[] citys;
	/**
	 * Reused for each table query in getWeathers.
	 */
	private List<Weather> list = new ArrayList<Weather>();
	/**
	 * Empty when the intent carries no located city; otherwise compared with each page's city to
	 * decide whether the location icon stays.
	 */
	private String dingweiCity = "";
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_weather_detail);
		TextView tv_titile = (TextView) findViewById(R.id.tv_title);
		tv_titile.setText("天气详情");
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Return opens PremierAct and finishes this screen instead of just popping the
				// back stack.
				Intent intent = new Intent(WeatherDetailAct.this, PremierAct.class);
				startActivity(intent);
				finish();
			}
		});
		
		ImageView iv_home = (ImageView) findViewById(R.id.iv_weather_home);
		iv_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the city list screen; this screen finishes and is not kept on the back
				// stack.
				Intent intent = new Intent(WeatherDetailAct.this, WeatherCityAct.class);
				startActivity(intent);
				finish();
			}
		});
		
		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		// The listener fills each page only when it becomes selected.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 下标
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);
		mPage4 = (ImageView) findViewById(R.id.page4);
		mPage5 = (ImageView) findViewById(R.id.page5);
		mPage6 = (ImageView) findViewById(R.id.page6);
		mPage7 = (ImageView) findViewById(R.id.page7);
		mPage8 = (ImageView) findViewById(R.id.page8);
		mPage9 = (ImageView) findViewById(R.id.page9);
		mPage10 = (ImageView) findViewById(R.id.page10);
		mPage11 = (ImageView) findViewById(R.id.page11);
		mPage12 = (ImageView) findViewById(R.id.page12);
		mPage13 = (ImageView) findViewById(R.id.page13);
		mPage14 = (ImageView) findViewById(R.id.page14);
		// Order matters: the j-th entry must be the dot for page j.
		arrayList.add(mPage0);
		arrayList.add(mPage1);
		arrayList.add(mPage2);
		arrayList.add(mPage3);
		arrayList.add(mPage4);
		arrayList.add(mPage5);
		arrayList.add(mPage6);
		arrayList.add(mPage7);
		arrayList.add(mPage8);
		arrayList.add(mPage9);
		arrayList.add(mPage10);
		arrayList.add(mPage11);
		arrayList.add(mPage12);
		arrayList.add(mPage13);
		arrayList.add(mPage14);
		
		
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");
		titles.add("tab4");
		titles.add("tab5");
		titles.add("tab6");
		titles.add("tab7");
		
		if (getIntent().getStringExtra("city") != null) {
			dingweiCity = getIntent().getStringExtra("city");
		}
		// Written even when empty, so a located city from an earlier launch is cleared;
		// getWeathers reads the value back from here to decide whether to prepend it.
		sp.edit().putString("dingweiCity", dingweiCity).commit();
		
		position = getIntent().getIntExtra("position", 0);
		getWeathers();
	}
	
	/**
	 * 获取天气
	 */
	public void getWeathers() {
		BaseDao baseDao = new BaseDao(WeatherDetailAct.this);
		// Quotes in the city name are doubled so the name stays one SQL string literal.
		list = baseDao.findAllByWhere(Weather.class,
				"1=1 and cityName='" + dingweiCity.replace("'", "''") + "'");
		// Deletes the first stored row for the located city, since that city is prepended as page
		// one below and would otherwise appear twice.
		if (list.size() > 0) {
			if ("北京".equals(list.get(0).getCityName())) {
				if (dingweiCity.equals("北京")) {
					baseDao.del(list.get(0));
				} 
			} else {
				baseDao.del(list.get(0));
			}
		}
		
		// The first row with state=1 is deleted the same way: a 北京 row survives unless the located
		// city is 北京, and a row for any other city is always removed.
		list = baseDao.findAllByWhere(Weather.class,  "1=1 and state=1");
		if (list.size() > 0) {
			if ("北京".equals(list.get(0).getCityName())) {
				if (dingweiCity.equals("北京")) {
					baseDao.del(list.get(0));
				} 
			} else {
				baseDao.del(list.get(0));
			}
		}

		list = baseDao.findAllByWhere(Weather.class,  "");
		String cityName = "";
		// The located city gets a leading pipe here; the pipe is stripped after the loop.
		if (!"".equals(sp.getString("dingweiCity",""))) {
			cityName = "|"+sp.getString("dingweiCity",""); 
		}
		if (list.size() > 0) {
			// The 15th stored row is deleted. It still gets a page this time only when no located
			// city takes the first page.
			if (list.size() >= 15) {
				baseDao.del(list.get(14));
			}
			// One slot is kept for the located city when there is one, so the total never exceeds
			// 15. Example: with located 上海 and 20 stored rows, "|上海" gets rows 0–13 appended, 15
			// names in all.
			int maxStored = "".equals(cityName) ? 15 : 14;
			for (int i = 0; i < list.size() && i < maxStored; i++) {
				cityName =cityName +"|"+ list.get(i).getCityName();
			}
			// Drops the leading pipe, e.g. "|上海|A|B" becomes "上海|A|B", which splits into three
			// page names.
			cityName = cityName.substring(1, cityName.length());
			citys = cityName.split("\\|");
			views = new ArrayList<View>();
			
			// One visible dot and one freshly inflated page per city; citys.length is at most 15,
			// so arrayList.get(j) stays in range.
			for (int j = 0; j < citys.length; j++) {
				arrayList.get(j).setVisibility(View.VISIBLE);
				LayoutInflater mLi = LayoutInflater.from(this);
				View view = mLi.inflate(R.layout.act_item_weather_detail, null);
				views.add(view);
			}
		} else {
			// With an empty table the page list falls back to 北京.
			if (dingweiCity.equals("北京")) {
				// The trailing pipe still yields the single name 北京, because split drops trailing
				// empty strings; this branch leaves the dot's visibility unchanged.
				cityName = "北京|";
				LayoutInflater mLi = LayoutInflater.from(this);
				View view = mLi.inflate(R.layout.act_item_weather_detail, null);
				views.add(view);
				citys = cityName.split("\\|");
			} else {
				// No located city gives only 北京; otherwise the located city is page one and 北京
				// page two.
				cityName = "".equals(dingweiCity) ? "北京" : dingweiCity + "|" + "北京";
				citys = cityName.split("\\|");
				for (int j = 0; j < citys.length; j++) {
					arrayList.get(j).setVisibility(View.VISIBLE);
					LayoutInflater mLi = LayoutInflater.from(this);
					View view = mLi.inflate(R.layout.act_item_weather_detail, null);
					views.add(view);
				}
			}
		}
		
		
		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views);
		mViewPager.setAdapter(mPagerAdapter);
		// The request carries the same pipe-joined string that was split into citys, and handler
		// reads the reply's details by the same index.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityNames", cityName);
		map.putAll(SysParam.praram(this, Constants.getWeather));
		WeatherMgr weatherMgr = new WeatherMgr(this);
		// The result arrives later on handler, not as a return value.
		weatherMgr.getWeather(map, handler);
	}
	
	/**
	 * Runs on the thread that created the activity. Any message first dismisses the loading
	 * indicator, but only what 0 carries data: a parcelable list whose first element is the
	 * List<WeathDetail> for all cities.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				ArrayList weathers = msg.getData().getParcelableArrayList(
						"weathers");
				details = (List<WeathDetail>) weathers.get(0);
				if (details != null) {
					// The starting page is filled directly because setCurrentItem reports no page
					// change when position is already 0, so the listener would not fill it.
					initView(position);
					mViewPager.setCurrentItem(position);
					//天气列表存储
					BaseDao baseDao = new BaseDao<Weather>(WeatherDetailAct.this);
					// The whole table is replaced by one row per city in reply order, which
					// becomes the page order on the next getWeathers.
					baseDao.delAll(Weather.class);
					for (int i = 0; i < details.size(); i++) {
						List<Weather> ws = details.get(i).getWeathers();
						// A city without forecasts is saved as a placeholder named from citys[i],
						// with empty weather and temperature "-----", so it keeps its place in the
						// list.
						Weather weather = ws != null ? ws.get(0) : new Weather();
						if (ws == null) {
							weather.setCityName(citys[i]);
							weather.setWeateher("");
							weather.setTemp("-----");
						}
						baseDao.save(weather);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Fills page i from details[i]; it runs for the start page and on each selection, so a page is
	 * written only when it is shown. The view fields are looked up again on each call and end up
	 * referring to the last filled page.
	 */
	public void initView(int i) {
		// Dot 0 is highlighted here, since showing the first page at start raises no selection
		// event.
		if (i == 0) {
			mPage0.setImageDrawable(getResources().getDrawable(
					R.drawable.page_now));
		}
		// Pages without data (a city whose reply failed) are left as inflated.
		if (details != null && details.size() >= i + 1 && details.get(i).getWeathers() != null) {
			View v = views.get(i);
			tv_city = (TextView) v.findViewById(R.id.tv_city);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			tv_week = (TextView) v.findViewById(R.id.tv_week);
			tv_limit = (TextView) v.findViewById(R.id.tv_limit);
			tv_weather = (TextView) v.findViewById(R.id.tv_weather);
			tv_wind = (TextView) v.findViewById(R.id.tv_wind);
			tv_scene = (TextView) v.findViewById(R.id.tv_secne);
			tv_temp = (TextView) v.findViewById(R.id.tv_temp);
			tv_tomorrow = (TextView) v.findViewById(R.id.tv_tomorrow);
			tv_tomorrowTemp = (TextView) v.findViewById(R.id.tv_tomorrow_temp);
			tv_acquired = (TextView) v.findViewById(R.id.tv_acquired);
			tv_acquiredTemp = (TextView) v.findViewById(R.id.tv_acquired_temp);
			iv_today = (ImageView) v.findViewById(R.id.iv_today);
			iv_tomorrow = (ImageView) v.findViewById(R.id.iv_tomorrow);
			iv_acquired = (ImageView) v.findViewById(R.id.iv_acquired);
			ChangerUtils changerUtils = new ChangerUtils();
			// Forecast entries 0, 1 and 2 feed the iv_today, iv_tomorrow and iv_acquired slots, so
			// each city's weather list must hold at least three entries.
			iv_today.setImageResource(changerUtils.serchImage(details.get(i)
					.getWeathers().get(0).getWeateher()));
			iv_tomorrow.setImageResource(changerUtils.serchImage(details.get(i)
					.getWeathers().get(1).getWeateher()));
			iv_acquired.setImageResource(changerUtils.serchImage(details.get(i)
					.getWeathers().get(2).getWeateher()));
			
			iv_dingwei = (ImageView) v.findViewById(R.id.iv_dingwei);
			// The location icon keeps its layout visibility only on the page whose city equals the
			// located city; with no located city it is hidden on every page.
			if ("".equals(dingweiCity)) {
				iv_dingwei.setVisibility(View.GONE);
			} else {
				if (!dingweiCity.equals(citys[i])) {
					iv_dingwei.setVisibility(View.GONE);
				} 
			}
			
			
			tv_city.setText(citys[i]);
			tv_date.setText(details.get(i).getDate());
			tv_week.setText(details.get(i).getWeathers().get(0).getWeek());
			tv_limit.setText(details.get(i).getLimit());
			tv_weather.setText(details.get(i).getWeathers().get(0)
					.getWeateher());
			tv_wind.setText(details.get(i).getWeathers().get(0).getWind());
			// Scene text containing 无 is not shown, and the field keeps its layout text.
			if (!details.get(i).getScene().contains("无")) {
				tv_scene.setText(details.get(i).getScene());
			}
			tv_temp.setText(details.get(i).getWeathers().get(0).getTemp());
			tv_tomorrow.setText(details.get(i).getWeathers().get(1).getWeek());
			tv_tomorrowTemp.setText(details.get(i).getWeathers().get(1)
					.getTemp());
			tv_acquired.setText(details.get(i).getWeathers().get(2).getWeek());
			tv_acquiredTemp.setText(details.get(i).getWeathers().get(2)
					.getTemp());
		}
	}
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Scroll callbacks are not used; only page selection matters.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Highlights the selected dot and resets only its two neighbours, then fills the selected
		 * page. Example: selecting page 3 highlights dot 3 and resets dots 2 and 4.
		 */
		@Override
		public void onPageSelected(int arg0) {

			switch (arg0) {// 设置底部小点选中状态
			// Pages 0 and 14 are the ends, so each has only one neighbour to reset.
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 1:
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 2:
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 3:
				mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 4:
				mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage3.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage5.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 5:
				mPage5.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage4.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage6.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 6:
				mPage6.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage5.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage7.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 7:
				mPage7.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage6.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage8.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 8:
				mPage8.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage7.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage9.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 9:
				mPage9.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage8.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage10.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 10:
				mPage10.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage9.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage11.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 11:
				mPage11.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage10.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage12.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 12:
				mPage12.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage11.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage13.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 13:
				mPage13.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage12.setImageDrawable(getResources().getDrawable(R.drawable.page));
				mPage14.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			case 14:
				mPage14.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				mPage13.setImageDrawable(getResources().getDrawable(R.drawable.page));
				initView(arg0);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 点击返回键，跳转到PremierAct
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the first down event of the back key, so holding the key does not start
		// PremierAct repeatedly; the event still goes to the superclass afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) { 
			Intent intent = new Intent(this, PremierAct.class);
			startActivity(intent);
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
}
