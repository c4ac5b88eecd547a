/*
 * Runs owner-activation polling on a MessageThread, replacing any running thread each time the
 * service is started. Each loop pass asks OwnersActivationMgr to check activation for the stored
 * account. The manager reports on the thread's Handler: what 0 and 1 stop the loop, post a
 * notification, save a Notice, bump "newsNoticeNum", broadcast "newsNotice" and call
 * updateActivate, while what 2 only stops the loop. The handler reads the "common_data"
 * preferences and the notification fields that onStart prepares.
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
import android.util.Log;

import basic.dao.BaseDao;
import basic.util.DateUtil;

import com.entity.Notice;
import com.manager.OwnersActivationMgr;
import com.dormelio.R;
import com.dormelio.activity.NoticeAct;

import java.util.HashMap;
import java.util.Map;

public class ActivateService extends Service {
	private String tag = "BirthService";
	public MessageThread messageThread;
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
	private String birthmsg = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (messageThread != null) {
			messageThread.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// Stopping the previous thread first keeps a single polling loop alive when the service is
		// started again.
		if (messageThread != null) {
			messageThread.onDestroy();
		}
		messageThread = new MessageThread();

		sp = getSharedPreferences("common_data", MODE_PRIVATE);

		// 通知栏显示所用到的Notification的一些属性
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = "新消息";

		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// 点击通知后所跳转的页面
		messageIntent = new Intent(ActivateService.this, NoticeAct.class);
		messagePendingIntent = PendingIntent.getActivity(
				ActivateService.this, 0, messageIntent, 0);
		// 开始执行遍历消息的线程
		messageThread.isRunning = true;
		messageThread.start();
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		super.onStart(intent, startId);
	}

	public class MessageThread extends Thread {
		public boolean isRunning = true;

		/**
		 * 在此发送消息的时候一定要注意参数
		 */
		public Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Noticestart:
					// Clearing the flag without interrupting ends the loop only after the current
					// sleep, up to an hour later.
					messageThread.isRunning = false;
					messageNotification.setLatestEventInfo(
							ActivateService.this, "星辰汽车俱乐部", "恭喜您，车主激活成功！",
							messagePendingIntent);
					messageNotificatioManager.notify(messageNotificationID,
							messageNotification);
					BaseDao<Notice> basedao = new BaseDao<Notice>(
							getApplicationContext());
					Notice no = new Notice();
					no.setTime(DateUtil.getNowtime());
					no.setContent("恭喜您，车主激活成功！");
					basedao.save(no);
					// 通知新消息
					int num = sp.getInt("newsNoticeNum", 0);
					sp.edit().putInt("newsNoticeNum", num + 1).commit();
					Intent notnum = new Intent("newsNotice");
					sendBroadcast(notnum);
					// Setting "usertype" to true makes every later checkActivate return early, so
					// activation is not checked again.
					sp.edit().putBoolean("usertype", true).commit();
					//向服务端发送激活状态修改
					OwnersActivationMgr om=new OwnersActivationMgr(ActivateService.this);
					om.updateActivate();
					break;
				case UPDATE_OK:
					messageThread.isRunning = false;
					messageNotification.setLatestEventInfo(
							ActivateService.this, "星辰汽车俱乐部", "车主激活失败！",
							messagePendingIntent);
					messageNotificatioManager.notify(messageNotificationID,
							messageNotification);
					BaseDao<Notice> basedaoN = new BaseDao<Notice>(
							getApplicationContext());
					Notice n = new Notice();
					n.setTime(DateUtil.getNowtime());
					n.setContent("车主激活失败！");
					basedaoN.save(n);
					// 通知新消息
					int nn = sp.getInt("newsNoticeNum", 0);
					sp.edit().putInt("newsNoticeNum", nn + 1).commit();
					Intent nnum = new Intent("newsNotice");
					sendBroadcast(nnum);
					sp.edit().putBoolean("messageThread.isRunning", true)
							.commit();
					OwnersActivationMgr ow=new OwnersActivationMgr(ActivateService.this);
					ow.updateActivate();
					break;
				// Stops polling without a notice or a server update.
				case 2:
					messageThread.isRunning = false;
					break;
				}
			}
		};

		/**
		 * Checks immediately and then sleeps 1×60×60×1000 = 3,600,000 ms between passes. An
		 * interrupt from onDestroy cuts the sleep short, and the loop then exits because isRunning
		 * is already false.
		 */
		public void run() {
			while (isRunning) {
				try {
					checkActivate();
					// 每小时检查一次
					Thread.sleep(1 * 60 * 60 * 1000);
				} catch (InterruptedException e) {

				}
			}
		}

		// /线程销毁时使用
		public void onDestroy() {
			Log.i(tag, "线程结束");
			// When onStart calls this, the field still refers to the old thread because the
			// replacement is assigned afterwards, so the old loop is the one stopped.
			messageThread.isRunning = false;
			interrupt();
		}


		/**
		 * Returns early when no account is stored or "usertype" is true, which is also the default
		 * when the key is missing. A check therefore runs only for a saved account explicitly
		 * marked false.
		 */
		public void checkActivate() {
			sp = getSharedPreferences("common_data", MODE_PRIVATE);
			if ("".equals(sp.getString("acount", ""))
					|| sp.getBoolean("usertype", true)) {
				return;
			}
			Map<String, String> para = new HashMap<String, String>();
			para.put("userid", sp.getString("acount", ""));
			para.put("usid", sp.getString("usid", ""));
			OwnersActivationMgr activeMgr = new OwnersActivationMgr(ActivateService.this);
			activeMgr.checkActivate(para, handler);
		}
	}
}
