/*
 * Drives the settings, reminder, city, help and statement screens under Robolectric, then checks
 * the preferences, toasts, dialogs, started intents and notifications that each action leaves. It
 * also covers the boot receiver and the push and reminder services. Each test builds its state
 * with the inherited helpers (login, prefs, open, click, runStarted, midday) and with the server's
 * State maps, and writes that data before it opens a screen. The four private helpers read
 * Robolectric shadows: the notification manager, the activity that a notification's content intent
 * targets, the local Notice table and the broadcasts the app has sent.
 */
package com.dormelio.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.dormelio.R;
import com.dormelio.activity.*;
import com.entity.Notice;
import com.service.ActivateService;
import com.service.BirthService;
import com.service.HotsService;
import com.service.NewsService;
import com.service.NoticeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import basic.dao.BaseDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the background services and the receivers. */
public class SettingsTest extends CoreAppTest {

    /**
     * Shadow of the app's notification manager, which lets a test count posted notifications or
     * fetch one by its id.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Class name of the component in the notification's saved content intent. The notification
     * needs a content PendingIntent whose intent names an explicit component; if it has none,
     * getComponent returns null and this call throws.
     */
    private String opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /**
     * Every stored Notice row, read through BaseDao with a null where clause. Callers read get(0),
     * so they expect only the notice under test to be stored.
     */
    private List<Notice> notices() {
        return new BaseDao<Notice>(app).findAllByWhere(Notice.class, null);
    }

    /**
     * True if any broadcast the app has sent so far had this action. Nothing here clears the
     * recorded list, so a broadcast sent earlier in the same test also counts.
     */
    private boolean broadcast(String action) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void settingsOpensItsPages() {
        SetupAct a = open(SetupAct.class, null);
        assertEquals("设置", text(a, R.id.tv_title));
        // Each row pairs a settings item id with the activity class that its click is expected to
        // start.
        Object[][] rows = {{R.id.rl_mzsm, StatementAct.class}, {R.id.rl_bzsm, HelpAct.class},
                {R.id.rl_txsz, ReminderSettingsAct.class}, {R.id.rl_czdxz, SetupCityAct.class}};
        for (Object[] row : rows) {
            click(a, (Integer) row[0]);
            assertOpened((Class<?>) row[1]);
        }
        // Before login, the change-password item and the relogin button both start LoginAct, and
        // only the loginkey extra tells them apart. After login() the same item starts
        // UpdatePwdAct directly.
        click(a, R.id.rl_ggmm);
        assertEquals("UpdatePwdAct", assertOpened(LoginAct.class).getStringExtra("loginkey"));
        click(a, R.id.btn_relogin);
        assertEquals("PremierAct", assertOpened(LoginAct.class).getStringExtra("loginkey"));
        login();
        click(a, R.id.rl_ggmm);
        assertOpened(UpdatePwdAct.class);
        click(a, R.id.rl_update_phone);
        assertOpened(UpdatePhoneAct.class);
    }

    @Test
    public void settingsSwitchesStoreFlags() {
        SetupAct a = open(SetupAct.class, null);
        // On a freshly opened screen the first click on the auto-login switch stores "0" and the
        // second stores "1".
        click(a, R.id.slipBtn_zddl);
        assertEquals("0", prefs().getString("autologinStr", ""));
        click(a, R.id.slipBtn_zddl);
        assertEquals("1", prefs().getString("autologinStr", ""));
        click(a, R.id.slipBtn_wzxx);
        assertTrue(prefs().getBoolean("LocationInformation", false));
    }

