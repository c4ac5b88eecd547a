/*
 * Runs a MessageThread, started once in onCreate, that wakes hourly. Between 6 and 22 o'clock, on
 * a day not yet recorded in "daybirthday", it fetches the stored user's birthday data on a
 * separate thread. A state 99 reply becomes a greeting or a countdown message. A non-empty message
 * is saved as a Notice, and unless "reminder" is true it is also shown as a notification that
 * bumps "newsNoticeNum" and broadcasts "newsNotice".
 */
package com.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import basic.dao.BaseDao;
import basic.util.DateUtil;
import basic.util.HttpUtil;
import basic.util.StringUtil;

import com.entity.Notice;
import com.dormelio.R;
import com.dormelio.activity.NoticeAct;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生日服务
 */
public class BirthService extends Service {
	private String tag = "BirthService";
	private MessageThread messageThread = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	public boolean netConnection;
	private SharedPreferences sp;
	// 通知栏显示所用到的变量
	private int messageNotificationID = 800;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	public static final int Noticestart = 0;
	public static final int UPDATE_OK = 1;
	/**
	 * Written by the request thread; each state 99 reply overwrites it before it is read.
	 */
	private String birthmsg = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		messageThread.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		sp = getSharedPreferences("common_data", MODE_PRIVATE);

		// 通知栏显示所用到的Notification的一些属性
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = "新消息";

		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// 点击通知后所跳转的页面
		messageIntent = new Intent(BirthService.this, NoticeAct.class);
		messagePendingIntent = PendingIntent.getActivity(BirthService.this, 0,
				messageIntent, 0);

		// 开始执行遍历消息的线程
		messageThread = new MessageThread();
		messageThread.isRunning = true;
		messageThread.start();

		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		super.onCreate();
	}

	class MessageThread extends Thread {
		public boolean isRunning = true;

		/**
		 * 在此发送消息的时候一定要注意参数
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				}
			}
		};

		public void run() {
			while (isRunning) {
				try {
					// getHours reads the local hour, and both bounds are inclusive. A wake at
					// 22:59 still checks, while a wake at 23:00 or 5:59 does not.
					Date currDate = new Date(System.currentTimeMillis());
					// 执行检查的条件
					if (!DateUtil.getNowtime().equals(
							sp.getString("daybirthday", ""))
							&& 6 <= currDate.getHours()
							&& currDate.getHours() <= 22) {

						// 每天检查一次
						getBirthday();
					}
					// Sleeps an hour whether or not a check ran, so the first check of a day
					// happens within an hour of 6:00 or of the date change.
					Thread.sleep(1 * 60 * 60 * 1000);
				} catch (InterruptedException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}

		// /线程销毁时使用
		public void onDestroy() {
			messageThread.isRunning = false;
			// 将停止标志置为false
			interrupt();
		}

		public void getBirthday() {
			// 检测网络是否通畅
			if (HttpUtil.isNetworkAvailable(getApplicationContext())) {
				// Read on the loop thread and captured as finals for the request thread; usid and
				// account become empty strings when missing.
				final String param = "usid="
						+ sp.getString("usid", "") + "&userid="
						+ sp.getString("acount", "");
				// "usertype" picks the endpoint: true, which is also the default, posts to
				// findbirthowenr, and false posts to findbirth.
				final boolean userType = sp.getBoolean("usertype", true);
				// 请求服务器
				new Thread() {
					@Override
					public void run() {
						
						HttpUtil hu = new HttpUtil(getApplicationContext());
						String responseJSONStr = hu
								.postAccessServer(
										userType ? "http://app.motorclub.example/clients/findbirthowenr"
												: "http://app.motorclub.example/clients/findbirth",
										param);
						if (StringUtil.isNotBlank(responseJSONStr)) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseJSONStr);
								int state = jsonObject.getInt("state");
								if (state == 99) {
									// "day" is compared as a string. "0" builds the greeting with
									// "name", "" clears the message, and any other value, such as
									// "3", builds a countdown saying three days remain.
									if ("0".equals(jsonObject.getString("day"))) {
										String name = jsonObject
												.getString("name");
										birthmsg = "尊敬的会员" + name
												+ "您好:今天是您的生日，在这个特别的日子里，星辰汽车为您送上最诚挚的生日祝福，祝您幸福平安永相随！";
									} else if ("".equals(jsonObject
											.getString("day"))) {
										birthmsg = "";
									} else {
										birthmsg = "再有" + jsonObject.getString("day")
												+ "天就是您的生日了！";
									}
									// Re-checks the date because the request runs asynchronously;
									// a Notice is saved only for a non-empty message on a day not
									// yet recorded.
									if (!DateUtil.getNowtime().equals(sp.getString("daybirthday", ""))&&!"".equals(birthmsg)) {
										
										BaseDao<Notice> basedao = new BaseDao<Notice>(
												getApplicationContext());
										Notice no = new Notice();
										no.setTime(DateUtil.getNowtime());
										no.setContent(birthmsg);
										basedao.save(no);
									}
										// The date is recorded for any state 99 reply, even an
										// empty one, so no further request is made that day. Other
										// states and blank replies leave it unset, and the next
										// hourly wake retries.
										sp.edit().putString("daybirthday", DateUtil.getNowtime()).commit();
										if(null!=birthmsg&&!"".equals(birthmsg)){
										// When "reminder" is true, the notification and the
										// counter bump are skipped, but the Notice row above has
										// still been saved.
										if(!sp.getBoolean("reminder", false)){
										messageNotification.setLatestEventInfo(
												BirthService.this, "生日提醒",
												birthmsg, messagePendingIntent);
										messageNotificatioManager.notify(
												messageNotificationID,
												messageNotification);
										
										
										//通知新消息
										int num = sp.getInt("newsNoticeNum",0);
										sp.edit().putInt("newsNoticeNum", num+1).commit();
										Intent notnum = new Intent("newsNotice");
										sendBroadcast(notnum);

									}
									}
								}

							} catch (JSONException e) {
								handler.sendEmptyMessage(1);
							}
						}
					}
				}.start();
			}
		}
	}
}
