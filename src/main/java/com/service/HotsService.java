/*
 * Polls the server for the newest activity item and posts a status-bar notification when its id
 * differs from the one last stored in the "common_data" preferences. onCreate builds the
 * notification and a pending intent to ActiveDetailAct, then starts MessageThread. MessageThread
 * waits five seconds, calls getNews, then sleeps ten minutes per round until onDestroy clears
 * isRunning and interrupts it. getNews sends its request on a separate short-lived thread, so each
 * round's result goes into the shared fields hotsid and title and into preferences rather than
 * being returned. While the "reminder" preference is true no notification is posted, but the
 * newest id is still recorded.
 */
package com.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dormelio.R;
import com.dormelio.activity.ActiveDetailAct;

import org.json.JSONObject;

public class HotsService extends Service {

	/**
	 * The tag reads NoticeService, so this service's log lines share one tag with the other two
	 * polling services.
	 */
	private String tag = "NoticeService";
	/**
	 * Checked by MessageThread before each fetch; no code in this class assigns it again, so every
	 * round fetches.
	 */
	private boolean updatehots = true;
	private SharedPreferences sp;

	/**
	 * Written by the worker thread in getNews; still null when onCreate puts it into the first
	 * intent.
	 */
	private String hotsid = null;

	private MessageThread messageThread = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	// 通知栏消息
	private int messageNotificationID = 700;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	/**
	 * Message codes read by the inner handler: UPDATE_OK shows a toast and Noticestart starts an
	 * UpdateData thread.
	 */
	public static final int Noticestart = 0x00;
	public static final int UPDATE_OK = 0x01;
	private View dialoaglayout;
	private Dialog dialog;
	private String title;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(tag, ">>>>>>>>>>onBind()");
		return null;

	}

	@Override
	public void onCreate() {
		// Same preference file the other services use; this class reads and writes hot_versionid,
		// hotsid, hotstitle and reminder in it.
		sp = getSharedPreferences("common_data", MODE_PRIVATE);

		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = "新消息";
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 点击的意图ACTIVITY
		messageIntent = new Intent();
		messageIntent.setClass(HotsService.this, ActiveDetailAct.class);
		messageIntent.putExtra("myhot", "2");
		messageIntent.putExtra("id", hotsid);// 活动id
		messageIntent.putExtra("title", title);// 标题

		// Request code 1 with FLAG_UPDATE_CURRENT means a later getActivity call with the same
		// code and an equal intent updates this PendingIntent's extras instead of creating
		// another.
		messagePendingIntent = PendingIntent.getActivity(HotsService.this, 1,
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
	 * 获取服务器活动数据
	 */
	public void getNews() {
		// Runs on MessageThread; when offline the round is skipped and the next try comes about
		// ten minutes later.
		boolean netConnection = HttpUtil
				.isNetworkAvailable(getApplicationContext());
		if (netConnection) {
			new Thread() {
				@SuppressWarnings("static-access")
				@Override
				public void run() {

					HttpUtil httpUtil = new HttpUtil(getApplicationContext());

					String responseJSONStr;

					// mod=2 is what separates this request from NewsService, which posts mod=1 to
					// the same endpoint.
					String param = "mod=2";
					try {
						responseJSONStr = httpUtil.postAccessServer("http://app.carclub.example/clients/findNewsid", param);

						if (StringUtil.isNotBlank(responseJSONStr)) {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							// Only state 99 counts as success; another state, a blank body or any
							// exception leaves the preferences untouched.
							if (jsonObject.getInt("state") == 99) {
								hotsid = jsonObject.getString("newsid");
								// Example: stored "15" and server returns "15": nothing happens.
								// Server returns "16": notify unless muted, then store "16", so
								// the same id never notifies twice.
								if (!sp.getString("hot_versionid", "").equals(hotsid))// 判断活动id和sp里存的id是否一致
								{
									// A true reminder mutes notifications; the default false means
									// notifications are shown when the key was never written.
									if (!sp.getBoolean("reminder", false)) // 接收取消标识未false
																			// 接收
									{
										title = jsonObject.getString("title");
										messageNotification.setLatestEventInfo(HotsService.this, "车友之家", 
												title,messagePendingIntent);

										// Reusing the fixed id 700 replaces any earlier activity
										// notification instead of stacking a new one.
										messageNotificatioManager.notify(messageNotificationID, messageNotification);

										messageIntent = new Intent();

										messageIntent.setClass(HotsService.this,ActiveDetailAct.class);
										messageIntent.putExtra("myhot", "2");
										// hotstitle and hotsid are saved only when a notification
										// is posted, unlike hot_versionid below.
										sp.edit().putString("hotstitle", title).commit();
										sp.edit().putString("hotsid", hotsid).commit();
										// The rebuilt intent carries only the myhot extra and is
										// used by the next round's notification, since this
										// round's has already been posted.
										messagePendingIntent = PendingIntent.getActivity(
														HotsService.this, 1, messageIntent,
														PendingIntent.FLAG_UPDATE_CURRENT);
										
									}
									// Recorded even when muted, so turning the reminder back on
									// does not announce an item already seen.
									sp.edit().putString("hot_versionid", hotsid).commit();
								}
							}
						}
					} catch (Exception e) {

					}
				}
			}.start();
		}
	}

	/**
	 * Stops the polling thread; other services and activities in the process keep running.
	 */
	@Override
	public void onDestroy() {
		// Clearing the flag alone could leave the thread asleep for up to ten minutes; the
		// interrupt ends the sleep so the loop condition is rechecked and the loop exits.
		messageThread.isRunning = false;
		messageThread.interrupt();
		super.onDestroy();
	}

	class MessageThread extends Thread {
		/** 线程执行标志 */

		public boolean isRunning = true;

		@Override
		public void run() {
			// Each pass waits 5000 ms, optionally fetches, then waits 600000 ms, so fetches start
			// roughly every 10 minutes 5 seconds.
			while (isRunning) {
				try {
					Thread.sleep(5000);

					if (updatehots) {

						getNews();
					}
					Thread.sleep(600000);
				} catch (InterruptedException e) {

				}
			}
		}

		/**
		 * Built when MessageThread is constructed in onCreate on the main thread, so this Handler
		 * is bound to the main looper.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {

				case UPDATE_OK:
					Toast.makeText(HotsService.this, "服务器返回错误,稍后请重试",
							Toast.LENGTH_SHORT).show();
					break;
				case Noticestart:
					new UpdateData().start();
					break;

				default:
					break;
				}
			}

		};

		private Messenger localMessenger = new Messenger(handler);

		public String getServerMessage() {

			// 返回结果

			return "YES!";
		}

		public void onStart(Intent intent, int startid) {

			Log.i(tag, ">>>>>>>>>>onStart()");
		}

		class UpdateData extends Thread {

			@Override
			public void run() {

				Log.i(tag, ">>>>>>>>>> running");
			}
		}

	}
}
