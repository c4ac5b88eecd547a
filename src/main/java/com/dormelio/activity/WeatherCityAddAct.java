/*
 * Lets the user pick a province and then one of its cities from a city database, using two list
 * dialogs, and sends the chosen city name back to the weather city list screen. `db` is opened
 * once in onCreate and queried again on every tap. Picking a province clears the city field, and
 * the city dialog refuses to open until a province is set. Before returning, the name is checked
 * against stored Weather rows: a name already stored, or 15 stored rows, stops the add. The back
 * button and the back key both return to WeatherCityAct without a city.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.dialog.ProvinceDialog;
import basic.dialog.ProvinceDialog.OnListItemClick;
import basic.util.CityDBManager;

import com.common.MyApp;
import com.entity.Weather;
import com.dormelio.R;

import java.util.List;

public class WeatherCityAddAct extends Activity {

	private TextView tvProvince;
	private TextView tvCity;

	private CityDBManager db;
	/**
	 * Holds the result of the most recent province query and is replaced on every tap of the
	 * province field.
	 */
	private List<String> province;
	/**
	 * Holds the cities of the currently shown province and is re-queried on every tap of the city
	 * field.
	 */
	private List<String> city;
    private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_weather_city_add);
		MyApp.getInstance().addActivity(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("城市管理");
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		
	
		
		// Going back this way attaches no "city" extra, so no city is added.
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeatherCityAddAct.this, WeatherCityAct.class);
				startActivity(intent);
				finish();
			}
		});
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);

		db = new CityDBManager(this);
		db.openDatabase();

		// Choosing a province clears the city, since the old city may belong to another province.
		tvProvince.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				province = db.queryProvince();
				ProvinceDialog dialog = new ProvinceDialog(WeatherCityAddAct.this, province);
				dialog.setTitle("请选择省");
				dialog.show();
				dialog.setOnListClickListener(new OnListItemClick() {
					@Override
					public void onListItemClick(ProvinceDialog dialog, String item) {
						tvProvince.setText(item);
						tvCity.setText("");
					}
				});
			}
		});

		tvCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty province field means no province has been chosen yet, so the city query
				// is skipped.
				if ("".equals(tvProvince.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请先选择省", Toast.LENGTH_SHORT).show();
				} else {
					city = db.queryCities(tvProvince.getText().toString());
					ProvinceDialog dialog = new ProvinceDialog(WeatherCityAddAct.this, city);
					dialog.setTitle("请选择市");
					dialog.show();
					dialog.setOnListClickListener(new OnListItemClick() {

						@Override
						public void onListItemClick(ProvinceDialog dialog, String item) {
							// The item is trimmed first, so a padded placeholder entry is still
							// rejected.
							if ("请选择".equals(item.trim())) {
								Toast.makeText(getApplicationContext(), "请选择其它城市", Toast.LENGTH_SHORT).show();
							} else {
								tvCity.setText(item);
								String cityName = tvCity.getText().toString();
								// A result above 0 means 市 occurs after the first character. The
								// last character is then dropped, so a three-character name ending
								// in 市 becomes its first two characters.
								int addressnames = cityName.indexOf("市");
								if (addressnames > 0) {
									cityName = cityName.substring(0, cityName.length() - 1);
									BaseDao baseDao = new BaseDao(WeatherCityAddAct.this);
									// Single quotes are doubled so that a name containing one
									// stays inside the SQL string literal.
									List<Weather> list = baseDao.findAllByWhere(Weather.class, "1=1 and cityName='" + cityName.replace("'", "''") + "'");
									List<Weather> listAll = baseDao.findAllByWhere(Weather.class, "1=1");
									// The duplicate check runs before the 15-row cap, so an
									// existing city gets the duplicate message even when the list
									// is full.
									if (list.size() > 0) {
										Toast.makeText(getApplicationContext(), "此城市已经添加", Toast.LENGTH_SHORT).show();
									} else if (listAll.size() >= 15) {
										Builder builder = new AlertDialog.Builder(WeatherCityAddAct.this).setTitle("温馨提示")
												.setMessage("若要添加新城市，请先移除一个城市").setPositiveButton("好", new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
										builder.setCancelable(false);
										builder.create();
										builder.show();
									} else {
										// The name is passed under the extra key "city", and
										// finish() keeps this screen off the back stack.
										Intent intent = new Intent(WeatherCityAddAct.this, WeatherCityAct.class);
										intent.putExtra("city", cityName);
										startActivity(intent);
										finish();
									}

								} else {
									// Names without 市, or starting with it, are stored unchanged
									// but go through the same duplicate and cap checks.
									BaseDao baseDao = new BaseDao(WeatherCityAddAct.this);
									List<Weather> list = baseDao.findAllByWhere(Weather.class, "1=1 and cityName='" + cityName.replace("'", "''") + "'");
									List<Weather> listAll = baseDao.findAllByWhere(Weather.class, "1=1");
									if (list.size() > 0) {
										Toast.makeText(getApplicationContext(), "此城市已经添加", Toast.LENGTH_SHORT).show();
									} else if (listAll.size() >= 15) {
										Builder builder = new AlertDialog.Builder(WeatherCityAddAct.this).setTitle("温馨提示")
												.setMessage("若要添加新城市，请先移除一个城市").setPositiveButton("好", new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
										builder.setCancelable(false);
										builder.create();
										builder.show();
									} else {
										Intent intent = new Intent(WeatherCityAddAct.this, WeatherCityAct.class);
										intent.putExtra("city", cityName);
										startActivity(intent);
										finish();
									}
								}

							}
						}

					});

				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 makes a held key navigate only once. Returning true
		// consumes the key, and any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(WeatherCityAddAct.this, WeatherCityAct.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}
}
