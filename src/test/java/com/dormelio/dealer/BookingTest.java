/*
 * Exercises the dealer service screens: maintenance and test-drive bookings, their record lists,
 * cancelling, rating and lists filtered by type, with results read back from server.State's
 * booking tables. Tests either seed a booking row with booked or book through a form after putting
 * a dealer choice into the preference keys that each screen reads. In seeded rows, a ScheduleDate
 * before today lets the service be rated, and one after today is refused as not done yet. Screens
 * that another screen asks to start are opened with the intent from nextStarted, so their extras
 * arrive as they would in the app.
 */
package com.dormelio.dealer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dormelio.R;
import com.dormelio.activity.DriveFixRecordAct;
import com.dormelio.activity.DriveRecordsAct;
import com.dormelio.activity.MaintenanceRecordAct;
import com.dormelio.activity.MyServiceAct;
import com.dormelio.activity.OrderRecordAct;
import com.dormelio.activity.ReservMaintainAct;
import com.dormelio.activity.ReservMaintainSpAct;
import com.dormelio.activity.ReservationInfoAct;
import com.dormelio.activity.RoadScoreAct;
import com.dormelio.activity.RoadsidePostScoreAct;
import com.dormelio.activity.ScoreAct;
import com.dormelio.activity.ScorePostAct;
import com.dormelio.activity.TestDriveAct;
import com.dormelio.activity.TestDriveDetailsAct;
import com.dormelio.activity.TestDriveSpAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends DealerAppTest {

    /**
     * booked adds to this list and the tests read the server's writes from it, so it is used as
     * the bookings table itself.
     */
    private List<Map<String, Object>> bookings() {
        return server.State.rows("booking", "bookings");
    }

    /** A maintenance booking of the user at dealer 102, on the given day. */
    private Map<String, Object> booked(Map<String, Object> u, LocalDate day) {
        // A LinkedHashMap keeps the fields in the order listed. Every value is a string except
        // guid and state.
        Map<String, Object> b = new java.util.LinkedHashMap<String, Object>();
        // Id 7001 and DealerId 102 are the values that the rating tests later pass as bizId and
        // salerid; ScoreNum starts at "0" before any rating.
        String[] kv = { "Id", "7001", "OrderNo", "SV7001", "OrderType", "4", "CreateTime", "2026-01-02 09:00:00", "ScheduleDate",
                day.toString(), "stateTime", "", "DealerId", "102", "DealerName", "北京朝阳星辰4S店", "DealerProvince", "北京市",
                "DealerCity", "北京市", "CarSeries", "星辰S1 1.6L 自动", "LicensePlate", "京A12345", "MileAge", "5000", "PurchaseYear",
                "2025", "MaintainType", "1", "UserName", "", "Email", "", "Mobile", "13800138000", "Comment", "",
                "ConsultantName", "", "TakeAddress", "", "ReturnDate", "", "ReturnAddress", "", "ScoreNum", "0" };
        // Steps by two, taking kv[i] as the key and kv[i + 1] as its value.
        for (int i = 0; i < kv.length; i += 2) {
            b.put(kv[i], kv[i + 1]);
        }
        // guid ties the row to the logged-in user. state is an Integer; cancelling moves it to 4,
        // as the first test asserts.
        b.put("guid", u.get("guid"));
        b.put("state", 1);
        bookings().add(b);
        return b;
    }

    @Test
    public void bookMaintenanceAtDealerThenCancelItInRecords() {
        login();
        // The wb_ keys preselect dealer 101 for ReservMaintainAct, so the form needs only the car
        // type, plate and phone.
        prefs().edit().putString("wb_sids", "101").putString("wb_saler", "北京东华星辰汽车销售服务有限公司")
                .putString("wb_city", "北京市").putString("wb_province", "北京市").commit();
        ReservMaintainAct act = open(ReservMaintainAct.class, null);
        // The first submit comes before any car type is chosen; it is refused with a toast, and
        // nothing is booked.
        act.findViewById(R.id.btn_updateBtn).performClick();
        assertEquals("请选择正确的车型", ShadowToast.getTextOfLatestToast());
        assertTrue(bookings().isEmpty());
        act.findViewById(R.id.tv_cartype).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner) != null);
        Dialog cars = ShadowDialog.getLatestDialog();
        ListView lv = cars.findViewById(R.id.lv_spinner);
        // Row index 2 is the third car type; the next wait confirms that the label took it before
        // the form is filled.
        row(lv, 2).findViewById(R.id.rl_sppiner).performClick();
        waitFor(() -> "星辰S3 2.0L 自动".equals(((TextView) act.findViewById(R.id.tv_cartype)).getText().toString()));
        ((EditText) act.findViewById(R.id.ed_carNum)).setText("京A12345");
        ((EditText) act.findViewById(R.id.ed_number)).setText("13800138000");
        act.findViewById(R.id.btn_updateBtn).performClick();
        waitFor(() -> bookings().size() == 1);
        Map<String, Object> b = bookings().get(0);
        assertEquals("101", b.get("DealerId"));
        assertEquals("星辰S3 2.0L 自动", b.get("CarSeries"));
        // The title button asks for the records screen, which is opened with that intent.
        act.findViewById(R.id.btn_right_title).performClick();
        MaintenanceRecordAct records = open(MaintenanceRecordAct.class, nextStarted());
        ListView list = records.findViewById(R.id.record_list);
        waitFor(() -> count(list) == 1);
        assertEquals("已预约", text(row(list, 0), R.id.item_order_status));
        // Cancelling keeps the row listed but turns its status to cancelled, sets the server state
        // to 4 and hides the cancel button.
        row(list, 0).findViewById(R.id.item_cancel_booking).performClick();
        waitFor(() -> count(list) == 1 && "已取消".equals(text(row(list, 0), R.id.item_order_status)));
        assertEquals(4, server.State.num(b.get("state")));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_cancel_booking).getVisibility());
    }

    @Test
    public void bookingWithNoDealerChosenIsRefused() {
        login();
        ReservMaintainSpAct act = open(ReservMaintainSpAct.class, null);
        ((TextView) act.findViewById(R.id.tv_cartype)).setText("星辰S1 1.6L 手动");
        ((TextView) act.findViewById(R.id.tv_saler)).setText("请选择");
        act.findViewById(R.id.btn_updateBtn).performClick();
        assertEquals("请选择经销商", ShadowToast.getTextOfLatestToast());
        assertTrue(bookings().isEmpty());
    }

    @Test
    public void bookTestDriveThenOpenItsDetails() {
        login();
        // The sj_ keys preselect dealer 105 for TestDriveAct, and the stored drive carries that
        // dealer's name.
        prefs().edit().putString("sj_salerid", "105").putString("sj_saler", "北京通州星辰4S店").putString("sj_city", "北京市")
                .putString("sj_province", "北京市").commit();
        TestDriveAct act = open(TestDriveAct.class, null);
        ((TextView) act.findViewById(R.id.tv_cartype)).setText("星辰X5 2.4L 四驱");
        ((TextView) act.findViewById(R.id.tv_aboutTime)).setText(LocalDate.now().plusDays(3).toString());
        ((TextView) act.findViewById(R.id.tv_buyTime)).setText("2027-03-01");
        ((EditText) act.findViewById(R.id.et__name)).setText("王小明");
        ((EditText) act.findViewById(R.id.et_number)).setText("13800138000");
        act.findViewById(R.id.btn_post).performClick();
        List<Map<String, Object>> drives = server.State.rows("booking", "drives");
        waitFor(() -> drives.size() == 1);
        assertEquals("北京通州星辰4S店", drives.get(0).get("saler"));
        act.findViewById(R.id.btn_right_title).performClick();
        ListView lv = open(DriveRecordsAct.class, nextStarted()).findViewById(R.id.lv_testDrive);
        waitFor(() -> count(lv) == 1);
        // The form never set the sex, yet the detail shows 男, so that is the value the detail
        // shows for this drive.
        lv.performItemClick(row(lv, 0), 0, 0);
        TestDriveDetailsAct detail = open(TestDriveDetailsAct.class, nextStarted());
        assertEquals("星辰X5 2.4L 四驱", ((TextView) detail.findViewById(R.id.tv_cartype)).getText().toString());
        assertEquals("男", ((TextView) detail.findViewById(R.id.tv_sex)).getText().toString());
    }

    @Test
    public void rateFinishedMaintenanceChangesDealerScore() {
        // A booking dated yesterday counts as done, so it lists as finished and can be rated. The
        // dealer's grade is read first for the comparison.
        Map<String, Object> b = booked(login(), LocalDate.now().minusDays(1));
        float before = gradeOf102();
        ListView list = open(MaintenanceRecordAct.class, null).findViewById(R.id.record_list);
        waitFor(() -> count(list) == 1);
        assertEquals("已完成", text(row(list, 0), R.id.item_order_status));
        row(list, 0).findViewById(R.id.item_appraise_service).performClick();
        ScorePostAct post = open(ScorePostAct.class, nextStarted());
        ((RatingBar) post.findViewById(R.id.app_ratingbar)).setRating(1);
        ((EditText) post.findViewById(R.id.ed_content)).setText("等了很久");
        post.findViewById(R.id.btn_Exchange).performClick();
        waitFor(post::isFinishing);
        // A one-star rating is stored on the booking as ScoreNum "20" and lowers dealer 102's
        // grade.
        assertEquals("20", b.get("ScoreNum"));
        assertTrue(gradeOf102() < before);
        // With bizId 7001, the list holds exactly one comment: the one just posted.
        ScoreAct score = open(ScoreAct.class, new Intent().putExtra("salerid", "102").putExtra("saler", "x").putExtra("bizId", "7001"));
        ListView comments = score.findViewById(R.id.lv_content);
        waitFor(() -> count(comments) == 1);
        assertEquals("等了很久", text(row(comments, 0), R.id.tv_liuyan));
    }

    @Test
    public void expiredSessionOnRecordsOffersRelogin() {
        // No user is seeded, so the records request meets an expired session and the relogin
        // dialog is expected.
        prefs().edit().putString("acount", "1").putString("usid", "expired").commit();
        open(MaintenanceRecordAct.class, null);
        reloginDialog();
    }

    @Test
    public void halfStarRatingIsRefused() {
        booked(login(), LocalDate.now().minusDays(1));
        ListView list = open(MaintenanceRecordAct.class, null).findViewById(R.id.record_list);
        waitFor(() -> count(list) == 1);
        row(list, 0).findViewById(R.id.item_appraise_service).performClick();
        ScorePostAct post = open(ScorePostAct.class, nextStarted());
        ((RatingBar) post.findViewById(R.id.app_ratingbar)).setRating(0.5f);
        ((EditText) post.findViewById(R.id.ed_content)).setText("等了很久");
        // Earlier toasts are cleared so that the assertion sees only the toast from this click.
        ShadowToast.reset();
        post.findViewById(R.id.btn_Exchange).performClick();
        assertEquals("请进行正确的评分", ShadowToast.getTextOfLatestToast());
        // Dealer 102 already has one rating, and the refused half-star one does not add a second.
        assertEquals(1, server.State.rows("booking", "ratings").stream().filter(r -> "102".equals(r.get("sid"))).count());
    }

    private float gradeOf102() {
        // Opens ScoreAct for dealer 102 without a bizId, waits until comments load, and reads the
        // header rating bar as the dealer's grade.
        ScoreAct a = open(ScoreAct.class, new Intent().putExtra("salerid", "102").putExtra("saler", "x"));
        ListView lv = a.findViewById(R.id.lv_content);
        waitFor(() -> count(lv) > 0);
        return ((RatingBar) a.findViewById(R.id.app_ratingbar)).getRating();
    }

    @Test
    public void ratingBeforeTheServiceIsDoneIsRefused() {
        booked(login(), LocalDate.now().plusDays(2));
        // The score_ keys give the dealer, booking and type directly, so ScorePostAct opens
        // without passing through the records. The booking lies two days ahead, so the server
        // refuses the rating with an alert.
        prefs().edit().putString("score_sid", "102").putString("score_saler", "x").putString("score_bizId", "7001")
                .putString("score_scoreType", "4").commit();
        ScorePostAct post = open(ScorePostAct.class, null);
        ((RatingBar) post.findViewById(R.id.app_ratingbar)).setRating(5);
        ((EditText) post.findViewById(R.id.ed_content)).setText("很好");
        post.findViewById(R.id.btn_Exchange).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "服务完成后才能评论".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(1, server.State.rows("booking", "ratings").stream().filter(r -> "102".equals(r.get("sid"))).count());
    }

    @Test
    public void serviceBookingsOfOneTypeAreListed() {
        booked(login(), LocalDate.now().plusDays(2));
        // Type "4" matches the seeded row's OrderType, so exactly that booking is listed.
        OrderRecordAct act = open(OrderRecordAct.class, new Intent().putExtra("type", "4"));
        ListView lv = act.findViewById(R.id.lv_testDrive);
        waitFor(() -> count(lv) == 1);
        assertEquals("北京朝阳星辰4S店", ((Map<?, ?>) lv.getAdapter().getItem(0)).get("DealerName"));
    }

    @Test
    public void repairReportsFollowTheTypeFilter() {
        booked(login(), LocalDate.now().minusDays(3));
        MyServiceAct act = open(MyServiceAct.class, null);
        ListView lv = act.findViewById(R.id.lv_testDrive);
        waitFor(() -> count(lv) == 1);
        assertEquals("380", ((Map<?, ?>) lv.getAdapter().getItem(0)).get("FittingsCost"));
        // tv_freeTesting switches to a type with no reports, and tv_order switches back to the one
        // that lists the booking.
        act.findViewById(R.id.tv_freeTesting).performClick();
        waitFor(() -> count(lv) == 0);
        act.findViewById(R.id.tv_order).performClick();
        waitFor(() -> count(lv) == 1);
    }

    @Test
    public void oldMaintenanceRecordsOpenTheirDetail() {
        booked(login(), LocalDate.now().plusDays(2));
        // DriveFixRecordAct lists the seeded maintenance booking, and its detail shows the plate
        // from the seeded row.
        ListView lv = open(DriveFixRecordAct.class, null).findViewById(R.id.lv_testDrive);
        waitFor(() -> count(lv) == 1);
        lv.performItemClick(row(lv, 0), 0, 0);
        ReservationInfoAct info = open(ReservationInfoAct.class, nextStarted());
        assertEquals("京A12345", ((TextView) info.findViewById(R.id.tv_carNum)).getText().toString());
    }

    @Test
    public void rescueRatingIsStoredAndListed() {
        login();
        RoadsidePostScoreAct act = open(RoadsidePostScoreAct.class, null);
        ((RatingBar) act.findViewById(R.id.app_ratingbar)).setRating(4);
        EditText text = act.findViewById(R.id.ed_content);
        text.setText("来得很快");
        act.findViewById(R.id.btn_Exchange).performClick();
        // Clearing the text field is the sign that the rating was stored.
        waitFor(() -> text.getText().length() == 0);
        ListView lv = open(RoadScoreAct.class, null).findViewById(R.id.lv_content);
        // Three ratings are listed, the new one in the first row. The server table also ends at
        // three, so the later refused rating adds nothing.
        waitFor(() -> count(lv) == 3);
        assertEquals("来得很快", text(row(lv, 0), R.id.tv_liuyan));
        ((RatingBar) act.findViewById(R.id.app_ratingbar)).setRating(0.5f);
        text.setText("太慢");
        ShadowToast.reset();
        act.findViewById(R.id.btn_Exchange).performClick();
        assertEquals("请进行正确的评分", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.State.rows("booking", "rescueRatings").size());
    }

    @Test
    public void bookTestDriveAtTheNearbyDealerPicked() {
        login();
        // The dealerNear keys pick dealer 201, and the stored drive takes its salerid and city
        // from them.
        prefs().edit().putString("dealerNearId", "201").putString("dealerNearName", "上海浦东星辰4S店")
                .putString("dealerNearProvince", "上海市").putString("dealerNearCity", "上海市").commit();
        TestDriveSpAct act = open(TestDriveSpAct.class, null);
        ((TextView) act.findViewById(R.id.tv_cartype)).setText("星辰S1 1.6L 手动");
        ((TextView) act.findViewById(R.id.tv_aboutTime)).setText(LocalDate.now().toString());
        ((TextView) act.findViewById(R.id.tv_buyTime)).setText("2027-05-01");
        ((EditText) act.findViewById(R.id.et__name)).setText("李华");
        ((EditText) act.findViewById(R.id.et_number)).setText("13900139000");
        act.findViewById(R.id.btn_post).performClick();
        List<Map<String, Object>> drives = server.State.rows("booking", "drives");
        waitFor(() -> drives.size() == 1);
        assertEquals("201", drives.get(0).get("salerid"));
        assertEquals("上海市", drives.get(0).get("city"));
    }
}
