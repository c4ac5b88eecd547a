/*
 * Robolectric tests of the car tools: the fuel consumption calculator with its saved history, the
 * traffic sign and indicator light grids, city driving restrictions, a long-travel booking sent to
 * the server, and the flight tools' check-in page. The helpers read a TextView's text from a view
 * or from an activity. hint returns the message of the latest AlertDialog, or an empty string when
 * no AlertDialog was shown.
 */
package com.dormelio.tools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.AppTest;
import com.dormelio.R;
import com.dormelio.activity.FlightToolsAct;
import com.dormelio.activity.IndicatorAct;
import com.dormelio.activity.LimitAct;
import com.dormelio.activity.LongTravelAct;
import com.dormelio.activity.OilConsumptionAct;
import com.dormelio.activity.OilHistoryListAct;
import com.dormelio.activity.TrafficSignsAct;
import com.dormelio.activity.Web_tuanAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ToolsTest extends AppTest {

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(android.app.Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /**
     * The latest AlertDialog stays the same until another one is shown, so each hint() check must
     * follow the action that shows its dialog.
     */
    private String hint() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    @Test
    public void fuelCalculatorSavesResultListsItThenDeletes() {
        OilConsumptionAct act = open(OilConsumptionAct.class, null);
        ((EditText) act.findViewById(R.id.ed_oil_ltime)).setText("10000");
        ((EditText) act.findViewById(R.id.ed_oil_btime)).setText("10500");
        ((EditText) act.findViewById(R.id.ed_oil_bnum)).setText("40");
        ((EditText) act.findViewById(R.id.ed_oil_price)).setText("7.5");
        // Worked numbers: 10500 - 10000 gives 500 km, and 40 / 500 × 100 gives 8.00 per 100 km;
        // 8.00 × 7.5 gives a cost of 60.00 per 100 km.
        act.findViewById(R.id.btn_result).performClick();
        assertEquals("计算成功, 百公里油耗为8.00, 百公里费用为60.00", hint());
        // After a successful result, the second reading 10500 has moved into ed_oil_ltime.
        assertEquals("10500", text(act, R.id.ed_oil_ltime));

        // The title's right button opens the history with one saved record: consumption 8.00 and
        // mileage 500.0, the distance shown as a double.
        act.findViewById(R.id.btn_right_title).performClick();
        OilHistoryListAct history = open(OilHistoryListAct.class, nextStarted());
        ListView lv = history.findViewById(R.id.oil_itemlist);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("8.00", text(row, R.id.consumption));
        assertEquals("500.0", text(row, R.id.mileage));
        // Deleting asks for confirmation, and the positive button removes the row. A fresh history
        // screen with nothing stored then shows 没有历史信息.
        row.findViewById(R.id.oil_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        open(OilHistoryListAct.class, null);
        assertEquals("没有历史信息", hint());
    }

    @Test
    public void fuelCalculatorRefusesNoDistance() {
        // Equal readings give 10500 - 10500 = 0 km. This is refused with a toast before anything
        // is stored, so no Oilconsumpion row exists.
        OilConsumptionAct act = open(OilConsumptionAct.class, null);
        ((EditText) act.findViewById(R.id.ed_oil_ltime)).setText("10500");
        ((EditText) act.findViewById(R.id.ed_oil_btime)).setText("10500");
        ((EditText) act.findViewById(R.id.ed_oil_bnum)).setText("40");
        ((EditText) act.findViewById(R.id.ed_oil_price)).setText("7.5");
        act.findViewById(R.id.btn_result).performClick();
        assertEquals("请输入正确的行驶里程", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, new basic.dao.BaseDao<com.entity.Oilconsumpion>(app).findAllByWhere(com.entity.Oilconsumpion.class, "").size());
    }

    @Test
    public void trafficSignsOfPickedCategory() {
        TrafficSignsAct act = open(TrafficSignsAct.class, null);
        GridView grid = act.findViewById(R.id.gv_signs);
        // The grid starts with three signs; rb_jinling switches to a category of two, with 禁止通行
        // first.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        act.findViewById(R.id.rb_jinling).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("禁止通行", ((HashMap<?, ?>) grid.getAdapter().getItem(0)).get("name"));
        // Clicking position 1 opens a dialog naming that sign, 禁止鸣喇叭.
        grid.performItemClick(null, 1, 1);
        assertEquals("禁止鸣喇叭", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_signsname)).getText().toString());
    }

    @Test
    public void drivingRestrictionOfPickedCity() {
        LimitAct act = open(LimitAct.class, null);
        // A filled tv_limit_time marks the first city's rules as loaded; tv_one then shows 1和6 and
        // tv_Sunday shows 不限行.
        waitFor(() -> !text(act, R.id.tv_limit_time).isEmpty());
        assertEquals("1和6", text(act, R.id.tv_one));
        assertEquals("不限行", text(act, R.id.tv_Sunday));
        act.findViewById(R.id.tv_limit_cityname).performClick();
        // The city picker is an AlertDialog titled 请选择城市！. Item 1 is 天津 and item 2 is clicked,
        // which gives 杭州: tv_one becomes 1和9, the scope text changes and city_limit in the
        // preferences records the choice.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "请选择城市！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("天津", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> text(act, R.id.tv_one).equals("1和9"));
        assertEquals("绕城高速以内区域", text(act, R.id.tv_limit_scope));
        assertEquals("杭州", prefs().getString("city_limit", ""));
    }

    @Test
    public void longTravelRequestIsStoredAsBooking() {
        // Logs a user in by hand, with the same preference keys that SocialAppTest.as writes, and
        // stores dealer id 101, which the booking must carry as DealerId.
        java.util.Map<String, Object> u = server.State.addUser("13800138000", "abc123", "小王", 4);
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", server.State.login(u))
                .putString("dealerNearName", "北京东华星辰汽车销售服务有限公司").putString("dealerNearId", "101").commit();
        LongTravelAct act = open(LongTravelAct.class, null);
        // Picks row 1 of the car spinner, waits until the car text is no longer 全新途胜 and keeps
        // that text, because the booking must send the same series.
        act.findViewById(R.id.tv_cartype).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner) != null);
        ListView cars = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner);
        cars.getAdapter().getView(1, null, cars).findViewById(R.id.rl_sppiner).performClick();
        waitFor(() -> !"全新途胜".equals(text(act, R.id.tv_cartype)));
        String car = text(act, R.id.tv_cartype);
        ((TextView) act.findViewById(R.id.tv_time)).setText(java.time.LocalDate.now().plusDays(3).toString());
        ((EditText) act.findViewById(R.id.ed_phone)).setText("13800138000");
        ((EditText) act.findViewById(R.id.ed_carnum)).setText("京A12345");
        ((EditText) act.findViewById(R.id.ed_name)).setText("王明");
        ((EditText) act.findViewById(R.id.ed_mileage)).setText("30000");
        // The date is three days ahead, in the yyyy-MM-dd form that LocalDate.toString gives.
        act.findViewById(R.id.btn_submit).performClick();
        // The list is fetched once and then waited on. Waiting on its size only works if rows
        // returns a list that gets the new booking added to it.
        java.util.List<java.util.Map<String, Object>> bookings = server.State.rows("booking", "bookings");
        waitFor(() -> bookings.size() == 1);
        assertEquals("5", bookings.get(0).get("OrderType"));
        assertEquals("101", bookings.get(0).get("DealerId"));
        assertEquals("王明", bookings.get(0).get("UserName"));
        assertEquals(car, bookings.get(0).get("CarSeries"));
    }

    @Test
    public void indicatorLightsShowTheirMeaning() {
        IndicatorAct act = open(IndicatorAct.class, null);
        GridView grid = act.findViewById(R.id.gv_signs);
        waitFor(() -> grid.getAdapter() != null);
        // Four lights are shown; position 1 opens a dialog with that light's full description.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals("冷却液温度过高，请停车降温并检查冷却液",
                ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_descn)).getText().toString());
    }

    @Test
    public void flightToolsOpensAirCheckInPage() {
        FlightToolsAct act = open(FlightToolsAct.class, null);
        act.findViewById(R.id.iv_air_check_in).performClick();
        Web_tuanAct web = open(Web_tuanAct.class, nextStarted());
        // The check-in page counts as opened when the WebView's last loaded URL is
        // SysParam.guohang.
        assertEquals(basic.param.SysParam.guohang,
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
