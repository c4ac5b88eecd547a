/*
 * Covers the tab host, the home page and the service hubs, checking which screens, services,
 * dialogs and broadcasts each action leads to. Most tests open an activity, act on it, and call
 * assertOpened, which drains the started queue, so each check in a loop sees only its own click.
 * Preferences are set before a screen opens wherever they decide which dialog appears. The tests
 * wait wherever a screen loads data from the server state.
 */
package com.dormelio.core;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormelio.R;
import com.dormelio.activity.*;
import com.entity.Guessyoulike;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab host, the home page, the hubs and the screens they open. */
public class HomeTest extends CoreAppTest {

    /**
     * Returns the grid index of the shortcut with this label, or -1 when none matches, so the
     * tests do not depend on tile order.
     */
    private int position(GridView gv, String label) {
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (label.equals(((Guessyoulike) gv.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tabHostSwitchesTabsAndStartsServices() {
        prefs().edit().putBoolean("limitinfo", false).commit();
        PremierAct a = open(PremierAct.class, null);
        assertEquals("首页", a.getTabHost().getCurrentTabTag());
        // The home button is checked last: the host starts on the home tab, so every step here
        // really switches tabs and the loop ends back on home.
        int[] buttons = {R.id.RadioButton1, R.id.RadioButton2, R.id.RadioButton3, R.id.RadioButton0};
        Class<?>[] tabs = {BxserviceAct.class, TravelServiceAct.class, PersonalAct.class, MainAct.class};
        for (int i = 0; i < 4; i++) {
            ((RadioButton) a.findViewById(buttons[i])).setChecked(true);
            Intent tab = shadowOf(shadowOf(a.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
            assertEquals(tabs[i].getName(), tab.getComponent().getClassName());
        }
        List<String> started = new ArrayList<>();
        // Drains every started service so the list holds all that opening the host started, in
        // order.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getAction());
        }
        // Exactly these three actions, in this order, with none repeated.
        assertEquals(List.of("noticeService", "hotsService", "newsService"), started);
    }

    @Test
    public void redDotFollowsUnreadNotices() {
        login();
        // One unread notice is stored before opening, so the dot starts out visible.
        prefs().edit().putInt("newsNoticeNum", 1).commit();
        PremierAct a = open(PremierAct.class, null);
        View dot = a.findViewById(R.id.iv_new_notice);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // A newsNotice broadcast carrying a notice extra hides the dot, and one without the extra
        // shows it again.
        app.sendBroadcast(new Intent("newsNotice").putExtra("notice", ""));
        waitFor(() -> dot.getVisibility() == View.GONE);
        app.sendBroadcast(new Intent("newsNotice"));
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void updatePromptOpensDownload() {
        ((Map<String, Object>) ((Map<String, Object>) server.State.data("core").get("versions")).get("android")).put("version", "3.5");
        open(PremierAct.class, null);
        waitFor(() -> alert() != null);
        assertTrue(shadowOf(alert()).getMessage().toString().contains("优化首页加载"));
        confirm();
        // Confirming must start a view Intent for the download address.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://files.motorsite.example/app/hym.apk", view.getDataString());
    }

    @Test
    public void promoPopupOpensActivities() {
        // isDialog true marks the intro overlay as already shown (see introOverlayShowsOnce), so
        // the latest dialog is the promotion popup.
        prefs().edit().putBoolean("isDialog", true).commit();
        open(PremierAct.class, null);
        // Waiting on the promo1 flag gives the popup time to appear before the latest dialog is
        // read.
        waitFor(() -> prefs().getBoolean("promo1", false));
        dialog().findViewById(R.id.iv_logo).performClick();
        assertOpened(ActiveAct.class);
    }

    @Test
    public void backAsksBeforeExit() {
        PremierAct a = open(PremierAct.class, null);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确认退出吗？", shadowOf(alert()).getMessage().toString());
        // The negative button must dismiss the prompt and leave the host running.
        tap(android.app.AlertDialog.BUTTON_NEGATIVE);
        assertFalse(alert().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void overlappingRequestsEachReachTheirOwnCallback() {
        String[] got = new String[2];
        // Both requests go through the same RequestTask instance and are in flight together; each
        // callback writes only its own slot.
        basic.util.RequestTask.getInstance().requestBase(app, "http://app.dealer-portal.example/clients/findProvince", "",
                r -> got[0] = r);
        basic.util.RequestTask.getInstance().PostBase(app, "http://app.carservice.example/clients/findVer",
                Map.of("name", "android"), r -> got[1] = r);
        waitFor(() -> got[0] != null && got[1] != null);
        assertTrue(got[0], got[0].contains("provinces"));
        // The second callback must not receive the province list, which would mean responses
        // crossed callbacks.
        assertFalse(got[1], got[1].contains("provinces"));
    }

    @Test
    public void homeShowsRestrictionAndWeather() {
        MainAct a = open(MainAct.class, null);
        waitFor(() -> text(a, R.id.tv_lowtemp).length() > 0);
        assertEquals("北京", text(a, R.id.tv_city));
        assertTrue(text(a, R.id.tv_limit).startsWith("北京今日"));
        assertTrue(text(a, R.id.tv_hightemp).endsWith("℃"));
        // Any of several conditions is accepted, so the check does not depend on which one the
        // server returns.
        assertTrue(List.of("晴", "多云", "阴", "晴转多云", "小雨").contains(text(a, R.id.tv_weather)));
        click(a, R.id.lt_weather);
        // The weather panel passes the shown city to the detail screen as the city extra.
        assertEquals("北京", assertOpened(WeatherDetailAct.class).getStringExtra("city"));
    }

    @Test
    public void weatherFailureOffersRetry() {
        // Removing the city from the server data makes the weather lookup fail.
        server.State.rows("core", "cities").removeIf(c -> "北京".equals(c.get("name")));
        MainAct a = open(MainAct.class, null);
        waitFor(() -> text(a, R.id.tv_failure).length() > 0);
        assertEquals("未知，请更新", text(a, R.id.tv_failure));
        // Tapping the failure text retries, and a second failure changes the message.
        click(a, R.id.tv_failure);
        waitFor(() -> text(a, R.id.tv_failure).equals("更新失败，请刷新"));
    }

    @Test
    public void shortcutGridOpensItsScreens() {
        MainAct a = open(MainAct.class, null);
        GridView gv = a.findViewById(R.id.gridviewhome);
        gv.performItemClick(null, position(gv, "交通标识"), 0);
        assertOpened(TrafficSignsAct.class);
        gv.performItemClick(null, position(gv, "预约试驾"), 0);
        // While logged out, a shortcut that needs an account opens the login screen, with loginkey
        // naming the target activity.
        assertEquals("TestDriveSpAct", assertOpened(LoginAct.class).getStringExtra("loginkey"));
        gv.performItemClick(null, position(gv, "添加更多"), 0);
        assertOpened(AddMoreAct.class);
    }

    @Test
    public void longPressHidesShortcutAndAddMoreBringsItBack() {
        GridView gv = open(MainAct.class, null).findViewById(R.id.gridviewhome);
        int n = gv.getAdapter().getCount();
        // The long-press listener must return true, consuming the press, and open a dialog with a
        // delete option.
        assertTrue(gv.getOnItemLongClickListener().onItemLongClick(gv, null, position(gv, "找加油站"), 0));
        dialog().findViewById(R.id.tv_del).performClick();
        assertEquals(-1, position(gv, "找加油站"));
        AddMoreAct m = open(AddMoreAct.class, null);
        ListView lv = m.findViewById(R.id.lv_function);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if ("找加油站".equals(((TextView) row.findViewById(R.id.tv_addtitile)).getText())) {
                row.findViewById(R.id.bt_add).performClick();
            }
        }
        // Adding an entry must close the add-more screen.
        assertTrue(m.isFinishing());
        GridView again = open(MainAct.class, null).findViewById(R.id.gridviewhome);
        assertEquals(n, again.getAdapter().getCount());
        // The count returns to n and the restored shortcut sits at n-2, just before the last tile.
        assertEquals(n - 2, position(again, "找加油站"));
    }

    @Test
    public void fixedAndAddedShortcutsOpenTheirScreens() {
        GridView gv = open(MainAct.class, null).findViewById(R.id.gridviewhome);
        gv.performItemClick(null, position(gv, "激活首保"), 0);
        assertOpened(InvoiceUploadAct.class);
        ListView lv = open(AddMoreAct.class, null).findViewById(R.id.lv_function);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if ("指示灯大全".equals(((TextView) row.findViewById(R.id.tv_addtitile)).getText())) {
                row.findViewById(R.id.bt_add).performClick();
            }
        }
        // A reopened home page must show the shortcut added from the list and route it to its
        // screen.
        GridView again = open(MainAct.class, null).findViewById(R.id.gridviewhome);
        again.performItemClick(null, position(again, "指示灯大全"), 0);
        assertOpened(IndicatorAct.class);
    }

    @Test
    public void introOverlayShowsOnce() {
        open(MainAct.class, null);
        assertTrue(dialog().isShowing());
        // Showing the overlay sets isDialog, which other tests set in advance to skip it.
        assertTrue(prefs().getBoolean("isDialog", false));
        dialog().findViewById(R.id.rl_dialog).performClick();
        assertFalse(dialog().isShowing());
        open(MainAct.class, null);
        // The second open adds no dialog, so the shown list still holds only the first overlay.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homeButtonsCallAndOpenScreens() {
        // Preset so no intro overlay is shown and the latest alert is the call prompt.
        prefs().edit().putBoolean("isDialog", true).commit();
        MainAct a = open(MainAct.class, null);
        click(a, R.id.kefu);
        // The support button asks first; confirming starts an ACTION_CALL to the support number.
        confirm();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        click(a, R.id.sz);
        assertOpened(SetupAct.class);
        click(a, R.id.xxtz);
        assertOpened(NoticeAct.class);
        click(a, R.id.grzl);
        assertEquals("PersonCenterAct", assertOpened(LoginAct.class).getStringExtra("loginkey"));
    }

    @Test
    public void ownerServicesHubOpensEachScreen() {
        BxserviceAct a = open(BxserviceAct.class, null);
        click(a, R.id.img_dhfw);
        assertOpened(BlueSPLocationAct.class);
        click(a, R.id.img_zxxj);
        // Before login this icon opens the login screen, with loginkey naming its target.
        assertEquals("OnlineInquirySpAct", assertOpened(LoginAct.class).getStringExtra("loginkey"));
        // After logging in, the same icon must open its screen directly, as its entry in the table
        // below checks.
        login();
        Object[][] icons = {{R.id.img_jxscx, ProviderSearchAct.class}, {R.id.img_wbtc, WebViewAct.class},
                {R.id.img_zxxj, OnlineInquirySpAct.class}, {R.id.img_yysj, TestDriveSpAct.class},
                {R.id.img_yywb, ReservMaintainSpAct.class}, {R.id.img_pldf, ScoreSpAct.class},
                {R.id.img_yhxx, SpecialOffersGallonAct.class}, {R.id.img_cxss, InsuranceCountAct.class},
                {R.id.img_insurance_services, InsuranceServicesAct.class}, {R.id.img_wzcx, Web_IllegalAct.class},
                {R.id.img_yhgj, OilConsumptionAct.class}, {R.id.img_xxxx, LimitAct.class},
                {R.id.img_jfsc, PointsMallAct.class}, {R.id.img_dhc, ShoppingCartAct.class},
                {R.id.img_wdjf, MyPointsAct.class}, {R.id.img_cxzl, Web_carinfoAct.class},
                {R.id.img_jtbs, TrafficSignsAct.class}, {R.id.img_xdrk, DownloadBookAct.class},
                {R.id.img_zsddq, IndicatorAct.class}, {R.id.img_xwzx, NewsAct.class}, {R.id.img_rdhd, ActiveAct.class},
                {R.id.img_fjxx, Nearby_messageAct.class}, {R.id.img_fjcy, Nearby_ridersAct.class},
                {R.id.img_cygz, MyFriendAct.class}, {R.id.img_wbhd, BlogAct.class}, {R.id.iv_cable9, Cable9Act.class},
                {R.id.iv_fitting, FittingAct.class}, {R.id.iv_car_guide, CarGuideAct.class}};
        // Each click is checked at once, and assertOpened drains later starts, so one icon's
        // screens cannot satisfy the next.
        for (Object[] icon : icons) {
            click(a, (Integer) icon[0]);
            assertOpened((Class<?>) icon[1]);
        }
    }

    @Test
    public void lifeHelperHubOpensEachScreen() {
        TravelServiceAct a = open(TravelServiceAct.class, null);
        assertEquals("生活助手", text(a, R.id.tv_title));
        Object[][] thirdParty = {{R.id.img_xclx, Web_TravelAct.class}, {R.id.img_dzdp, Web_Review.class},
                {R.id.img_fcz, Web_veryzhunAct.class}, {R.id.img_guohang, Web_tuanAct.class}};
        for (Object[] icon : thirdParty) {
            click(a, (Integer) icon[0]);
            // Third-party entries first show a confirmation about the jump; only confirming opens
            // the web screen.
            assertTrue(shadowOf(alert()).getMessage().toString().startsWith("正在为您跳转至第三方商户"));
            confirm();
            assertOpened((Class<?>) icon[1]);
        }
        Object[][] icons = {{R.id.img_lsw, Web_LashouAct.class}, {R.id.img_ylw, Web_ElongAct.class},
                {R.id.img_daijia, EdriverStatementAct.class}, {R.id.img_gasstation, GasstationAct.class},
                {R.id.img_parking_nearby, ParkingNearbyAct.class}, {R.id.img_dhfw, BlueSPLocationAct.class},
                {R.id.img_wzcx, Web_IllegalAct.class}, {R.id.img_yhgj, OilConsumptionAct.class},
                {R.id.img_xxxx, LimitAct.class}, {R.id.img_cydt, LoginAct.class}, {R.id.img_wbhd, BlogAct.class}};
        for (Object[] icon : icons) {
            click(a, (Integer) icon[0]);
            assertOpened((Class<?>) icon[1]);
        }
        // Once the driver agreement is recorded, the same entry skips the statement screen.
        prefs().edit().putBoolean("agreeEdriver", true).commit();
        click(a, R.id.img_daijia);
        assertOpened(EdriverAct.class);
    }

    @Test
    public void personalCentreShowsProfileAndMenu() {
        PersonalAct a = open(PersonalAct.class, null);
        // While logged out, the login row is shown and its button opens the login screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_login).getVisibility());
        click(a, R.id.btn_login);
        assertOpened(LoginAct.class);
        Map<String, Object> u = login();
        u.put("Integral", 120);
        u.put("BlueBean", 7);
        // Points, beans and user type are seeded on the server user before a fresh screen opens
        // and loads them.
        u.put("UserTypeInt", 3);
        PersonalAct b = open(PersonalAct.class, null);
        waitFor(() -> text(b, R.id.tv_score).equals("120"));
        assertEquals("7", text(b, R.id.tv_blue_bean));
        assertEquals(View.GONE, b.findViewById(R.id.rl_login).getVisibility());
        Button type = b.findViewById(R.id.btn_user_type);
        // User type 3 gives this button label, and the button opens the member application.
        assertEquals("激活银卡会员", type.getText().toString());
        type.performClick();
        assertOpened(ApplyMemberAct.class);
        click(b, R.id.lt_integral_inquiry);
        // Both inquiry rows open the same screen, told apart by the title string resource passed
        // as an int extra.
        assertEquals(R.string.integralInquiry, assertOpened(IntegralInquiryAct.class).getIntExtra("title", 0));
        click(b, R.id.lt_landou);
        assertEquals(R.string.landouInquiry, assertOpened(IntegralInquiryAct.class).getIntExtra("title", 0));
        click(b, R.id.lt_setup);
        assertOpened(SetupAct.class);
    }

    @Test
    public void lifeToolTrafficSignsTile() {
        GridView gv = open(LifeToolAct.class, null).findViewById(R.id.gv_lifetool);
        // Tile position 2 is the traffic-signs entry.
        gv.performItemClick(null, 2, 2);
        assertOpened(TrafficSignsAct.class);
    }

    @Test
    public void activityListPagesAndOpensDetail() {
        // Eleven extra activities with ids "90" to "910" are stored, so that paging goes past two
        // full pages.
        for (int i = 0; i < 11; i++) {
            server.State.rows("core", "hots").add(Map.of("id", "9" + i, "createtime", "2023-01-01 10:0" + i, "title", "往期活动",
                    "summary", "", "content", "往期活动内容", "image", "", "status", 1));
        }
        ActiveAct a = open(ActiveAct.class, null);
        ListView lv = a.findViewById(R.id.lv_activeList);
        // The first page holds 10 rows.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        // AbsListView has no public getter for its scroll listener, so it is read by reflection to
        // simulate reaching the end.
        android.widget.AbsListView.OnScrollListener scroll = org.robolectric.util.ReflectionHelpers.getField(lv, "mOnScrollListener");
        for (int shown : new int[] {10, 20}) {
            // Reports every row as visible, as at the end of the list, and then an idle state,
            // which loads the next page. Ten shown gives 20 rows, and 20 shown gives min(21, 30) =
            // 21, so the server holds 21 activities in all.
            scroll.onScroll(lv, 0, shown, shown);
            scroll.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> lv.getAdapter().getCount() == Math.min(21, shown + 10));
        }
        lv.performItemClick(null, 0, 0);
        assertOpened(ActiveDetailAct.class);
        // The first row's id is saved under hotsid, and it is not one of the added rows.
        assertEquals("112", prefs().getString("hotsid", ""));
        // Opened with no extras, yet it must show the first row's activity.
        ActiveDetailAct d = open(ActiveDetailAct.class, null);
        waitFor(() -> text(d, R.id.tv_active_content).length() > 0);
        assertEquals("第12期车主活动：到店参与即可获得积分奖励。", text(d, R.id.tv_active_content));
        assertEquals("车主活动12", text(d, R.id.tv_activeinfo_title));
    }

    @Test
    public void usageLogCountsScreenViews() {
        open(Web_LashouAct.class, null);
        waitFor(() -> server.State.data("core").get("pv") != null);
        // Opening the web screen must record exactly one view under the pv counter keyed "99" on
        // the server.
        assertEquals(1, server.State.num(((Map<?, ?>) server.State.data("core").get("pv")).get("99")));
    }
}
