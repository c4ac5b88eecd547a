/*
 * Splash screen that starts a background thread, waits three seconds, then opens either the
 * first-run setup screen or the main screen depending on the stored "initfirst" flag. While the
 * thread waits, onCreate on the main thread checks the local database file and deletes it when two
 * reads of all rows return different counts. It also clears the saved account and user id when
 * auto-login was stored as "0", and starts a service by action inside this app's package. The
 * runnable and onCreate share the "common_data" preferences held in sp.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;

import com.common.CityDBManager;
import com.common.MyApp;
import com.entity.Guessyoulike;
import com.dormelio.R;

import java.io.File;
import java.util.List;

/**
 * 欢迎界面
 * 
 * @ClassName: WelcomeAct
 */
public class WelcomeAct extends Activity {

	private String tag = "WelcomeAct:程序入口（欢迎页面）";
	// 声明客户端sql
	private CityDBManager db;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		MyApp.getInstance().addActivity(this);

		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		// sp must be assigned before this start because run() reads it; r is already set, since
		// field initializers run before onCreate.
		Thread t = new Thread(r);
		t.start();

		// 本地数据库文件路径
		String PACKAGE_NAME = "com.dormelio";
		String DB_NAME = "mobileguide.db";

		// Environment.getDataDirectory() is normally "/data", giving "/data/data/com.dormelio" and the
		// file "/data/data/com.dormelio/mobileguide.db".
		String DB_PATH = "/data"
				+ Environment.getDataDirectory().getAbsolutePath() + "/"
				+ PACKAGE_NAME;
		File file = new File(DB_PATH + "/" + DB_NAME);
		// 数据库文件已存在时检查数据是否一致
		if (file.exists()) {
			this.db = new CityDBManager(this);
			this.db.readRaw();
			// 读取当前数据表的所有数据
			List<Guessyoulike> cities = db.findAll();
			// 打开数据库
			db.openDatabase();
			// 再次读取所有数据
			List<Guessyoulike> cities_province = db.findAll();
			// Example: 30 rows read before openDatabase and 34 after gives unequal sizes, so the
			// file is deleted; equal counts keep it.
			if (cities.size() != cities_province.size()) { // 数据数量不相同时删除数据库文件
				file.delete();
			}
		}

		// A missing key yields "", so only an explicit "0" clears the credentials; each put is
		// committed on its own.
		if ("0".equals(sp.getString("autologinStr", ""))) {
			sp.edit().putString("acount", "").commit();
			sp.edit().putString("usid", "").commit();

		}

		Intent activate = new Intent();
		activate.setAction("activateService");// 通过action启动服务
		// Setting the package keeps the action-based intent within this app, which startService
		// needs because newer Android versions reject implicit service intents.
		activate.setPackage(getPackageName());
		startService(activate);

	}

	/**
	 * 等待3秒后根据是否初始化过进入对应页面
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				// An interrupt only prints the trace and then routes immediately, without
				// finishing the wait.
				e.printStackTrace();
			}

			boolean initfirst = sp.getBoolean("initfirst", false);
			// First run: location is enabled, and the other flags are stored as off before the
			// setup screen opens.
			if (!initfirst) {
				sp.edit().putBoolean("autologin", false).commit();
				sp.edit().putBoolean("limitinfo", false).commit();
				sp.edit().putBoolean("birthinfo", false).commit();
				sp.edit().putBoolean("reminder", false).commit();
				sp.edit().putBoolean("LocationInformation", true).commit();
				enableMyLocation();
			} else {
				Intent intent = new Intent(WelcomeAct.this, PremierAct.class);
				startActivity(intent);
				finish();
			}
		}
	};

	public void enableMyLocation() {
		// Finishing after the launch keeps back navigation from returning to the splash.
		Intent intent = new Intent(WelcomeAct.this, InitAct.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
