/*
 * Covers owner activation, membership payment and dealer choice against the data in server.State.
 * Each test logs a user in, drives one screen through clicks and typing, and then waits on the
 * server row it expects to change. Exceptions are the membership dialog and the dealer map, which
 * are read through their dialog views and the map's marker list. The spin and dealerPicked helpers
 * walk the province, city and dealer pickers in order, because each list depends on the previous
 * choice.
 */
package com.dormelio.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dormelio.R;
import com.dormelio.activity.ApplyAct;
import com.dormelio.activity.ApplyDealerAct;
import com.dormelio.activity.ApplyOverAct;
import com.dormelio.activity.PremierAct;
import com.dormelio.activity.ApplyMemberAct;
import com.dormelio.activity.MyDealerAct;
import com.dormelio.activity.OwnersActivationAct;
import com.dormelio.activity.SelectDealerAct;
import com.dormelio.activity.Web_ApplyAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MembershipTest extends AccountAppTest {

    @Test
    public void ownerActivation() {
        login(user("13800000001", "abc123"));
        OwnersActivationAct a = open(OwnersActivationAct.class, null);
        // The VIN block becomes visible only after the screen has loaded, so typing before this
        // wait would hit a hidden form.
        waitFor(() -> a.findViewById(R.id.lt_checkVin).getVisibility() == View.VISIBLE);
        type(a, R.id.ed_vin, "1234567890abcd");
        click(a, R.id.btn_next);
        waitFor(() -> prefs().getBoolean("usertype", false));
        // After an accepted VIN the only seeded user's activate value reaches 2, and the usertype
        // preference turns true.
        assertEquals(2, State.num(State.users().values().iterator().next().get("activate")));
    }

    @Test
    public void unknownVinFailsActivation() {
        Map<String, Object> u = login(user("13800000002", "abc123"));
        OwnersActivationAct a = open(OwnersActivationAct.class, null);
        waitFor(() -> a.findViewById(R.id.lt_checkVin).getVisibility() == View.VISIBLE);
        type(a, R.id.ed_vin, "00000000000000");
        click(a, R.id.btn_next);
        // A VIN the server rejects leaves activate at 1 and the user type unchanged at 1.
        waitFor(() -> State.num(u.get("activate")) == 1);
        assertEquals(1, State.num(u.get("UserTypeInt")));
    }

    /**
     * Opens ApplyAct with a blank page and clicks btn_order on every poll, because the membership
     * check is a server round trip. The helper stops once a screen start was requested or an alert
     * mentioning membership activation appears.
     */
    private ApplyAct homeCare() {
        ApplyAct a = open(ApplyAct.class, new Intent().putExtra("title", R.string.homeCare).putExtra("url", "about:blank"));
        waitFor(() -> {
            click(a, R.id.btn_order);
            // && binds tighter than ||, so the condition reads: a next activity exists, or (an
            // alert exists and its message matches).
            return shadowOf(app).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null
                    && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("激活会员");
        });
        return a;
    }

    @Test
    public void unpaidMemberIsSentToApplyMember() {
        // A user added with these arguments starts unpaid, so the home-care order shows the alert
        // instead of moving on.
        Map<String, Object> u = login(State.addUser("13800000002", "abc123", "代言人", 3));
        homeCare();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        started(ApplyMemberAct.class);
        assertEquals(0, State.num(u.get("IsPay")));
    }

    @Test
    public void paidMemberAppliesHomeCare() {
        Map<String, Object> u = login(State.addUser("13800000002", "abc123", "代言人", 3));
        // Marking the account paid lets the same click go straight to SelectDealerAct.
        State.setPaid((String) u.get("guid"));
        homeCare();
        started(SelectDealerAct.class);
        // started only checks the requested intent, so the screen is opened here to reach its map.
        SelectDealerAct s = open(SelectDealerAct.class, null);
        List<Marker> markers = markers(((MapView) s.findViewById(R.id.map)).getMap());
        waitFor(() -> !markers.isEmpty());
        // The info window of the first marker books at that dealer. The dealer is then looked up
        // by the marker's title, so that its id can be compared with the booking's DealerId.
        s.getInfoWindow(markers.get(0)).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !State.rows("booking", "bookings").isEmpty());
        Map<String, Object> d = State.find(State.rows("dealer", "dealers"), "name", markers.get(0).getTitle());
        assertEquals(d.get("id"), State.rows("booking", "bookings").get(0).get("DealerId"));
    }

    /**
     * Reads the markers through reflection from AMap's private markers field. A missing field
     * becomes an AssertionError, which the test reports as a failure.
     */
    @SuppressWarnings("unchecked")
    private List<Marker> markers(AMap map) {
        try {
            Field f = AMap.class.getDeclaredField("markers");
            f.setAccessible(true);
            return (List<Marker>) f.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void activateMembership() {
        login(State.addUser("13800000002", "abc123", "代言人", 3));
        ApplyMemberAct a = open(ApplyMemberAct.class, null);
        click(a, R.id.btn_apply_member);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_province).performClick();
        // Each picker shows its list only after the previous choice; taking the first entry three
        // times ends at dealer 101, which reaches Web_ApplyAct as dealerId.
        pick(0);
        d.findViewById(R.id.tv_city).performClick();
        pick(0);
        d.findViewById(R.id.tv_saler).performClick();
        pick(0);
        d.findViewById(R.id.btn_apply).performClick();
        assertEquals("101", started(Web_ApplyAct.class).getStringExtra("dealerId"));
        assertTrue(!d.isShowing());
    }

    @Test
    public void myDealers() {
        Map<String, Object> u = login(user("13800000002", "abc123"));
        // Map.of gives an immutable map, so it is copied into a HashMap that the server can change
        // or remove.
        State.rows("dealer", "favourites").add(new java.util.HashMap<>(Map.of("userid", u.get("guid"), "dealerId", "101")));
        MyDealerAct a = open(MyDealerAct.class, null);
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // The row view built by the adapter carries the favourite button; clicking it removes the
        // only favourite, so the table becomes empty.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_collection).performClick();
        waitFor(() -> State.rows("dealer", "favourites").isEmpty());
    }

    /**
     * Waits for a showing dialog that holds lv_spinner and clicks row pos. It then idles the main
     * looper so that the choice reaches the form before the next field is clicked.
     */
    private void spin(int pos) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner) != null);
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner);
        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.rl_sppiner).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the dealer application and picks the first province, city and dealer. */
    private ApplyDealerAct dealerPicked() {
        ApplyDealerAct a = open(ApplyDealerAct.class, null);
        click(a, R.id.tv_province);
        spin(0);
        click(a, R.id.tv_city);
        spin(0);
        click(a, R.id.tv_saler);
        spin(0);
        return a;
    }

    @Test
    public void dealerApplication() {
        Map<String, Object> u = login(State.addUser("13800000002", "abc123", "代言人", 3));
        ApplyDealerAct a = dealerPicked();
        click(a, R.id.btn_submit);
        started(PremierAct.class);
        // Submitting records dealer 101 as payDealer while IsPay stays 0: the application does not
        // mark the member paid.
        assertEquals("101", u.get("payDealer"));
        assertEquals(0, State.num(u.get("IsPay")));
    }

    @Test
    public void refusedDealerApplicationStaysOnTheForm() {
        Map<String, Object> u = login(State.addUser("13800000002", "abc123", "代言人", 3));
        ApplyDealerAct a = dealerPicked();
        // Ending the session on the server after the choices makes the submit come back with a
        // relogin message, and the form stays open.
        State.logout(u);
        click(a, R.id.btn_submit);
        waitToast("请重新登录");
        assertTrue(!a.isFinishing());
    }

    @Test
    public void cityPickedAgainClearsDealer() {
        Map<String, Object> u = login(State.addUser("13800000002", "abc123", "代言人", 3));
        ApplyDealerAct a = dealerPicked();
        // Picking the city again clears the chosen dealer, so the submit is refused with the
        // choose-a-dealer toast and payDealer is never set.
        click(a, R.id.tv_city);
        spin(0);
        click(a, R.id.btn_submit);
        waitToast("请选择经销商");
        assertEquals(null, u.get("payDealer"));
    }

    @Test
    public void verifyMemberCode() {
        Map<String, Object> u = login(State.addUser("13800000002", "abc123", "代言人", 3));
        ApplyOverAct a = open(ApplyOverAct.class, new Intent().putExtra("dealerId", "101"));
        type(a, R.id.ed_code, "TM20261215");
        click(a, R.id.btn_submit);
        // The code typed is stored as payNumber, but the order is reported unpaid, so IsPay stays
        // 0.
        waitToast("订单尚未支付");
        assertEquals("TM20261215", u.get("payNumber"));
        assertEquals(0, State.num(u.get("IsPay")));
    }
}
