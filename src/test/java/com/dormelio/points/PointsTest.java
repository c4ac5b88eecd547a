/*
 * End-to-end tests of the points screens: balance, rules, the service grid, the mall, product
 * detail, the cart, exchange to a shipping address, and the address form. Each test logs in where
 * needed and seeds rows on the test server or in the local BaseDao cart table. It then drives
 * activities by clicks and checks screen text, started intents, server rows and balances. Cart
 * rows written by inCart match what the detail screen saves, so the cart and address screens can
 * be tested without going through the mall. addAddress drives the province, city and county
 * pickers in order and waits for the form to close.
 */
package com.dormelio.points;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.dormelio.R;
import com.dormelio.activity.AddShipAddressAct;
import com.dormelio.activity.IntegralInquiryAct;
import com.dormelio.activity.LoginAct;
import com.dormelio.activity.MyPointsAct;
import com.dormelio.activity.PointsDetailAct;
import com.dormelio.activity.PointsHistoryAct;
import com.dormelio.activity.PointsMallAct;
import com.dormelio.activity.PointsRulesAct;
import com.dormelio.activity.PointsServiceAct;
import com.dormelio.activity.ShippingAddressAct;
import com.dormelio.activity.ShoppingCartAct;
import com.entity.Points;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import basic.dao.BaseDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsTest extends PointsAppTest {

    /**
     * Every Points row in the local cart table; the empty where clause selects all rows.
     */
    private List<Points> cart() {
        return new BaseDao<Points>(app).findAllByWhere(Points.class, "");
    }

    /** A cart row of product p2 (30 blue beans, 300 points) as PointsDetailAct saves it. */
    private void inCart(int num) {
        // One cart line costs 30 blue beans or 300 points per unit, times num;
        // exchangeCartToNewAddress uses num 2 for 60 beans.
        Points p = new Points();
        p.setPointsid("p2");
        p.setName("头枕靠垫");
        p.setCredit("300");
        p.setBlueMeat("30");
        p.setExpire("2027-12-31");
        p.setImgurl("http://files.motorsite.example/upload/img?id=p2");
        p.setNum(num);
        new BaseDao<Points>(app).save(p);
    }

    private void address(Map<String, Object> u) {
        // A server address row owned by u with every other field set to "1", enough for the
        // address list to show one selectable row.
        Map<String, Object> a = new java.util.HashMap<String, Object>(Map.of("guid", u.get("guid")));
        for (String k : "ReceiveName PCC Detail Phone IsDefault ProvinceID CityID CountyID ZipCode".split(" ")) {
            a.put(k, "1");
        }
        rows("points", "addresses").add(a);
    }

    @Test
    public void myPointsShowsBalance() {
        // Sets the balance on the user map after login; the screen must then show a value ending
        // in 1200.
        login().put("Integral", 1200);
        MyPointsAct a = open(MyPointsAct.class, null);
        waitFor(() -> text(a, R.id.tv_my_points).endsWith("1200"));
    }

    @Test
    public void pointsRulesOpenOneGroupAtATime() {
        ExpandableListView lv = open(PointsRulesAct.class, null).findViewById(R.id.ExpandableListViewTest);
        // Expanding group 1 must collapse group 0, so only one rule group is open at a time.
        lv.expandGroup(0);
        lv.expandGroup(1);
        assertTrue(lv.isGroupExpanded(1) && !lv.isGroupExpanded(0));
    }

    @Test
    public void integralInquiryTitledByExtra() {
        // The title extra is a string resource id, not text.
        IntegralInquiryAct a = open(IntegralInquiryAct.class, new Intent().putExtra("title", R.string.airport));
        assertEquals(app.getString(R.string.airport), text(a, R.id.tv_title));
    }

    @Test
    public void pointsServiceAsksLoginForCart() {
        PointsServiceAct a = open(PointsServiceAct.class, null);
        GridView g = a.findViewById(R.id.gv_providerservice);
        // With no login, position 1 must start LoginAct while position 0 opens PointsMallAct
        // directly.
        g.performItemClick(null, 1, 1);
        assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
        g.performItemClick(null, 0, 0);
        assertEquals(PointsMallAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void browseMallCategoryAndOpenProduct() {
        login();
        PointsMallAct a = open(PointsMallAct.class, null);
        ListView lv = a.findViewById(R.id.lv_pointsmall);
        // Five products unfiltered; picking category row 0 narrows the list to two, with p2's name
        // first, and tapping that row must pass id p2.
        waitFor(() -> count(lv) == 5);
        a.findViewById(R.id.lt_kind).performClick();
        pick(ShadowDialog.getLatestDialog(), 0);
        waitFor(() -> count(lv) == 2);
        assertEquals("头枕靠垫", text(row(lv, 0), R.id.tv_name));
        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals("p2", nextStarted().getStringExtra("id"));
    }

    @Test
    public void productDetailAddsToCart() {
        login();
        PointsDetailAct a = open(PointsDetailAct.class, new Intent().putExtra("id", "p2"));
        waitFor(() -> "头枕靠垫".equals(text(a, R.id.tv_pointName)));
        // The cart row is written before the click returns, then ShoppingCartAct is started.
        a.findViewById(R.id.btn_Convertible_car).performClick();
        assertEquals("p2", cart().get(0).getPointsid());
        assertEquals(ShoppingCartAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exchangeCartToNewAddress() {
        Map<String, Object> u = login();
        // Worked numbers: 100 beans and 2 units at 30 beans give 总计:60; after the exchange 100 −
        // 60 = 40 remain, and the history row shows 60.
        u.put("BlueBean", 100);
        inCart(2);
        ShoppingCartAct cartAct = open(ShoppingCartAct.class, null);
        waitFor(() -> "总计:60".equals(text(cartAct, R.id.tv_totalScore)));
        cartAct.findViewById(R.id.btn_Exchange).performClick();
        // The same intent is used twice: first to reach the address list and add an address, later
        // to reopen the list and choose it.
        Intent toAddress = nextStarted();
        open(ShippingAddressAct.class, toAddress).findViewById(R.id.btn_right_title).performClick();
        // Province row 0, city row 0 and county row 1 are stored joined by commas as PCC.
        addAddress(open(AddShipAddressAct.class, nextStarted()), "建国路1号", new int[] { R.id.tv_province, 0 }, new int[] { R.id.tv_city, 0 }, new int[] { R.id.tv_county, 1 });
        assertEquals("北京市,北京市,朝阳区", rows("points", "addresses").get(0).get("PCC"));
        ShippingAddressAct ship = open(ShippingAddressAct.class, toAddress);
        ListView lv = ship.findViewById(R.id.lv_testDrive);
        waitFor(() -> count(lv) == 1);
        row(lv, 0).findViewById(R.id.ck_shipping).performClick();
        // Runs posted main-thread work so the checked address is taken into account before
        // confirm.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ship.findViewById(R.id.btn_confirm).performClick();
        // The balance drop, the emptied cart and the return to ShoppingCartAct all come before the
        // history is checked.
        waitFor(() -> server.State.num(u.get("BlueBean")) == 40);
        waitFor(() -> cart().isEmpty());
        assertEquals(ShoppingCartAct.class.getName(), nextStarted().getComponent().getClassName());
        PointsHistoryAct h = open(PointsHistoryAct.class, null);
        ListView hl = h.findViewById(R.id.history_list);
        waitFor(() -> count(hl) == 1);
        assertEquals("60", text(row(hl, 0), R.id.tv_hisCredit));
    }

    @Test
    public void pointsPaymentOnlyForPaidMembers() {
        Map<String, Object> u = login();
        // With UserTypeInt 3 and no paid flag the exchange-mode group stays hidden; after setPaid
        // a fresh cart shows it, and A2 prices the single unit in points: 1 × 300 = 300.
        u.put("UserTypeInt", 3);
        inCart(1);
        ShoppingCartAct unpaid = open(ShoppingCartAct.class, null);
        waitFor(() -> "总计:30".equals(text(unpaid, R.id.tv_totalScore)));
        assertEquals(android.view.View.GONE, unpaid.findViewById(R.id.rap_exchange_mode).getVisibility());
        server.State.setPaid((String) u.get("guid"));
        ShoppingCartAct paid = open(ShoppingCartAct.class, null);
        waitFor(() -> paid.findViewById(R.id.rap_exchange_mode).getVisibility() == android.view.View.VISIBLE);
        paid.findViewById(R.id.A2).performClick();
        waitFor(() -> "总计:300".equals(text(paid, R.id.tv_totalScore)));
    }

    @Test
    public void exchangeOverBalanceIsRefused() {
        Map<String, Object> u = login();
        // 10 beans against one unit at 30: confirm must show the shortage alert and leave both the
        // balance and the cart row untouched.
        u.put("BlueBean", 10);
        inCart(1);
        address(u);
        ShippingAddressAct ship = open(ShippingAddressAct.class, new Intent().putExtra("type", 2));
        ListView lv = ship.findViewById(R.id.lv_testDrive);
        waitFor(() -> count(lv) == 1);
        row(lv, 0).findViewById(R.id.ck_shipping).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ship.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您的蓝豆不足".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(10, server.State.num(u.get("BlueBean")));
        assertEquals(1, cart().size());
    }

    @Test
    public void addressWithoutPhoneIsRefused() {
        login();
        AddShipAddressAct add = open(AddShipAddressAct.class, null);
        ((EditText) add.findViewById(R.id.ed_name)).setText("小王");
        ((EditText) add.findViewById(R.id.ed_address)).setText("建国路1号");
        // Name and street but no phone: a phone toast appears and no row is saved.
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("points", "addresses").isEmpty());
    }

    @Test
    public void provincePickedAgainClearsCityAndCounty() {
        login();
        // Picking province row 1 after a full Beijing pick must blank city and county, giving
        // "上海市,," and an empty CityID.
        addAddress(open(AddShipAddressAct.class, null), "南京路1号",
                new int[] { R.id.tv_province, 0 }, new int[] { R.id.tv_city, 0 }, new int[] { R.id.tv_county, 1 }, new int[] { R.id.tv_province, 1 });
        assertEquals("上海市,,", rows("points", "addresses").get(0).get("PCC"));
        assertEquals("", rows("points", "addresses").get(0).get("CityID"));
    }

    /** Picks each {view, row} in the address form's pickers, types name, phone and street, and saves. */
    private void addAddress(AddShipAddressAct add, String street, int[]... picks) {
        // The latest dialog is captured before each click, so pick waits for the picker that this
        // click opens; picks run in the given order.
        for (int[] p : picks) {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            add.findViewById(p[0]).performClick();
            pick(d, p[1]);
        }
        ((EditText) add.findViewById(R.id.ed_name)).setText("小王");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13800138000");
        ((EditText) add.findViewById(R.id.ed_address)).setText(street);
        add.findViewById(R.id.btn_confirm).performClick();
        // Callers assert on the stored address only after the form has finished.
        waitFor(add::isFinishing);
    }
}
