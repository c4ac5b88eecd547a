/*
 * Drives the insurance screens under Robolectric against the server.State fixture: each test opens
 * an activity, fills fields or clicks views, follows the started intents with next(), and then
 * checks screen text or the rows the server stored. login seeds a user and writes its guid and
 * session to preferences before any screen that needs an account. next() blocks until a click has
 * started an activity, so it must come after that click and in the order the screens open. alert()
 * and queryType() read only the most recent dialog. Premium expectations are worked sums, noted
 * beside their assertions.
 */
package com.dormelio.insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormelio.AppTest;
import com.dormelio.R;
import com.dormelio.activity.InsurAct;
import com.dormelio.activity.InsuranceAct;
import com.dormelio.activity.InsuranceCalculateAct;
import com.dormelio.activity.InsuranceCommonAct;
import com.dormelio.activity.InsuranceCountAct;
import com.dormelio.activity.InsuranceServicesAct;
import com.dormelio.activity.InsuranceTelAct;
import com.dormelio.activity.Insurance_xubaoAct;
import com.dormelio.activity.InsurandceCountFocs;
import com.example.chinalife_lib.ClaimQueryStep1;
import com.example.chinalife_lib.ClaimQueryStep2;
import com.example.chinalife_lib.ClaimQueryStep3;
import com.example.chinalife_lib.PolicyQueryStep1;
import com.example.chinalife_lib.PolicyQueryStep2;
import com.example.chinalife_lib.ServiceGuide;
import com.sylarix.mobile.BaseLayoutShowActivity;
import com.sylarix.mobile.BaseWebViewActivity;
import com.sylarix.mobile.EditTextActivity;
import com.sylarix.mobile.widget.InputView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppTest, which supplies open, waitFor, nextStarted and prefs; every test and helper here
 * relies on them.
 */
public class InsuranceTest extends AppTest {

    /**
     * Creates a user and stores its guid under "acount" and its State.login session under "usid".
     * commit, unlike apply, writes synchronously, so the values are readable before the next
     * screen opens. The returned map lets tests compare the guid or add entries to it, as the
     * renewal test does with owner.
     */
    private Map<String, Object> login() {
        Map<String, Object> u = State.addUser("13800138000", "abc123", "小王", 1);
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", State.login(u)).commit();
        return u;
    }

