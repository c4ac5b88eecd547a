/*
 * Drives the dealer screens end to end against the server state that DealerAppTest exposes. Each
 * test opens an activity and waits for its load to fill a list or view. It then acts on widgets as
 * a user would and checks the widgets, the intent the screen started, the shared preferences or
 * the rows the server stored. Region pickers are worked through choices and pick, which wait for
 * the showing dialog's spinner list and tap one of its rows. Tests of error paths snapshot the
 * threads before opening the screen so that assertNoWorkerLooping can compare against that
 * snapshot afterwards.
 */
package com.dormelio.dealer;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dormelio.R;
import com.dormelio.activity.CarInfoAct;
import com.dormelio.activity.CarGuideAct;
import com.dormelio.activity.FittingAct;
import com.dormelio.activity.MaintenanceAct;
import com.dormelio.activity.MaintenanceInfoAct;
import com.dormelio.activity.MaintenancePackageAct;
import com.dormelio.activity.MaintenancePackagesAct;
import com.dormelio.activity.OnlineInquiryAct;
import com.dormelio.activity.OnlineInquiryHisAct;
import com.dormelio.activity.OnlineInquirySpAct;
import com.dormelio.activity.ProviderDetailAct;
import com.dormelio.activity.ProviderSearchAct;
import com.dormelio.activity.SelectNearDealerAct;
import com.dormelio.activity.ServiceCenterAct;
import com.dormelio.activity.SetMealAct;
import com.dormelio.activity.SpecialInfoAct;
import com.dormelio.activity.WebCarGuideAct;
import com.dormelio.activity.WebFittingAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DealerTest extends DealerAppTest {

    /**
     * Looks the favourites table up again on every call, so a waitFor condition that calls it sees
     * rows added after a click.
     */
    private List<Map<String, Object>> favourites() {
        return server.State.rows("dealer", "favourites");
    }

    /**
     * The nearby search fills a first page of ten rows. The favourite button on the first row must
     * store exactly one favourite, owned by the logged-in user. Tapping the row then starts the
     * detail screen for dealer 101.
     */
    @Test
    public void searchDealersNearbyAndMarkFavourite() {
        Map<String, Object> u = login();
        ProviderSearchAct act = open(ProviderSearchAct.class, null);
        ListView lv = act.findViewById(R.id.lv_list);
        waitFor(() -> count(lv) == 10);
        View first = row(lv, 0);
        assertEquals("北京东华星辰汽车销售服务有限公司", text(first, R.id.tv_name));
        // Only the leading digit of the distance is pinned, so the check holds however many
        // decimals the distance is formatted with.
        assertTrue(text(first, R.id.tv_distance).startsWith("距离1."));
        first.findViewById(R.id.btn_collection).performClick();
        waitFor(() -> favourites().size() == 1);
        // The guid comes from the user map that login returned, so the stored favourite is tied to
        // this session's user.
        assertEquals(u.get("guid"), favourites().get(0).get("userid"));
        row(lv, 0).findViewById(R.id.lt_search).performClick();
        // The row tap only starts the detail screen, so the check is made on the started intent
        // rather than on a live activity.
        Intent detail = nextStarted();
        assertEquals(ProviderDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
    }

    /**
     * The map that login returns is changed in place before the screen opens, so the car list
     * loads with one VIN and shows one row with its plate.
     */
    @Test
    public void myCarsListTheOwnersCar() {
        login().put("cars", new java.util.ArrayList<Object>(java.util.List.of("LBE1234567890ABCD")));
        ListView lv = open(CarInfoAct.class, null).findViewById(R.id.lv_testDrive);
        waitFor(() -> count(lv) == 1);
        assertEquals("京A12345", text(row(lv, 0), R.id.tv_carNum));
    }

    /**
     * The unfiltered search has to finish first. Otherwise a wait for zero rows would pass at once
     * on a list that had not loaded yet.
     */
    @Test
    public void searchMatchingNothingShowsEmptyList() {
        ProviderSearchAct act = open(ProviderSearchAct.class, null);
        ListView lv = act.findViewById(R.id.lv_list);
        waitFor(() -> count(lv) == 10);
        ((EditText) act.findViewById(R.id.ed_provider_search)).setText("不存在的店");
        act.findViewById(R.id.iv_search).performClick();
        waitFor(() -> count(lv) == 0);
    }

    /**
     * The detail screen gets its id, grade and distance as extras. Its name and comment list load
     * asynchronously. The title-bar button changes from the favourite label to the cancel label,
     * and after that the stored favourite must name dealer 102.
     */
    @Test
    public void dealerDetailShowsInfoCommentsAndTogglesFavourite() {
        login();
        Intent i = new Intent().putExtra("id", "102").putExtra("grade", "4.0").putExtra("distance", "3.6km");
        ProviderDetailAct act = open(ProviderDetailAct.class, i);
        TextView name = act.findViewById(R.id.tv_name_pro_se);
        waitFor(() -> "北京朝阳星辰4S店".equals(name.getText().toString()));
        ListView comments = act.findViewById(R.id.lv_list);
        waitFor(() -> count(comments) > 0);
        TextView fav = act.findViewById(R.id.btn_right_title);
        assertEquals("收藏", fav.getText().toString());
        fav.performClick();
        waitFor(() -> "取消收藏".equals(fav.getText().toString()));
        assertEquals("102", favourites().get(0).get("dealerId"));
    }

    /**
     * An unknown id makes the server reply with an error message, which the screen shows in an
     * alert. The thread snapshot taken before opening lets the failed load be checked for a
     * leftover looping thread.
     */
    @Test
    public void unknownDealerDetailShowsServerMessageAndLeavesNoThread() {
        login();
        Set<Thread> before = threads();
        open(ProviderDetailAct.class, new Intent().putExtra("id", "999").putExtra("grade", "4.0"));
        // The latest alert stays null until the failed reply is handled, so the null check guards
        // the message read that follows it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "经销商不存在".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertNoWorkerLooping(before);
    }

    /**
     * The xj_sids preference is written before the screen opens, together with the dealer name
     * extra. After sending, the stored inquiry must come back in the history list with an answer
     * that contains the price.
     */
    @Test
    public void onlineInquiryIsAnsweredInHistory() {
        login();
        // commit writes synchronously, so the value is already there when the activity is created
        // on the next line.
        prefs().edit().putString("xj_sids", "103").commit();
        OnlineInquiryAct act = open(OnlineInquiryAct.class, new Intent().putExtra("salername", "北京海淀星辰汽车服务中心"));
        ((EditText) act.findViewById(R.id.ed_content)).setText("星辰S3现在多少钱？");
        act.findViewById(R.id.btn_Exchange).performClick();
        waitFor(() -> server.State.rows("dealer", "inquiries").size() == 1);
        ListView lv = open(OnlineInquiryHisAct.class, null).findViewById(R.id.lv_testDrive);
        waitFor(() -> count(lv) == 1);
        // The history adapter's items are maps, so the answer is read from the item itself rather
        // than from a row view.
        assertTrue(((Map<?, ?>) lv.getAdapter().getItem(0)).get("answer").toString().contains("139800"));
    }

    /**
     * The first package row shows its provider, and its detail tap passes the price extra on to
     * MaintenanceInfoAct.
     */
    @Test
    public void nearbyPackagesOpenTheirDetail() {
        MaintenancePackageAct act = open(MaintenancePackageAct.class, null);
        ListView lv = act.findViewById(R.id.lv_list);
        waitFor(() -> count(lv) > 0);
        View first = row(lv, 0);
        assertEquals("北京朝阳星辰4S店", text(first, R.id.tv_providerName));
        first.findViewById(R.id.lt_special).performClick();
        Intent i = nextStarted();
        assertEquals(MaintenanceInfoAct.class.getName(), i.getComponent().getClassName());
        assertEquals("397", i.getStringExtra("price"));
    }

    /**
     * Dealer 102 has three packages. The detail button of the second package starts SetMealAct,
     * which must list six items with an original price of 967 and an offer price of 821.
     */
    @Test
    public void dealerPackageDetailListsItsItems() {
        MaintenancePackagesAct act = open(MaintenancePackagesAct.class, new Intent().putExtra("id", "102").putExtra("salername", "x"));
        ListView lv = act.findViewById(R.id.lv_maintence_list);
        waitFor(() -> count(lv) == 3);
        row(lv, 1).findViewById(R.id.btn_deatial).performClick();
        // The new screen is opened with the intent the row started, so it receives the package
        // extras that the list put in it.
        SetMealAct meal = open(SetMealAct.class, nextStarted());
        ListView items = meal.findViewById(R.id.lv_info);
        waitFor(() -> count(items) == 6);
        assertEquals("原价:967", ((TextView) meal.findViewById(R.id.tv_youhui_price)).getText().toString());
        assertEquals("821", ((TextView) meal.findViewById(R.id.tv_price)).getText().toString());
    }

    /**
     * Paging is driven by calling the scroll callbacks directly. onScroll reports first row 0, ten
     * visible and ten in total, and then an idle state follows; the test expects this to fetch the
     * second page and grow the list from ten to twelve rows.
     */
    @Test
    public void carGuideLoadsTheNextPage() {
        CarGuideAct act = open(CarGuideAct.class, null);
        ListView lv = act.findViewById(R.id.lv_guide_list);
        waitFor(() -> count(lv) == 10);
        act.onScroll(lv, 0, 10, 10);
        act.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> count(lv) == 12);
        row(lv, 11).findViewById(R.id.rl_info).performClick();
        Intent i = nextStarted();
        assertEquals(WebCarGuideAct.class.getName(), i.getComponent().getClassName());
        // Row 11 is the last of the twelve, so its id g12 shows that the second page's items were
        // added after the first ten.
        assertEquals("g12", i.getStringExtra("id"));
    }

    /**
     * The fitting list first shows three introductions. Checking the authenticity tab must refill
     * it with two entries without any wait, so the count is asserted directly. The first entry's
     * check button opens the web screen for accessory f4.
     */
    @Test
    public void fittingTabsShowIntroductionsOrAuthenticity() {
        FittingAct act = open(FittingAct.class, null);
        ListView lv = act.findViewById(R.id.lv_fitting_list);
        waitFor(() -> count(lv) == 3);
        ((RadioButton) act.findViewById(R.id.rb_authenticity)).setChecked(true);
        assertEquals(2, count(lv));
        row(lv, 0).findViewById(R.id.btn_check).performClick();
        Intent i = nextStarted();
        assertEquals(WebFittingAct.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("url").endsWith("viewAccessory?id=f4"));
    }

    /**
     * Posting a message must leave one entry in the list, and that entry's reply must mention the
     * service interval the server answers with.
     */
    @Test
    public void serviceCenterMessageGetsItsReply() {
        login();
        ServiceCenterAct act = open(ServiceCenterAct.class, null);
        ((EditText) act.findViewById(R.id.ed_leavemsg)).setText("多久保养一次？");
        act.findViewById(R.id.bt_post).performClick();
        ListView lv = act.findViewById(R.id.lv_suggest);
        waitFor(() -> count(lv) == 1);
        assertTrue(text(row(lv, 0), R.id.tv_reply).contains("5000公里"));
    }

    /** The choice list of the dialog now showing. */
    private ListView choices() {
        // All three conditions are needed because a dialog from an earlier pick may still be the
        // latest one while it is closed or lacks the list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv_spinner);
    }

    /**
     * Taps choice i and then idles the main looper, so the work posted by the selection has run
     * before the next picker is opened.
     */
    private void pick(int i) {
        row(choices(), i).findViewById(R.id.rl_sppiner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Province and city take their first entries and the dealer takes its second. Confirming must
     * save dealer 102 with its name and city in the preferences.
     */
    @Test
    public void pickANearbyDealerByRegion() {
        SelectNearDealerAct act = open(SelectNearDealerAct.class, null);
        act.findViewById(R.id.tv_province).performClick();
        pick(0);
        act.findViewById(R.id.tv_city).performClick();
        pick(0);
        act.findViewById(R.id.tv_saler).performClick();
        pick(1);
        act.findViewById(R.id.btn_confirm).performClick();
        assertEquals("102", prefs().getString("dealerNearId", ""));
        assertEquals("北京朝阳星辰4S店", prefs().getString("dealerNearName", ""));
        assertEquals("北京市", prefs().getString("dealerNearCity", ""));
    }

    /**
     * Picking the fourth dealer must block sending. The send button stops being clickable and the
     * content field is disabled, while the label still shows the chosen dealer.
     */
    @Test
    public void inquiryToADealerWithoutTheServiceIsBlocked() {
        login();
        OnlineInquirySpAct act = open(OnlineInquirySpAct.class, null);
        act.findViewById(R.id.tv_provide).performClick();
        pick(0);
        act.findViewById(R.id.tv_citys).performClick();
        pick(0);
        act.findViewById(R.id.tv_salers).performClick();
        ListView dealers = choices();
        // Position and id 3 select the fourth dealer of the list. The item click is fired on the
        // list itself rather than through pick.
        dealers.performItemClick(row(dealers, 3), 3, 3);
        waitFor(() -> !act.findViewById(R.id.btn_Exchange).isClickable());
        assertEquals("北京丰台星辰特约维修站", ((TextView) act.findViewById(R.id.tv_salers)).getText().toString());
        assertFalse(act.findViewById(R.id.ed_content).isEnabled());
    }

    /**
     * The offer search is pressed only after all three pickers are set. Its single result opens
     * SpecialInfoAct, which must show the first-service offer.
     */
    @Test
    public void offersOfAPickedDealerOpenTheirDetail() {
        MaintenanceAct act = open(MaintenanceAct.class, null);
        act.findViewById(R.id.tv_province).performClick();
        pick(0);
        act.findViewById(R.id.tv_city).performClick();
        pick(0);
        act.findViewById(R.id.tv_saler).performClick();
        pick(0);
        act.findViewById(R.id.btn_search).performClick();
        ListView lv = act.findViewById(R.id.lv_preferential_list);
        waitFor(() -> count(lv) == 1);
        lv.performItemClick(row(lv, 0), 0, 0);
        SpecialInfoAct info = open(SpecialInfoAct.class, nextStarted());
        assertEquals("首保工时费全免", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * A location fix is handed in after create but before start, so the screen already holds a
     * position when it resumes. The map's markers must then fill with the nearest dealer first.
     */
    @Test
    public void nearDealersAreSearchedFromTheFirstGoodFix() {
        ActivityController<SelectNearDealerAct> c = Robolectric.buildActivity(SelectNearDealerAct.class,
                new Intent().setClassName(app, SelectNearDealerAct.class.getName())).create();
        SelectNearDealerAct act = c.get();
        act.onLocationChanged(fix(0, 0, ""));
        c.start().resume().visible();
        // The markers list is fetched once by reflection and then polled, so the wait relies on
        // the map adding to this same list object.
        List<Marker> markers = ReflectionHelpers.getField(((MapView) act.findViewById(R.id.map)).getMap(), "markers");
        waitFor(() -> !markers.isEmpty());
        // The reply lists the dealers nearest the searched point first.
        assertEquals("北京东华星辰汽车销售服务有限公司", markers.get(0).getTitle());
    }

    /**
     * Putting the placeholder text back on the dealer label must make confirm save nothing and
     * keep the screen open.
     */
    @Test
    public void nearDealerConfirmRefusesThePlaceholder() {
        SelectNearDealerAct act = open(SelectNearDealerAct.class, null);
        ((TextView) act.findViewById(R.id.tv_saler)).setText("请选择");
        act.findViewById(R.id.btn_confirm).performClick();
        assertFalse(prefs().contains("dealerNearName"));
        assertFalse(act.isFinishing());
    }
}