    @Test
    public void logoutEndsSession() {
        Map<String, Object> u = login();
        SetupAct a = open(SetupAct.class, null);
        click(a, R.id.btn_relogin);
        assertEquals("是否要注销登录?", String.valueOf(shadowOf(alert()).getMessage()));
        confirm();
        // The default "x" separates a missing acount key from an empty one, so the wait ends only
        // once logout has written the empty value. The usid, server-user and button checks come
        // after it.
        waitFor(() -> prefs().getString("acount", "x").isEmpty());
        assertEquals("", prefs().getString("usid", "x"));
        // Logout also clears usid in the server-side user map that login() returned.
        assertNull(u.get("usid"));
        assertEquals("登录", text(a, R.id.btn_relogin));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void versionCheckReportsLatestOrOffersUpdate() {
        SetupAct a = open(SetupAct.class, null);
        click(a, R.id.rl_bbgx);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        ((Map<String, Object>) ((Map<String, Object>) server.State.data("core").get("versions")).get("android")).put("version", "3.6");
        click(a, R.id.rl_bbgx);
        waitFor(() -> String.valueOf(shadowOf(alert()).getMessage()).startsWith("已有新版本"));
        confirm();
        // Confirming the dialog starts an intent whose data is the download address served with
        // the version.
        assertEquals("http://files.motorsite.example/app/hym.apk", nextStarted().getDataString());
    }

    @Test
    public void reminderSwitchesStoreFlags() {
        ReminderSettingsAct a = open(ReminderSettingsAct.class, null);
        // The reminder screen writes the same autologinStr key as SetupAct, and on a fresh screen
        // the first click also stores "0".
        click(a, R.id.autoLogin_slipBtn);
        assertEquals("0", prefs().getString("autologinStr", ""));
        click(a, R.id.birthInfo_slipBtn);
        assertTrue(prefs().getBoolean("birthinfo", false));
        click(a, R.id.reminder_slipBtn);
        assertTrue(prefs().getBoolean("reminder", false));
    }

    @Test
    public void residentCityIsStoredAndHomeReopened() {
        SetupCityAct blank = open(SetupCityAct.class, null);
        click(blank, R.id.bt_city);
        assertEquals("请选择正确的省市", ShadowToast.getTextOfLatestToast());
        // The stored city has no trailing 市, yet the city spinner is expected to select the entry
        // that ends with it.
        prefs().edit().putString("logprovince", "广东省").putString("logcity", "深圳").commit();
        SetupCityAct a = open(SetupCityAct.class, null);
        // Idling the main looper for a second lets the spinners' delayed setup run before the test
        // reads their selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "深圳市".equals(((Spinner) a.findViewById(R.id.sp_city)).getSelectedItem()));
        ((Spinner) a.findViewById(R.id.sp_province)).setSelection(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "杭州市".equals(((Spinner) a.findViewById(R.id.sp_city)).getSelectedItem()));
        click(a, R.id.bt_city);
        assertEquals("杭州", prefs().getString("logcity", ""));
        assertEquals("浙江省", prefs().getString("logprovince", ""));
        assertEquals("101210101", prefs().getString("cityid", ""));
        // Saving the city also starts PremierAct.
        assertOpened(PremierAct.class);
    }

    @Test
    public void helpAndStatementPagesShowTheirText() {
        HelpAct h = open(HelpAct.class, null);
        assertEquals("帮助说明", text(h, R.id.tv_title));
        assertTrue(text(h, R.id.tv_us).contains("可以随意更改首页快捷功能吗？"));
        StatementAct s = open(StatementAct.class, null);
        assertEquals("服务声明", text(s, R.id.tv_title));
        assertTrue(text(s, R.id.tv_us).contains("第一条 权利归属"));
    }

    @Test
    public void bootStartsTheServices() {
        login();
        prefs().edit().putBoolean("limitinfo", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        List<String> started = new ArrayList<>();
        // Drains every started-service intent. Each intent must be addressed to the app's own
        // package, and the actions are collected in the order the services were started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(app.getPackageName(), i.getPackage());
            started.add(i.getAction());
        }
        // The list comparison checks order as well as content, so it fails if boot starts these
        // four services in any other sequence.
        assertEquals(List.of("noticeService", "hotsService", "newsService", "activateService"), started);
    }

    @Test
    public void activationWatcherStoresNoticeAndRaisesCount() {
        Map<String, Object> u = login();
        // The test sets the server user's activate field to 2 and the local usertype flag to
        // false. ActivateService must then set usertype to true, add one notice, raise
        // newsNoticeNum to 1, broadcast newsNotice and post a notification that opens NoticeAct.
        u.put("activate", 2);
        prefs().edit().putBoolean("usertype", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runStarted(ActivateService.class, "activateService");
        waitFor(() -> prefs().getBoolean("usertype", false));
        assertEquals(1, prefs().getInt("newsNoticeNum", 0));
        assertEquals("恭喜您，车主激活成功！", notices().get(0).getContent());
        assertTrue(broadcast("newsNotice"));
        assertEquals(NoticeAct.class.getName(), opens(notifications().getAllNotifications().get(0)));
        // The user's inform field on the server is expected to reach 1 once the activation is
        // reported.
        waitFor(() -> server.State.num(u.get("inform")) == 1);
    }

    @Test
    public void birthdayGreetingOnTheDay() {
        Map<String, Object> u = login();
        midday();
        // LocalDate.toString gives the ISO date of today, so the birthday matches whatever day the
        // test runs.
        u.put("Birthday", LocalDate.now().toString());
        u.put("RealName", "李明");
        prefs().edit().putBoolean("birthinfo", false).commit();
        open(PremierAct.class, null);
        runStarted(BirthService.class, "birthService");
        waitFor(() -> prefs().getInt("newsNoticeNum", 0) == 1 && broadcast("newsNotice"));
        assertTrue(notices().get(0).getContent().startsWith("尊敬的会员李明您好:今天是您的生日"));
        // Exactly one notification is expected, the greeting.
        assertEquals(1, notifications().size());
    }

    @Test
    public void hotAndNewsPushOpenTheirDetails() {
        open(PremierAct.class, null);
        runStarted(HotsService.class, "hotsService");
        runStarted(NewsService.class, "newsService");
        // Waits until both pushes have arrived: two notifications plus both stored ids. The
        // notification under id 700 must open ActiveDetailAct, and the one under id 100 must open
        // NewsDetailAct and carry the news title as its text.
        waitFor(() -> notifications().size() == 2 && "204".equals(prefs().getString("newsShareid", ""))
                && "112".equals(prefs().getString("hotsid", "")));
        assertEquals("112", prefs().getString("hotsid", ""));
        assertEquals("车主活动12", prefs().getString("hotstitle", ""));
        assertEquals(ActiveDetailAct.class.getName(), opens(notifications().getNotification(700)));
        assertEquals(NewsDetailAct.class.getName(), opens(notifications().getNotification(100)));
        assertEquals("新闻资讯4", String.valueOf(notifications().getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void stoppedPushServicesLeaveTheOpenScreenWorking() {
        SetupAct a = open(SetupAct.class, null);
        // Each service is created, given one start command and destroyed while SetupAct stays
        // open. The following click checks that the screen still starts HelpAct afterwards.
        Robolectric.buildService(HotsService.class).create().startCommand(0, 1).destroy();
        Robolectric.buildService(NewsService.class).create().startCommand(0, 1).destroy();
        click(a, R.id.rl_bzsm);
        assertOpened(HelpAct.class);
    }

    @Test
    public void mutedPushPostsNothingButMarksSeen() {
        // With reminder set to true, HotsService still records the item id in hot_versionid but
        // posts no notification.
        prefs().edit().putBoolean("reminder", true).commit();
        open(PremierAct.class, null);
        runStarted(HotsService.class, "hotsService");
        waitFor(() -> "112".equals(prefs().getString("hot_versionid", "")));
        assertEquals(0, notifications().size());
    }

    @Test
    public void dailyRestrictionNoticeForResidentCity() {
        midday();
        // The restriction notice follows logcity, so the stored notice must begin with the city
        // name that was set here.
        prefs().edit().putBoolean("limitinfo", false).putString("logcity", "杭州").commit();
        open(PremierAct.class, null);
        runStarted(NoticeService.class, "noticeService");
        waitFor(() -> prefs().getInt("newsNoticeNum", 0) == 1 && broadcast("newsNotice"));
        assertTrue(notices().get(0).getContent().startsWith("杭州"));
        assertEquals(NoticeAct.class.getName(), opens(notifications().getAllNotifications().get(0)));
    }
}