    /**
     * Casts to TextView, so it also reads EditText fields, and it accepts any root: an activity
     * decor view, a dialog window or an adapter row. A missing id ends in a NullPointerException
     * rather than a null result.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Writes into the InputView's inner EditText directly; tapping that EditText would instead
     * open the full-screen input checked in fieldIsTypedInFullScreenInput.
     */
    private void type(Activity a, int id, String text) {
        ((InputView) a.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Delivers a single ACTION_UP at (1,1) straight to onTouchEvent with no ACTION_DOWN before it;
     * used where a view is triggered through touch handling rather than performClick.
     */
    private void tap(View v) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The next screen the app starts, waiting for the server's reply; it must be cls. */
    private <T extends Activity> T next(Class<T> cls) {
        // One-element array so the lambda can keep the intent it polls for; the same expression
        // both fetches the intent and tests it for null.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = nextStarted()) != null);
        // Fails when a different screen started than the one the test expects next.
        assertEquals(cls.getName(), i[0].getComponent().getClassName());
        // Opens the activity with the exact started intent, so its extras reach the new screen.
        return open(cls, i[0]);
    }

    /** The message of the framework's alert (AlertCustomDialog). */
    private String alert() {
        // Null before any dialog has been shown. Otherwise the latest dialog must contain
        // dialog_msg, or text() throws on the missing view.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : text(d.getWindow().getDecorView(), R.id.dialog_msg);
    }

    /** Picks the n-th query type from the query type dropdown. */
    private void queryType(Activity a, int n) {
        // Opens the dropdown by tapping the select view, then clicks zero-based item n of the
        // AlertDialog that tap produced.
        tap(((InputView) a.findViewById(R.id.QueryTypeCode)).getSelectView());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n);
    }

    @Test
    public void calculatorTotalsCoversByRatesAndListsRecord() {
        // A null intent opens the calculator with no extras.
        InsuranceCountAct act = open(InsuranceCountAct.class, null);
        ((EditText) act.findViewById(R.id.tv_buycar_money)).setText("100000");
        // Six-seat choice, cb_clssx, third party at the rb_dsf_ten level, and cb_bkmptyx, all set
        // before btn_begin computes.
        act.findViewById(R.id.rb_sixsin).performClick();
        act.findViewById(R.id.cb_clssx).performClick();
        act.findViewById(R.id.cb_dsf).performClick();
        act.findViewById(R.id.rb_dsf_ten).performClick();
        act.findViewById(R.id.cb_bkmptyx).performClick();
        act.findViewById(R.id.btn_begin).performClick();
        // 950 + (1547 + 746 + 458) * 0.7
        assertEquals("2875", text(act.getWindow().getDecorView(), R.id.ed_total));

        // The title button opens the saved records, which shows that btn_begin also stored a
        // record with its part amounts.
        act.findViewById(R.id.btn_right_title).performClick();
        InsurandceCountFocs records = next(InsurandceCountFocs.class);
        ListView lv = records.findViewById(R.id.lv_jilu);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("2875", text(row, R.id.tv_totalprice));
        assertEquals("1547", text(row, R.id.tv_chesunxian));
        assertEquals("458", text(row, R.id.tv_teyuexian));

        // Moving to rb_dsf_twenty changes both the third-party amount (746 to 924) and the
        // cb_bkmptyx amount (458 to 494) in the noted sums.
        act.findViewById(R.id.rb_dsf_twenty).performClick();
        act.findViewById(R.id.btn_begin).performClick();
        // 950 + (1547 + 924 + 494) * 0.7
        assertEquals("3025", text(act.getWindow().getDecorView(), R.id.ed_total));
        // After cb_clssx is unticked, only 924 stays under the multiplier, although cb_bkmptyx is
        // still ticked. 950 + 646.8 = 1596.8 is shown as 1596; the earlier 2875.7 and 3025.5
        // likewise drop their fractions, so totals are truncated, not rounded.
        act.findViewById(R.id.cb_clssx).performClick();
        act.findViewById(R.id.btn_begin).performClick();
        // 950 + 924 * 0.7
        assertEquals("1596", text(act.getWindow().getDecorView(), R.id.ed_total));
    }

    @Test
    public void calculatorLinksToCommonMattersAndPhoneList() {
        InsuranceCountAct act = open(InsuranceCountAct.class, null);
        // Opens the common-matters screen, whose WebView loads a bundled asset page.
        act.findViewById(R.id.tv_talchangshi).performClick();
        InsuranceCommonAct common = next(InsuranceCommonAct.class);
        assertEquals("file:///android_asset/insurance_common.html",
                shadowOf((android.webkit.WebView) common.findViewById(R.id.web_view)).getLastLoadedUrl());
        act.findViewById(R.id.tv_talgognsi).performClick();
        InsuranceTelAct tel = next(InsuranceTelAct.class);
        // The phone image starts a dial intent rather than an app activity, so nextStarted is read
        // directly; next() would fail its class check.
        tel.findViewById(R.id.img_patel).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0002", dial.getDataString());
    }

    @Test
    public void policyQueryShowsStoredPolicyAndKeepsHistory() {
        InsuranceServicesAct hub = open(InsuranceServicesAct.class, null);
        // The hub button leads to step one of the policy query.
        hub.findViewById(R.id.iv_insurance_services).performClick();
        PolicyQueryStep1 act = next(PolicyQueryStep1.class);
        type(act, R.id.PolicyNo, "PDAA201411010001");
        type(act, R.id.InsIdentifyNo, "110101198001011237");
        // nextStep sends the query, and next() waits for the server reply before the detail screen
        // starts.
        act.findViewById(R.id.nextStep).performClick();
        PolicyQueryStep2 detail = next(PolicyQueryStep2.class);
        // The detail sections are located by layout: layout2 holds the plate, layout1 the holder's
        // name and layout3 the premium total.
        View car = detail.findViewById(R.id.layout2);
        assertEquals("京A12345", text(car, R.id.text1));
        assertEquals("张伟", text(detail.findViewById(R.id.layout1), R.id.text3));
        assertEquals("合计保费3225元", text(detail.findViewById(R.id.layout3), R.id.text2));

        // A fresh step-one screen reads back the history that the successful query saved;
        // titleSave here opens that history list.
        PolicyQueryStep1 again = open(PolicyQueryStep1.class, null);
        again.findViewById(R.id.titleSave).performClick();
        AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
        // Exactly one entry exists after one query.
        assertEquals(1, history.getListView().getAdapter().getCount());
        // Choosing the entry refills both the policy number and the identity number.
        shadowOf(history).clickOnItem(0);
        assertEquals("PDAA201411010001", ((InputView) again.findViewById(R.id.PolicyNo)).getText());
        assertEquals("110101198001011237", ((InputView) again.findViewById(R.id.InsIdentifyNo)).getText());
    }

    @Test
    public void policyQueryWithWrongIdShowsServerRefusal() {
        PolicyQueryStep1 act = open(PolicyQueryStep1.class, null);
        type(act, R.id.PolicyNo, "PDAA201411010001");
        type(act, R.id.InsIdentifyNo, "110101198001019999");
        act.findViewById(R.id.nextStep).performClick();
        // The refusal arrives as the framework alert, so the wait polls alert() until the server
        // reply shows that message.
        waitFor(() -> "未查询到保单，请核对查询条件".equals(alert()));
        // No screen started, so the user stays on step one.
        assertNull(nextStarted());
    }

    /**
     * Two claims exist on this policy, so the list screen appears; the single-claim test below
     * goes straight to details instead.
     */
    @Test
    public void claimQueryListsSeveralClaimsAndOpensOne() {
        ClaimQueryStep1 act = open(ClaimQueryStep1.class, null);
        type(act, R.id.PolicyNo, "PDAA201411010001");
        type(act, R.id.InsIdentifyNo, "110101198001011237");
        act.findViewById(R.id.nextStep).performClick();
        ClaimQueryStep2 list = next(ClaimQueryStep2.class);
        ListView lv = list.findViewById(R.id.list_tile);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("RDAA201503020001", text(lv.getAdapter().getView(0, null, lv), R.id.text1));
        // The shadow's performItemClick runs the list's item listener for row 0.
        shadowOf(lv).performItemClick(0);
        ClaimQueryStep3 claim = next(ClaimQueryStep3.class);
        // Claim details are children of tab_content_scroll_layout. Child 1 is the loss section,
        // and child 1 of its layout1 holds the car-loss entry checked below.
        View loss = ((android.view.ViewGroup) claim.findViewById(R.id.tab_content_scroll_layout)).getChildAt(1);
        assertEquals("车损信息京B67890", text(((android.view.ViewGroup) loss.findViewById(R.id.layout1)).getChildAt(1), R.id.text1));
        assertEquals("630", text(((android.view.ViewGroup) loss.findViewById(R.id.layout1)).getChildAt(1), R.id.text2));
        assertEquals("碰撞", text(claim.findViewById(R.id.layout1), R.id.text6));
        // Child 3 of the same container holds the payment summary.
        assertEquals("已支付3130元", text(((android.view.ViewGroup) claim.findViewById(R.id.tab_content_scroll_layout)).getChildAt(3), R.id.text2));
    }

    @Test
    public void claimQueryFromHistoryWithOneClaimOpensItDirectly() throws Exception {
        ClaimQueryStep1 act = open(ClaimQueryStep1.class, null);
        // Writes a history row straight through the activity's ORM helper, so the history dialog
        // offers it without any earlier query.
        com.example.chinalife.bean.PolicyHistory h = new com.example.chinalife.bean.PolicyHistory();
        // Query type "2" is what makes the InsureName field visible once the entry is picked, as
        // asserted below.
        h.setQueryTypeCode("2");
        h.setPolicyNo("PYAA201503150002");
        h.setInsureName("王芳");
        h.setInsIdentifyNumber("310101198505052345");
        h.setCardNo("");
        act.getHelper().getDao(com.example.chinalife.bean.PolicyHistory.class).create(h);
        act.findViewById(R.id.titleSave).performClick();
        AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the last entry, which is where the test expects the row it just created.
        shadowOf(history).clickOnItem(history.getListView().getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, act.findViewById(R.id.InsureName).getVisibility());
        // This policy has one claim, so step one jumps to step three; next() fails if the list
        // screen opened instead.
        act.findViewById(R.id.nextStep).performClick();
        ClaimQueryStep3 claim = next(ClaimQueryStep3.class);
        assertEquals("3000", text(claim.findViewById(R.id.layout4), R.id.text10));
        assertEquals(2, ((ListView) claim.findViewById(R.id.list_common)).getAdapter().getCount());
    }

    @Test
    public void queryTypeIsLockedAndNameRequired() {
        ClaimQueryStep1 act = open(ClaimQueryStep1.class, null);
        // No dialog appears, which shows that the query type cannot be changed on the claim
        // screen.
        tap(((InputView) act.findViewById(R.id.QueryTypeCode)).getSelectView());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(act, R.id.PolicyNo, "PDAA201411010001");
        // Only the policy number is filled, so the empty required field raises the alert checked
        // next.
        act.findViewById(R.id.nextStep).performClick();
        assertTrue(alert(), alert().contains("不能为空"));
        // Idling the main looper runs any posted work, so the null check would also catch a screen
        // started after the alert.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void fieldIsTypedInFullScreenInput() {
        PolicyQueryStep1 act = open(PolicyQueryStep1.class, null);
        // Tapping the field's EditText starts EditTextActivity instead of editing in place.
        tap(((InputView) act.findViewById(R.id.PolicyNo)).getEditText());
        EditTextActivity input = next(EditTextActivity.class);
        ((EditText) input.findViewById(R.id.edittext)).setText("PDAA201411010001");
        // titleSave returns the text; the looper is idled so the result reaches the first screen
        // before the check.
        input.findViewById(R.id.titleSave).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("PDAA201411010001", ((InputView) act.findViewById(R.id.PolicyNo)).getText());
    }

    @Test
    public void serviceGuideOpensPagesAndLayouts() {
        InsuranceAct hub = open(InsuranceAct.class, null);
        // The service entry opens the service guide.
        hub.findViewById(R.id.service).performClick();
        ServiceGuide act = next(ServiceGuide.class);
        // layout3 opens a web page from the service_guide assets with its own title; layout1 opens
        // a layout screen, so the entries differ in their target activity.
        act.findViewById(R.id.layout3).performClick();
        BaseWebViewActivity page = next(BaseWebViewActivity.class);
        assertEquals("file:///android_asset/service_guide/service_guide_3.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("索赔材料", text(page.getWindow().getDecorView(), R.id.titleText));
        act.findViewById(R.id.layout1).performClick();
        BaseLayoutShowActivity shown = next(BaseLayoutShowActivity.class);
        assertEquals("报案须知", text(shown.getWindow().getDecorView(), R.id.titleText));
    }

    @Test
    public void newCarQuoteIsStoredWithComputedPremium() {
        // The stored quote must carry this user's guid and the sid taken from wb_sids.
        Map<String, Object> u = login();
        prefs().edit().putString("wb_sids", "101").commit();
        InsurAct hub = open(InsurAct.class, null);
        hub.findViewById(R.id.iv_xinche).performClick();
        InsuranceCalculateAct act = next(InsuranceCalculateAct.class);
        Spinner cars = act.findViewById(R.id.sp_cartype);
        // The car-type spinner is filled from a server reply, so the fields are typed only after
        // its adapter exists.
        waitFor(() -> cars.getAdapter() != null);
        ((EditText) act.findViewById(R.id.ed_name)).setText("小王");
        ((EditText) act.findViewById(R.id.ed_phone)).setText("13800138000");
        ((EditText) act.findViewById(R.id.ed_price)).setText("100000");
        act.findViewById(R.id.ck_chesun_xian).performClick();
        // third party picked, unticked, ticked again and picked again: still sent
        for (int id : new int[] { R.id.ck_three_xian, R.id.B3, R.id.ck_three_xian, R.id.ck_three_xian, R.id.B3 }) {
            act.findViewById(id).performClick();
        }
        // A post with no A option picked stops at a toast and sends nothing; picking A1 lets the
        // next post through.
        act.findViewById(R.id.btn_post).performClick();
        assertEquals("请选择交强险", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.A1).performClick();
        act.findViewById(R.id.btn_post).performClick();
        // The list is fetched once and then polled, so the wait depends on this list receiving the
        // stored quote. In the noted premium, 924 + 459 + 1088 = 2471, times 0.7 gives 1729.7, and
        // plus 950 gives 2679.7, stored as 2679.
        List<Map<String, Object>> quotes = State.rows("insurance", "quotes");
        waitFor(() -> quotes.size() == 1);
        Map<String, Object> q = quotes.get(0);
        // insuranceType joins the picked codes: B3 survives the untick and retick sequence, and C0
        // appears although no C option was clicked.
        assertEquals("A1,B3,C0", q.get("insuranceType"));
        assertEquals(u.get("guid"), q.get("userid"));
        assertEquals("101", q.get("sid"));
        // A new-car quote has status "0"; the renewal test expects "1".
        assertEquals("0", q.get("status"));
        // 950 + (924 + 459 + 1088) * 0.7
        assertEquals(2679, State.num(q.get("premium")));
    }

    @Test
    public void renewalQuoteShowsPlateAndSendsPrice() {
        Map<String, Object> u = login();
        // The owner entry is placed on the map returned by login; the plate shown below depends on
        // the server reading it from there.
        u.put("owner", new java.util.HashMap<String, Object>(Map.of("carno", "京A12345", "cartype", "星辰S3 2.0L 自动")));
        Insurance_xubaoAct act = open(Insurance_xubaoAct.class, null);
        EditText plate = act.findViewById(R.id.ed_cartype);
        // The plate arrives with an asynchronous reply, so the test waits for it.
        waitFor(() -> "京A12345".equals(plate.getText().toString()));
        // The owner's stored car type selects spinner position 2.
        assertEquals(2, ((Spinner) act.findViewById(R.id.sp_cartype)).getSelectedItemPosition());
        ((EditText) act.findViewById(R.id.ed_name)).setText("小王");
        ((EditText) act.findViewById(R.id.ed_phone)).setText("13800138000");
        ((EditText) act.findViewById(R.id.ed_price)).setText("150000");
        // A2 is the only option picked, with no B or C cover.
        act.findViewById(R.id.A2).performClick();
        act.findViewById(R.id.btn_post).performClick();
        List<Map<String, Object>> quotes = State.rows("insurance", "quotes");
        waitFor(() -> quotes.size() == 1);
        // The stored price is the typed 150000, the car type comes from the owner entry, and A2
        // alone gives a premium of 1100.
        assertEquals(150000, State.num(quotes.get(0).get("price")));
        assertEquals("1", quotes.get(0).get("status"));
        assertEquals("星辰S3 2.0L 自动", quotes.get(0).get("cartype"));
        assertTrue(State.num(quotes.get(0).get("premium")) == 1100);
    }
}
