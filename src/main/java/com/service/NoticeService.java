/*
 * Fetches a text for the user's city from the server and stores it as a Notice record. It also
 * posts a notification with sound leading to NoticeAct and raises an unread counter. This happens
 * whenever DateUtil.getNowtime differs from the value stored under "daylimit" and the hour is
 * between 6 and 22. onCreate prepares the notification and starts MessageThread, which checks
 * those conditions every ten minutes and calls getServerMessage. That method sends the request on
 * a worker thread, which checks daylimit again, then writes the record, the marker and
 * newsNoticeNum and broadcasts "newsNotice". onDestroy stops the loop through
 * MessageThread.onDestroy.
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
import android.os.Messenger;
import android.util.Log;

import basic.dao.BaseDao;
import basic.util.DateUtil;
import basic.util.HttpUtil;
import basic.util.StringUtil;

import com.entity.Notice;
import com.dormelio.R;
import com.dormelio.activity.NoticeAct;

import java.util.Date;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @Description: 通知服务
 * @Title: NoticeService.java
 */
public class NoticeService extends Service {

	private String tag = "NoticeService";// 标签
	private SharedPreferences sp;// 共享参数
	private MessageThread messageThread = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	// 通知栏弹出
	private int messageNotificationID = 1500;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	public static final int Noticestart = 0x00;
	public static final int UPDATE_OK = 0x01;
	public boolean netConnection;
	private String usid;
	private String userid;
	private JSONTokener jsonTokenerLimit;
	private HttpResponse responseLimit;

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
		messageNotification.tickerText = "新消息";
		// Unlike the two other services, this notification plays the default sound.
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 点击的意图ACTIVITY
		messageIntent = new Intent(NoticeService.this, NoticeAct.class);
		

		// Request code 0 and flags 0; the intent has no extras, so nothing needs updating.
		messagePendingIntent = PendingIntent.getActivity(NoticeService.this, 0,
				messageIntent, 0);

		messageThread = new MessageThread();
		// 开启线程
		messageThread.isRunning = true;
		messageThread.start();

		// 设置点后自动清除
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Delegates to MessageThread.onDestroy, which clears isRunning and interrupts the sleep.
		messageThread.onDestroy();
		super.onDestroy();
	}

	class MessageThread extends Thread {
		/** 线程执行标志 */

		public boolean isRunning = true;

		@Override
		public void run() {

			while (isRunning) {

				try {

					// getHours gives the local hour and the range is inclusive, so 6:00 through
					// 22:59 pass. Example: hour 22 fetches, hour 23 waits for a later round.
					Date currDate = new Date(System.currentTimeMillis());

					/*
					 * 更新时间判断 不等于当前 并在6-22点范围内, 每天提醒一次
					 */
					if (!(DateUtil.getNowtime().equals(sp.getString("daylimit",
							""))) && (6 <= currDate.getHours() && currDate.getHours() <= 22)) // 系统时间的小时
					{
						// The return value is ignored; the work finishes asynchronously on the
						// worker thread.
						getServerMessage();// 获取同步
					}
					// Once daylimit holds the current value, each ten-minute check only compares
					// strings.
					Thread.sleep(600000);// 10分钟获取一次信息
				} catch (InterruptedException e) {

					// onDestroy's interrupt also lands here, so stopping the service sends
					// UPDATE_OK to the handler.
					handler.sendEmptyMessage(UPDATE_OK);
					e.printStackTrace();
				}
			}
		}

		// 更新消息循环
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				// Only Noticestart is acted on; UPDATE_OK from the interrupted loop falls through
				// to default.
				switch (msg.what) {
				case Noticestart:
					new UpdateData().start();
					break;
				default:
					break;
				}
			}
		};

		private Messenger localMessenger = new Messenger(handler);

		/**
		 * messageThread is this same thread, so clearing its flag and interrupting here end the
		 * run loop.
		 */
		public void onDestroy() {

			Log.i(tag, "线程结束");
			messageThread.isRunning = false;
			interrupt();
		}

		public String getServerMessage() {

			String limittime = "";

			String limitcity = sp.getString("logcity", "");
			// Falls back to a fixed city name when logcity is missing or empty, so the request
			// always names a city.
			if ("".equals(limitcity)) {
				limitcity = "北京";
			}

			final String prarm = "cityname=" + limitcity;
			// When offline nothing is sent and daylimit stays unchanged, so the next ten-minute
			// check retries.
			netConnection = HttpUtil.isNetworkAvailable(NoticeService.this);
			if (netConnection) {
				new Thread() {

					@Override
					public void run() {
						HttpUtil httpUtil = new HttpUtil(
								getApplicationContext());

						String responseJSONStr = httpUtil
								.postAccessServer("http://app.carclub.example/clients/limit", prarm);
						if (StringUtil.isNotBlank(responseJSONStr)) {
							try {

								JSONObject jsonObjectLimit = new JSONObject(
										responseJSONStr);

								// getString turns a numeric state into text, so both 99 and "99"
								// in the JSON pass.
								if ("99".equals(jsonObjectLimit
										.getString("state"))) {
									// If an earlier worker stored the marker after this round's
									// outer check, this second check stops the Notice from being
									// saved twice.
									if (!(DateUtil.getNowtime().equals(sp
											.getString("daylimit", "")))) {

										BaseDao basedao = new BaseDao<Notice>(
												getApplicationContext());
									
										
										// 限行提示
										String limittime = jsonObjectLimit
												.getString("today");
										Notice notice = new Notice();
										notice.setTime(DateUtil.getNowtime()); // 消息保存时间
										notice.setContent(limittime); // 消息内容
										basedao.save(notice); // 消息保存

										// The marker is written only after a successful response,
										// so a failed round is retried on the next check.
										sp.edit()
												.putString("daylimit",
														DateUtil.getNowtime())
												.commit();
										messageNotification.setLatestEventInfo(NoticeService.this, "车友之家",
														limittime,
														messagePendingIntent);
										// The fixed id 1500 keeps this apart from the news (100)
										// and activity (700) notifications.
										messageNotificatioManager.notify(messageNotificationID, messageNotification);
										
											messageIntent = new Intent(NoticeService.this,NoticeAct.class);
										
										messagePendingIntent = PendingIntent.getActivity(NoticeService.this,
														0,
														messageIntent,
														0);

										// Raises the counter by one for each saved notice, for
										// example 0 to 1, then 1 to 2. The broadcast lets
										// receivers of "newsNotice" reread it.
										int i = sp.getInt("newsNoticeNum", 0);
										sp.edit()
												.putInt("newsNoticeNum", i += 1)
												.commit();
										sendBroadcast(new Intent("newsNotice"));

									}
								}
							} catch (JSONException e) {

							}

						}

					}
				}.start();
			}
			return limittime;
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
