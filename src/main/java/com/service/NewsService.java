/*
 * Polls the server every ten minutes for the newest news item and posts a status-bar notification
 * when its id differs from the one stored under "newsid" in the "common_data" preferences.
 * onCreate prepares the notification and a pending intent to NewsDetailAct, then starts
 * MessageThread; onDestroy stops it by clearing isRunning and interrupting its sleep. Each round,
 * getNews checks connectivity on the polling thread and sends the request on a new worker thread.
 * That worker writes newsid and title to shared fields and to preferences.
 */
package com.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import basic.util.HttpUtil;
import basic.util.StringUtil;

import com.dormelio.R;
import com.dormelio.activity.NewsDetailAct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取服务器新闻数据
 * @Title: NewsService.java
 */
public class NewsService extends Service {

	private String tag = "NoticeService";// 标签
	/**
	 * No code in this class assigns it again, so every round fetches.
	 */
	private boolean updatenews = true;// 更新新闻标识
	private SharedPreferences sp;// 共享参数

	/**
	 * Written by the worker thread; still null when onCreate puts it into the first intent.
	 */
	private String newsid = null;// 新闻ID

	private MessageThread messageThread = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	// 通知栏新闻消息
	private int messageNotificationID = 100;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	public static final int Noticestart = 0x00;
	public static final int UPDATE_OK = 0x01;
	private String title;// 新闻标题

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(tag, ">>>>>>>>>>onBind()");
		return null;

	}

	@Override
	public void onCreate() {
		sp = getSharedPreferences("common_data", MODE_PRIVATE);

		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = "新消息";// 状态栏显示的通知文本提示
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 点击的意图ACTIVITY
		messageIntent = new Intent(NewsService.this, NewsDetailAct.class);// 启动新闻详情界面
		messageIntent.putExtra("id", newsid);// 新闻id
		messageIntent.putExtra("title", title);// 新闻标题
		// Request code 2 with FLAG_UPDATE_CURRENT: a later getActivity call with the same code and
		// an equal intent updates this PendingIntent's extras rather than creating another.
		messagePendingIntent = PendingIntent.getActivity(NewsService.this, 2,
				messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		messageThread = new MessageThread();
		// 开启线程
		messageThread.isRunning = true;
		messageThread.start();
		// 设置点后自动清除
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		super.onCreate();
	}

	/**
	 * 获取数据
	 */
	public void getNews() {

		boolean netConnection = HttpUtil
				.isNetworkAvailable(getApplicationContext());
		if (netConnection) {
			new Thread() {
				@SuppressWarnings("static-access")
				@Override
				public void run() {

					HttpUtil httpUtil = new HttpUtil(getApplicationContext());

					String responseJSONStr;
					// mod=1 is what separates this request from HotsService's mod=2 to the same
					// endpoint.
					String param = "mod=" + "1";
					try {
						responseJSONStr = httpUtil.postAccessServer("http://app.carclub.example/clients/findNewsid", param);

						if (StringUtil.isNotBlank(responseJSONStr)) {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							if (jsonObject.getInt("state") == 99) {

								// Example: stored "42" and server returns "42": no notification,
								// but the keys below are still rewritten. Server returns "43":
								// notify unless reminder is true.
								newsid = jsonObject.getString("newsid");
								// 判断前一id 和现有id是否相同
								if (!sp.getString("newsid", "").equals(newsid)) {

									// 接收开关是否开启
									if (!sp.getBoolean("reminder", false)) {
										// title is refreshed only when a notification is posted;
										// otherwise the field keeps its earlier value, which is
										// what newstitle receives below.
										title = jsonObject.getString("title");
										messageNotification.setLatestEventInfo(NewsService.this, "车友之家", title,
												messagePendingIntent);
										// The fixed id 100 means a newer news item replaces the
										// previous notification.
										messageNotificatioManager.notify(messageNotificationID, 
														messageNotification);
									}
								}

								// Unlike HotsService, everything from here runs on every
								// successful response, whether or not the id changed or
								// notifications are muted.
								messageIntent = new Intent(NewsService.this,NewsDetailAct.class);
								sp.edit().putString("newstitle", title).commit();
								sp.edit().putString("newsShareid", newsid).commit();
								messagePendingIntent = PendingIntent.getActivity(NewsService.this,2,
												messageIntent,PendingIntent.FLAG_UPDATE_CURRENT);
								// Stored even when muted, so a muted item is not announced later.
								sp.edit().putString("newsid", newsid).commit();
							}
						}
					} catch (JSONException e) {

					}
				}
			}.start();
		}
	}

	@Override
	public void onDestroy() {
		// The interrupt cuts the ten-minute sleep short so the cleared flag ends the loop.
		messageThread.isRunning = false;
		messageThread.interrupt();
		super.onDestroy();
	}

	class MessageThread extends Thread {
		/** 线程执行标志 */

		public boolean isRunning = true;

		@Override
		public void run() {
			// Each cycle waits 5 s, fetches, then waits 600 s, about one fetch every 10 minutes 5
			// seconds.
			while (isRunning) {
				try {
					Thread.sleep(5000);

					if (updatenews) {

						getNews();
					}
					Thread.sleep(600000);// 10分钟获取一次信息
				} catch (InterruptedException e) {

				}
			}
		}

		/**
		 * Returns a fixed string and does no network work.
		 */
		public String getServerMessage() {

			// 返回结果

			return "YES!";
		}
	}
}
