/*
 * Binds a list of Weather entries to rows built from item_weather_city, showing city name,
 * temperature, a weather icon and a marker for the city saved under "dingweiCity". Each getView
 * call reads the "common_data" shared preferences: "Weather_edit" decides whether the left icon
 * shows. Tapping that icon rotates it and reveals a delete button, and delete removes the entry
 * from the database and from the list, then rebinds. Tapping a row opens WeatherDetailAct.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.dao.BaseDao;
import basic.util.ChangerUtils;
import basic.util.IMGUtil;

import com.entity.Weather;
import com.dormelio.R;
import com.dormelio.activity.WeatherDetailAct;

import java.util.List;

public class WeatherDetailAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context ctx;
	private List<Weather> list;
	/**
	 * One flag for the whole adapter, not per row: a tap on any row's left icon flips it, so its
	 * value decides whether the next tap on any row rotates or restores.
	 */
	private boolean isClick;
	private SharedPreferences sp;


	public WeatherDetailAdapter(Context ctx, List<Weather> list) {
		this.ctx = ctx;
		this.list = list;
		// Preferences are read again on every bind, so a changed "Weather_edit" or "dingweiCity"
		// shows after the next notifyDataSetChanged.
		sp = ctx.getSharedPreferences("common_data",ctx.MODE_PRIVATE);
		layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so after a delete every later row's id shifts down by one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows reuse the holder stored in the view's tag, so every visibility below must
		// be set explicitly rather than assumed from a fresh layout.
		if (convertView == null) {
			convertView = layoutInflater
					.inflate(R.layout.item_weather_city, null);
			holder = new ViewHolder();
			holder.ivWeatherLeft = (ImageView) convertView.findViewById(R.id.iv_weather_left_icon);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.ivWeather = (ImageView) convertView
					.findViewById(R.id.iv_weather);
			holder.ivDingwei = (ImageView) convertView
					.findViewById(R.id.iv_dingwei);
			holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tvTemp = (TextView) convertView.findViewById(R.id.tv_temp);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.lt_weather);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Weather weather = list.get(position);
		
		if(sp.getBoolean("Weather_edit", false)){
			// In edit mode the left icon is hidden for the saved located city and for "北京", so
			// those rows never reach the delete button.
			if(weather.getCityName().equals(sp.getString("dingweiCity", ""))||"北京".equals(weather.getCityName())){
				holder.ivWeatherLeft.setVisibility(View.GONE);
			}else{
				holder.ivWeatherLeft.setVisibility(View.VISIBLE);
			}
		}else{
			// Outside edit mode both controls are hidden and the unrotated icon is restored, since
			// a recycled row may still carry the rotated bitmap.
			holder.ivWeatherLeft.setVisibility(View.GONE);
			holder.ivDelete.setVisibility(View.GONE);
			holder.ivWeatherLeft.setImageResource(R.drawable.iv_weather_city_left_icon);
		}
		
		
		
		// With no city saved the comparison is against "", so the marker shows only if a city name
		// is empty.
		if( weather.getCityName().equals(sp.getString("dingweiCity", "")) ){
			holder.ivDingwei.setVisibility(View.VISIBLE);
		}else{
			holder.ivDingwei.setVisibility(View.GONE);
		}
		
		// Final copy so the anonymous listeners below can reach this row's views.
		final ViewHolder h = holder;
		holder.ivWeatherLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isClick){
					h.ivWeatherLeft.setImageResource(R.drawable.iv_weather_city_left_icon);
					isClick = false;
					h.ivDelete.setVisibility(View.GONE);
				}else{
					// The drawable is decoded to a Bitmap because IMGUtil.toturn works on bitmaps;
					// the result replaces the icon until the next tap restores the resource.
					Bitmap myImg = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.iv_weather_city_left_icon );
					Bitmap myImgT = IMGUtil.toturn(myImg);
					h.ivWeatherLeft.setImageBitmap(myImgT);
					h.ivDelete.setVisibility(View.VISIBLE);
					isClick = true;
				}
			}
		});

		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is deleted from the database first, then removed from the caller's own
				// List by the position captured at bind time; notifyDataSetChanged then rebinds
				// every row from the shortened list.
				BaseDao<Weather> dao = new BaseDao<Weather>(ctx);
				dao.del(weather);
				
				list.remove(position);
				
				h.ivWeatherLeft.setImageResource(R.drawable.iv_weather_city_left_icon);
				h.ivDelete.setVisibility(View.GONE);
				notifyDataSetChanged();
			}
		});

		holder.tvCity.setText(weather.getCityName());
		holder.tvTemp.setText(weather.getTemp());

		ChangerUtils change = new ChangerUtils();

		String wea = weather.getWeateher();
		// An empty weather text skips the icon lookup.
		if (!"".equals(wea)) {
			int idi = change.serchImage(wea);
			holder.ivWeather.setImageResource(idi);
		}
		
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ctx,WeatherDetailAct.class);
				// "city" carries the saved located city, not this row's city; the row is
				// identified only by its position.
				it.putExtra("position", position);
				it.putExtra("city", sp.getString("dingweiCity", ""));
				ctx.startActivity(it);
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		private ImageView ivWeatherLeft;
		private ImageView ivDelete;
		private ImageView ivWeather;
		private TextView tvCity;
		private TextView tvTemp;
		private LinearLayout layout;
		private ImageView ivDingwei;
	}

}
