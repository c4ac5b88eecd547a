/*
 * Covers the points and offer screens: offer lists, surprise-day gifts, lounge and service
 * bookings, the driver coupon, and the invoice upload and account flow. Each test is checked
 * against the tables the server state keeps under its offer and booking data. Forms are filled
 * through small helpers. setText types into a field, spin opens a spinner dialog and taps a row,
 * fillBooking types the contact fields and confirms each date dialog, and typeInvoice and
 * fillInvoice fill the invoice form. spin and clickOk idle the main looper after their click, so
 * the screen has handled the choice before the next step runs.
 */
package com.dormelio.points;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dormelio.R;
import com.dormelio.activity.AirportAct;
import com.dormelio.activity.AirportRecordAct;
import com.dormelio.activity.AirportSuccessAct;
import com.dormelio.activity.Cable9Act;
import com.dormelio.activity.Cable9ServiceAct;
import com.dormelio.activity.DecreaseAct;
import com.dormelio.activity.EdriverAct;
import com.dormelio.activity.EdriverStatementAct;
import com.dormelio.activity.FreeDeliveryCarAct;
import com.dormelio.activity.FreeTestingAct;
import com.dormelio.activity.InvioceUserInfoAct;
import com.dormelio.activity.InvoiceConfirmAct;
import com.dormelio.activity.InvoiceInfoAct;
import com.dormelio.activity.InvoicePostAct;
import com.dormelio.activity.InvoicePostNoOwnerAct;
import com.dormelio.activity.InvoiceSuccessRegiAct;
import com.dormelio.activity.InvoiceUploadAct;
import com.dormelio.activity.InvoicecodeAct;
import com.dormelio.activity.OneExclusiveAct;
import com.dormelio.activity.PicturePreviewAct;
import com.dormelio.activity.PreferentialAct;
import com.dormelio.activity.PrivilegeInfoAct;
import com.dormelio.activity.SelectNearDealerAct;
import com.dormelio.activity.SpecialInfoAct;
import com.dormelio.activity.SpecialOffersAct;
import com.dormelio.activity.SpecialOffersGallonAct;
import com.dormelio.activity.SurpriseDayAct;
import com.entity.Incoice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferTest extends PointsAppTest {

    /**
     * Casts the view found under id, so the id must name an EditText or the call throws.
     */
    private void setText(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Picks row i of the spinner dialog that tapping view id opens. */
    private void spin(android.app.Activity a, int id, int i) {
        // The dialog that was latest before the tap is kept so the wait can tell the new spinner
        // dialog apart from one left by an earlier pick.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner) != null);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner), i).findViewById(R.id.rl_sppiner).performClick();
        // Idling lets the row's click handler and the work it posts finish before the caller reads
        // the picked label or opens another picker.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A logged-in user whose dealer was picked on SelectNearDealerAct. */
    private void userNearDealer() {
        // Writes the dealerNear keys that forms read for the picked dealer, so those forms start
        // with dealer 101 without going through SelectNearDealerAct.
        login();
        prefs().edit().putString("dealerNearName", "北京东华星辰汽车销售服务有限公司").putString("dealerNearProvince", "北京市")
                .putString("dealerNearCity", "北京市").putString("dealerNearId", "101").commit();
    }

    /** Name, phone and plate typed; a day two days on picked in the date dialog of each field in days. */
    private void fillBooking(android.app.Activity a, int plate, int... days) {
        setText(a, R.id.ed_name, "王小明");
        setText(a, R.id.ed_phone, "13800138000");
        setText(a, plate, "京A12345");
        // Each id opens a dialog that clickOk confirms. With no ids passed, no dialog is touched.
        for (int id : days) {
            a.findViewById(id).performClick();
            clickOk(ShadowDialog.getLatestDialog());
        }
    }

    /**
     * Sets a date dialog to two days after today before confirming, so the booked day lies ahead
     * of the current date. Any other dialog is only confirmed through its positive button.
     */
    private void clickOk(Dialog d) {
        if (d instanceof DatePickerDialog) {
            LocalDate day = LocalDate.now().plusDays(2);
            ((DatePickerDialog) d).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        }
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Grid tile 2 starts the nearby offer list, whose seven offers must run from the nearest
     * dealer to the farthest. Choosing the fourth coupon type narrows the list to two offers with
     * a set title on top. That offer's detail screen must show one entry in lt_mobs.
     */
    @Test
    public void offersNearSortedByDistanceAndFiltered() {
        ((GridView) open(PreferentialAct.class, null).findViewById(R.id.gv_preferential)).performItemClick(null, 2, 2);
        SpecialOffersGallonAct a = open(SpecialOffersGallonAct.class, nextStarted());
        ListView lv = a.findViewById(R.id.lv_list);
        waitFor(() -> count(lv) == 7);
        assertEquals("北京东华星辰汽车销售服务有限公司", text(row(lv, 0), R.id.tv_providerName));
        assertEquals("广州天河星辰4S店", text(row(lv, 6), R.id.tv_providerName));
        a.findViewById(R.id.tv_couponType).performClick();
        // clickOnItem counts from zero, so 3 picks the fourth coupon type of the alert's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        waitFor(() -> count(lv) == 2 && "购车送保养".equals(text(row(lv, 0), R.id.tv_title)));
        row(lv, 0).findViewById(R.id.lt_special).performClick();
        SpecialInfoAct info = open(SpecialInfoAct.class, nextStarted());
        assertEquals(1, ((LinearLayout) info.findViewById(R.id.lt_mobs)).getChildCount());
    }

    /**
     * Opened for saler 101, the list first shows one offer of the default kind. The repair tab
     * replaces it with the dealer's repair offer, and tapping that offer opens PrivilegeInfoAct
     * with its description.
     */
    @Test
    public void dealerOffersByKind() {
        SpecialOffersAct a = open(SpecialOffersAct.class, new Intent().putExtra("salerid", "101").putExtra("salername", "东华"));
        ListView lv = a.findViewById(R.id.lv_preferential_list);
        waitFor(() -> count(lv) == 1 && "全车打蜡八折".equals(text(row(lv, 0), R.id.tv_speName)));
        a.findViewById(R.id.rb_weixiu).performClick();
        waitFor(() -> "首保工时费全免".equals(text(row(lv, 0), R.id.tv_speName)));
        lv.performItemClick(row(lv, 0), 0, 0);
        PrivilegeInfoAct info = open(PrivilegeInfoAct.class, nextStarted());
        assertEquals("新车首次保养免工时费", text(info, R.id.tv_info));
    }

    /** Logs in and opens the surprise day, once its three gifts are listed. */
    private SurpriseDayAct giftsListed() {
        login();
        // The surprise flag is committed before the screen is created, as in every surprise-day
        // test here.
        prefs().edit().putBoolean("surprise", true).commit();
        SurpriseDayAct a = open(SurpriseDayAct.class, null);
        // The list view is null-checked first, so the wait holds until the view exists as well as
        // its three rows.
        waitFor(() -> a.findViewById(R.id.lv_pointsmall) != null && count(a.findViewById(R.id.lv_pointsmall)) == 3);
        return a;
    }

    /**
     * The third gift's button starts disabled. The first claim stores one claim and shows a
     * dialog. A second tap on the same row view is answered with the already-claimed toast, no
     * second claim is stored, and the button ends up disabled.
     */
    @Test
    public void claimSurpriseGiftOnce() {
        SurpriseDayAct a = giftsListed();
        ListView lv = a.findViewById(R.id.lv_pointsmall);
        assertTrue(!row(lv, 2).findViewById(R.id.btn_surprise).isEnabled());
        View first = row(lv, 0);
        first.findViewById(R.id.btn_surprise).performClick();
        // Both conditions are awaited so that the second tap comes only after the first claim is
        // stored and answered.
        waitFor(() -> rows("offer", "claims").size() == 1 && ShadowDialog.getLatestDialog() != null);
        first.findViewById(R.id.btn_surprise).performClick();
        waitFor(() -> "您已经领取过该礼品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("offer", "claims").size());
        assertTrue(!row(lv, 0).findViewById(R.id.btn_surprise).isEnabled());
    }

    /**
     * Blanking deadLine on the first gift in the server data makes the claim end in the failure
     * toast. After that the static loading field in Common must be null.
     */
    @Test
    public void failedClaimClosesTheLoadingDialog() {
        SurpriseDayAct a = giftsListed();
        rows("offer", "gifts").get(0).put("deadLine", "");
        row(a.findViewById(R.id.lv_pointsmall), 0).findViewById(R.id.btn_surprise).performClick();
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ReflectionHelpers.getStaticField(com.common.Common.class, "loading"));
    }

    /**
     * With the gifts table emptied before the screen opens, the screen toasts that the event is
     * over. The thread snapshot then checks that the load left no looping worker.
     */
    @Test
    public void noGiftsSaysTheEventEndedWithoutLeavingAThread() {
        rows("offer", "gifts").clear();
        prefs().edit().putBoolean("surprise", true).commit();
        Set<Thread> before = threads();
        open(SurpriseDayAct.class, null);
        waitFor(() -> "亲，活动已结束，过几天再来试试呦！".equals(ShadowToast.getTextOfLatestToast()));
        assertNoWorkerLooping(before);
    }

    /**
     * A paid user with 250 points and two free uses picks a province, an airport and the second
     * lounge, adds two guests and books with the cable9 box ticked. Two lounge rows are stored and
     * 100 points are taken, leaving 150. Both the success screen and the record list show two
     * rows, and a reopened form shows one free use left.
     */
    @Test
    public void bookLoungeAndSeeRecords() {
        Map<String, Object> u = login();
        server.State.setPaid((String) u.get("guid"));
        u.put("Integral", 250);
        AirportAct a = open(AirportAct.class, null);
        waitFor(() -> text(a, R.id.tv_freeNum).contains("2次"));
        int[] pickers = { R.id.tv_province, R.id.tv_airport, R.id.tv_lounges };
        for (int id : pickers) {
            // The dialog that was latest before the tap is handed to pick together with the row
            // index, 1 for the lounge and 0 for the other two pickers.
            Dialog d = ShadowDialog.getLatestDialog();
            a.findViewById(id).performClick();
            pick(d, id == R.id.tv_lounges ? 1 : 0);
        }
        a.findViewById(R.id.btn_plus).performClick();
        a.findViewById(R.id.btn_plus1).performClick();
        setText(a, R.id.ed_phone, "13800138000");
        ((CheckBox) a.findViewById(R.id.ck_cable9)).setChecked(true);
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rows("offer", "lounges").size() == 2);
        // The user map that login returned is read back, so the deduction is seen on the same
        // object whose Integral was set to 250.
        assertEquals(150, server.State.num(u.get("Integral")));
        // peekNextStartedActivity leaves the intent queued, so nextStarted can still take it on
        // the following line.
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        AirportSuccessAct ok = open(AirportSuccessAct.class, nextStarted());
        assertEquals(2, count(ok.findViewById(R.id.lv_testDrive)));
        AirportRecordAct rec = open(AirportRecordAct.class, null);
        waitFor(() -> count(rec.findViewById(R.id.lv_testDrive)) == 2);
        AirportAct again = open(AirportAct.class, null);
        waitFor(() -> text(again, R.id.tv_freeNum).contains("1次"));
    }

    /**
     * With UserTypeInt set to 3, the lounge form shows zero free uses and refuses the plus button
     * with a toast. Cable9Act keeps its state layout hidden.
     */
    @Test
    public void unpaidUserStoppedAtMemberGate() {
        login().put("UserTypeInt", 3);
        Cable9Act c = open(Cable9Act.class, null);
        AirportAct a = open(AirportAct.class, null);
        waitFor(() -> text(a, R.id.tv_freeNum).contains("0次"));
        a.findViewById(R.id.btn_plus).performClick();
        assertEquals("您只有0次免费预约次数", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, c.findViewById(R.id.lt_cable_state).getVisibility());
    }

    /**
     * A one-to-one booking with a picked consultant is stored as order type 3, with that
     * consultant and dealer 101 taken from the preferences.
     */
    @Test
    public void bookOneToOneWithConsultant() {
        userNearDealer();
        OneExclusiveAct a = open(OneExclusiveAct.class, null);
        fillBooking(a, R.id.ed_carnum, R.id.tv_time);
        pickConsultant(a);
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rows("booking", "bookings").size() == 1);
        Map<String, Object> b = rows("booking", "bookings").get(0);
        assertEquals("3", b.get("OrderType"));
        assertEquals("李静", b.get("ConsultantName"));
        assertEquals("101", b.get("DealerId"));
    }

    /** Picks the second consultant (李静) of the form's dealer. */
    private void pickConsultant(OneExclusiveAct a) {
        // Ticks the check box of the dialog's second row. The label taking that consultant's name
        // shows the choice was applied to the form.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.tv_choose_consultant).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        ((CheckBox) row(lv, 1).findViewById(R.id.ck_choose)).setChecked(true);
        waitFor(() -> "李静".equals(text(a, R.id.tv_choose_consultant)));
    }

    /**
     * The form is built through a controller so it can be paused while SelectNearDealerAct picks
     * dealer 102, then resumed. The booking must carry the new dealer and an empty consultant name
     * instead of the consultant picked under dealer 101.
     */
    @Test
    public void consultantOfTheOldDealerIsNotSentWithANewDealer() {
        userNearDealer();
        ActivityController<OneExclusiveAct> c = Robolectric.buildActivity(OneExclusiveAct.class,
                new Intent().setClassName(app, OneExclusiveAct.class.getName())).setup();
        OneExclusiveAct a = c.get();
        fillBooking(a, R.id.ed_carnum, R.id.tv_time);
        pickConsultant(a);
        a.findViewById(R.id.tv_dealer).performClick();
        // Pausing before the picker opens and resuming after it has saved lets the form go through
        // onResume with the new dealer preferences in place.
        c.pause();
        SelectNearDealerAct near = open(SelectNearDealerAct.class, nextStarted());
        spin(near, R.id.tv_province, 0);
        spin(near, R.id.tv_city, 0);
        spin(near, R.id.tv_saler, 1);
        near.findViewById(R.id.btn_confirm).performClick();
        c.resume();
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rows("booking", "bookings").size() == 1);
        assertEquals("102", rows("booking", "bookings").get(0).get("DealerId"));
        assertEquals("", rows("booking", "bookings").get(0).get("ConsultantName"));
    }

    /**
     * A form is fully created and destroyed once, then opened again. Submitting the reopened form
     * must ask for a dealer with a toast, even though the dealerNear preferences are still set.
     */
    @Test
    public void reopenedOneToOneFormAsksForADealerAgain() {
        userNearDealer();
        Robolectric.buildActivity(OneExclusiveAct.class, new Intent().setClassName(app, OneExclusiveAct.class.getName()))
                .setup().pause().stop().destroy();
        OneExclusiveAct a = open(OneExclusiveAct.class, null);
        fillBooking(a, R.id.ed_carnum, R.id.tv_time);
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择经销商", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The third car type is picked. The booking is stored as order type 1, and the service list
     * then shows one entry.
     */
    @Test
    public void bookFreeTestingThenSeeItInMyServices() {
        userNearDealer();
        FreeTestingAct a = open(FreeTestingAct.class, null);
        fillBooking(a, R.id.ed_carnum, R.id.tv_time);
        spin(a, R.id.tv_cartype, 2);
        waitFor(() -> "星辰S3 2.0L 自动".equals(text(a, R.id.tv_cartype)));
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rows("booking", "bookings").size() == 1);
        assertEquals("1", rows("booking", "bookings").get(0).get("OrderType"));
        Cable9ServiceAct mine = open(Cable9ServiceAct.class, null);
        waitFor(() -> count(mine.findViewById(R.id.lv_testDrive)) == 1);
    }

    /**
     * The dealer and both addresses arrive as extras, and two date fields are confirmed through
     * fillBooking. The booking is stored as order type 2 with the return address from the extras.
     */
    @Test
    public void bookFreeDeliveryBetweenPickedPlaces() {
        login();
        FreeDeliveryCarAct a = open(FreeDeliveryCarAct.class, new Intent().putExtra("province", "北京市").putExtra("city", "北京市")
                .putExtra("dealerId", "101").putExtra("dealer", "东华").putExtra("takeAddress", "建国路1号").putExtra("returnAddress", "长安街2号"));
        fillBooking(a, R.id.ed_carno, R.id.tv_take_off_time, R.id.tv_send_car_time);
        a.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rows("booking", "bookings").size() == 1);
        assertEquals("2", rows("booking", "bookings").get(0).get("OrderType"));
        assertEquals("长安街2号", rows("booking", "bookings").get(0).get("ReturnAddress"));
    }

    /**
     * The first province, city and dealer are picked, and the search returns one offer whose
     * detail screen shows that offer's name.
     */
    @Test
    public void decorationOffersOfPickedDealer() {
        DecreaseAct a = open(DecreaseAct.class, null);
        spin(a, R.id.tv_province, 0);
        spin(a, R.id.tv_city, 0);
        spin(a, R.id.tv_saler, 0);
        a.findViewById(R.id.btn_search).performClick();
        ListView lv = a.findViewById(R.id.lv_preferential_list);
        waitFor(() -> count(lv) == 1);
        lv.performItemClick(row(lv, 0), 0, 0);
        SpecialInfoAct info = open(SpecialInfoAct.class, nextStarted());
        assertEquals("全车打蜡八折", text(info, R.id.tv_name));
    }

    /**
     * Agreeing stores agreeEdriver and starts EdriverAct, whose dialog shows the number of coupons
     * left. Submitting a phone shows the code stored with the coupon. Submitting the same phone
     * again is refused with an alert, and the coupon table keeps one row.
     */
    @Test
    public void agreeStatementThenBindDriverCouponOnce() {
        EdriverStatementAct s = open(EdriverStatementAct.class, null);
        s.findViewById(R.id.btn_agree).performClick();
        assertTrue(prefs().getBoolean("agreeEdriver", false));
        EdriverAct a = open(EdriverAct.class, nextStarted());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_count) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's views are looked up through its decor view, since text is given a view
        // rather than a dialog.
        assertEquals("还余50张哦", text(d.getWindow().getDecorView(), R.id.tv_count));
        ((EditText) d.findViewById(R.id.ed_phone)).setText("13800138000");
        d.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_vocode) != null);
        assertEquals(rows("offer", "edriveCoupons").get(0).get("vcode"),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_vocode));
        // d is still the first dialog, holding the phone typed above, so this tap is a second
        // claim for the same number.
        d.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该手机号已领取过优惠券".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(1, rows("offer", "edriveCoupons").size());
    }

    /**
     * Removing the edrive entry from the offer data makes the status request end in the failure
     * toast. The thread snapshot checks that no worker was left looping.
     */
    @Test
    public void driverCouponStatusServerErrorToastsWithoutLeavingAThread() {
        server.State.data("offer").remove("edrive");
        Set<Thread> before = threads();
        open(EdriverAct.class, null);
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNoWorkerLooping(before);
    }

    /** An invoice photo in the app's files, the phone-state permission the upload reads the device id with. */
    private String invoicePicture() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        File pic = new File(app.getFilesDir(), "invoice.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return pic.getPath();
    }

    /** Types an invoice into the upload form, with the 14 VIN characters after the fixed LBE. */
    private void typeInvoice(android.app.Activity a, String number, String phone) {
        ((android.widget.TextView) a.findViewById(R.id.tv_date)).setText("2026-12-01");
        setText(a, R.id.ed_invoicenum, number);
        setText(a, R.id.ed_Purchase_units, "王小明");
        setText(a, R.id.ed_idcard, "110101199001011234");
        // Fourteen characters follow the fixed LBE, so the stored carNum is 3 plus 14, 17
        // characters in all.
        setText(a, R.id.ed_vin, "AB2180E2123456");
        setText(a, R.id.ed_price, "150000.00");
        setText(a, R.id.ed_saler, "北京东华星辰");
        setText(a, R.id.ed_phone, phone);
    }

    /** Types an invoice into the upload form and picks a car type. */
    private void fillInvoice(android.app.Activity a, String number, String phone) {
        typeInvoice(a, number, phone);
        // Row index 2 is the car type whose label the next wait checks for.
        spin(a, R.id.tv_cartype, 2);
        waitFor(() -> "星辰S3 2.0L 自动".equals(text(a, R.id.tv_cartype)));
    }

    /**
     * Three previews are built and finished, and then a fourth is opened. The application's
     * activityList must hold only that one, so finished previews must have been dropped from it.
     */
    @Test
    public void closedPicturePreviewsAreNotKeptByTheApp() throws Exception {
        Intent preview = new Intent().setClassName(app, PicturePreviewAct.class.getName()).putExtra("picPath", invoicePicture());
        for (int i = 0; i < 3; i++) {
            // new Intent(preview) gives each activity its own copy of the intent.
            Robolectric.buildActivity(PicturePreviewAct.class, new Intent(preview)).setup().get().finish();
        }
        open(PicturePreviewAct.class, new Intent(preview));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(com.common.MyApp.getInstance(), "activityList")).size());
    }

    /**
     * The preview's upload button starts the post form, which is filled and confirmed. The code
     * sent for the phone is read from the server and typed in. The stored invoice must carry the
     * picture, the LBE-prefixed VIN and an id saved as invoiceId. Later, the user-info button
     * opens the list, which shows the invoice as pending, and the detail screen shows its number.
     */
    @Test
    public void uploadInvoiceVerifiedByCode() throws Exception {
        login();
        open(PicturePreviewAct.class, new Intent().putExtra("picPath", invoicePicture())).findViewById(R.id.btn_uploadpic).performClick();
        InvoicePostAct post = open(InvoicePostAct.class, nextStarted());
        fillInvoice(post, "12345678", "13800138000");
        post.findViewById(R.id.btn_post).performClick();
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        InvoicecodeAct code = open(InvoicecodeAct.class, nextStarted());
        // The code exists only after the code screen's request has reached the server, so it is
        // awaited before being typed.
        waitFor(() -> sentCode() != null);
        setText(code, R.id.ed_code, sentCode());
        code.findViewById(R.id.bt_next).performClick();
        waitFor(() -> rows("offer", "invoices").size() == 1 && code.isFinishing());
        Map<String, Object> inv = rows("offer", "invoices").get(0);
        assertNotNull(inv.get("picture"));
        assertEquals("LBEAB2180E2123456", inv.get("carNum"));
        assertEquals(inv.get("id"), prefs().getString("invoiceId", ""));
        assertEquals(InvoiceSuccessRegiAct.class.getName(), nextStarted().getComponent().getClassName());
        open(InvioceUserInfoAct.class, null).findViewById(R.id.btn_Determine).performClick();
        InvoiceUploadAct list = open(InvoiceUploadAct.class, nextStarted());
        ListView lv = list.findViewById(R.id.lv_invoicelist);
        waitFor(() -> count(lv) == 1);
        assertEquals("待审核", text(row(lv, 0), R.id.tv_status));
        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals("12345678", text(open(InvoiceInfoAct.class, nextStarted()).getWindow().getDecorView(), R.id.tv_invoicenum));
    }

    /**
     * Without a car type the owner form refuses with a toast. The no-owner form shows no confirm
     * alert, and no invoice is stored.
     */
    @Test
    public void invoiceWithoutCarTypeIsRefused() throws Exception {
        login();
        InvoicePostAct post = open(InvoicePostAct.class, new Intent().putExtra("picPath", invoicePicture()));
        typeInvoice(post, "12345678", "13800138000");
        post.findViewById(R.id.btn_post).performClick();
        assertEquals("请输入正确的车型", ShadowToast.getTextOfLatestToast());
        InvoicePostNoOwnerAct noOwner = open(InvoicePostNoOwnerAct.class, new Intent().putExtra("picPath", invoicePicture()));
        typeInvoice(noOwner, "34567890", "13900139000");
        noOwner.findViewById(R.id.btn_post).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(rows("offer", "invoices").isEmpty());
    }

    /**
     * The confirm screen gets condition 1 and a filled Incoice entity. Its title button must store
     * one invoice and start InvioceUserInfoAct without showing an alert.
     */
    @Test
    public void confirmedInvoiceUploadOpensUserInfo() throws Exception {
        login();
        Incoice inv = new Incoice();
        inv.setCreateTime("2026-12-01");
        inv.setNumber("23456789");
        inv.setBuyer("王小明");
        inv.setPhone("13800138000");
        inv.setIdCard("110101199001011234");
        inv.setCarNum("LBEAB2180E2123456");
        inv.setCarType("星辰S3");
        inv.setPrice("150000.00");
        inv.setSaler("北京东华星辰");
        InvoiceConfirmAct a = open(InvoiceConfirmAct.class,
                new Intent().putExtra("condition", "1").putExtra("picPath", invoicePicture()).putExtra("entity", inv));
        a.findViewById(R.id.btn_right_title).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(InvioceUserInfoAct.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, rows("offer", "invoices").size());
    }

    @Test
    public void uploadInvoiceWithoutAccount() throws Exception {
        InvoicePostNoOwnerAct a = open(InvoicePostNoOwnerAct.class, new Intent().putExtra("picPath", invoicePicture()));
        fillInvoice(a, "34567890", "13900139000");
        a.findViewById(R.id.btn_post).performClick();
        // The phone was taken when the form passed its checks; the reply's mob fills the field again.
        setText(a, R.id.ed_phone, "");
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> "13900139000".equals(text(a, R.id.ed_phone)));
        assertEquals("LBEAB2180E2123456", rows("offer", "invoices").get(0).get("carNum"));
    }

    /**
     * Returns the code the server recorded for the test phone, or null while no codes map exists
     * yet.
     */
    private String sentCode() {
        Object c = server.State.data("offer").get("codes");
        return c == null ? null : (String) ((Map<?, ?>) c).get("13800138000");
    }

    /**
     * An invoice with an empty userId is seeded and its id saved as invoiceId. Registering must
     * save a usid, store the phone from the extras on the new user and link the invoice to that
     * user's guid.
     */
    @Test
    public void registerClubAccountForUploadedInvoice() {
        Map<String, Object> inv = new java.util.HashMap<String, Object>(Map.of("id", "9001", "userId", "", "number", "12345678"));
        rows("offer", "invoices").add(inv);
        prefs().edit().putString("invoiceId", "9001").commit();
        InvoiceSuccessRegiAct a = open(InvoiceSuccessRegiAct.class, new Intent().putExtra("name", "王小明").putExtra("phone", "13900139000"));
        setText(a, R.id.ed_account, "wangxm");
        setText(a, R.id.ed_password, "abc123");
        setText(a, R.id.ed_confirmpassword, "abc123");
        a.findViewById(R.id.btn_post).performClick();
        waitFor(() -> !prefs().getString("usid", "").isEmpty());
        // The account name is read back from the acount preference to look up the user the
        // registration created.
        Map<String, Object> u = server.State.user(prefs().getString("acount", ""));
        assertEquals("13900139000", u.get("PhoneNumber"));
        assertEquals(u.get("guid"), inv.get("userId"));
    }
}
