/*
 * Tests the map screens end to end through their dialogs, using ShadowDialog.getLatestDialog to
 * reach each newest dialog. One test searches a bus route between two picked places and checks the
 * saved history. Another searches by keyword around the user. Others plan routes to a dealer or
 * open navigation to nearby parking. Route and place results come back on the main looper, so each
 * step waits for the dialog, field or started intent it needs before acting.
 */
package com.dormelio.tools;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.dormelio.AppTest;
import com.dormelio.R;
import com.dormelio.activity.BlueSPLocationAct;
import com.dormelio.activity.ParkingNearbyAct;
import com.dormelio.activity.SalerLocationAct;
import com.dormelio.activity.SimpleNaviActivity;
import com.entity.BlueHistory;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapTest extends AppTest {

    /**
     * id 0 stands for dialogs whose list has no id: it is then taken as the first child of the
     * dialog's content frame.
     */
    private static ListView list(Dialog d, int id) {
        return id == 0 ? (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) : d.findViewById(id);
    }

    /**
     * Waits for the place-choice dialog to be showing, checks that its first match starts with the
     * expected name, and picks it.
     */
    private void pickFirst(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.common.RouteSearchPoiDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView lv = list(ShadowDialog.getLatestDialog(), 0);
        assertTrue(String.valueOf(lv.getAdapter().getItem(0)).startsWith(title));
        lv.performItemClick(null, 0, 0);
    }

    @Test
    public void busRouteBetweenTwoPickedPlacesListsItsSteps() {
        BlueSPLocationAct act = open(BlueSPLocationAct.class, null);
        act.findViewById(R.id.imagebtn_roadsearch_poisearchs).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.autotextview_roadsearch_start)).setText("北京站");
        ((TextView) input.findViewById(R.id.autotextview_roadsearch_goals)).setText("前门");
        input.findViewById(R.id.imagebtn_roadsearch_tab_transit).performClick();
        // Start first, then destination, each from its own choice dialog; 前门 resolves first to
        // 前门公共停车场, which then shows as the route's destination.
        pickFirst("北京站");
        pickFirst("前门公共停车场");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_go) != null);
        Dialog routes = ShadowDialog.getLatestDialog();
        assertEquals("前门公共停车场", ((TextView) routes.findViewById(R.id.tv_go)).getText().toString());
        ListView lv = list(routes, R.id.pointList);
        View row = lv.getAdapter().getView(0, null, lv);
        String line = ((TextView) row.findViewById(R.id.route_info)).getText().toString();
        // A bus step is expected to name the line and the boarding and alighting stations.
        assertTrue(line, line.contains("乘坐120路") && line.contains("从东单路口东上车，从前门下车"));
        // Starting navigation from a route closes the route dialog and records the search in
        // history.
        row.findViewById(R.id.btn_daohang).performClick();
        waitFor(() -> !routes.isShowing());

        // An empty where clause loads every saved record, and exactly one is expected.
        List<BlueHistory> history = new basic.dao.BaseDao<BlueHistory>(app).findAllByWhere(BlueHistory.class, "");
        assertEquals(1, history.size());
        assertEquals("北京站", history.get(0).getBegin());
        act.findViewById(R.id.imagebtn_roadsearch_poisearchs).performClick();
        ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.lv_history_list);
        // Reopening the search dialog must list that one record.
        assertEquals(1, again.getAdapter().getCount());
    }

    @Test
    public void aroundKeywordSearchShowsNearbyPlaces() {
        BlueSPLocationAct act = open(BlueSPLocationAct.class, null);
        act.findViewById(R.id.next).performClick();
        Dialog around = ShadowDialog.getLatestDialog();
        ((TextView) around.findViewById(R.id.pointserch)).setText("加油站");
        around.findViewById(R.id.btn_search).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_routepage) != null);
        ListView lv = list(ShadowDialog.getLatestDialog(), R.id.pointList);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("中石油崇文门加油站", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.btn_daohang).performClick();
        waitFor(() -> act.findViewById(R.id.search_edit_frame2).getVisibility() == View.VISIBLE);
        assertEquals("崇文门外大街9号", ((TextView) act.findViewById(R.id.tv_pointaddress)).getText().toString());
    }

    @Test
    public void dealerRouteDriveOpensOneNavigation() {
        Intent to = new Intent().putExtra("longitude", "116.45").putExtra("latitude", "39.93");
        to.setClassName(app, SalerLocationAct.class.getName());
        // An earlier instance runs its whole life first; the count below demands exactly one
        // navigation, so the destroyed instance must not start its own.
        org.robolectric.Robolectric.buildActivity(SalerLocationAct.class, new Intent(to)).setup().pause().stop().destroy();
        SalerLocationAct act = open(SalerLocationAct.class, to);
        Dialog modes = ShadowDialog.getLatestDialog();
        // point holds the user's position; choosing a mode before it is known would have no start.
        waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(act, "point") != null);
        modes.findViewById(R.id.imagebtn_roadsearch_tab_driving).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        int navi = 0;
        // Drains every started intent, so any extra navigation start would raise the count above
        // 1.
        for (Intent i; (i = nextStarted()) != null; ) {
            navi += SimpleNaviActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, navi);
    }

    @Test
    public void walkRouteToADealerWhereTheUserStandsListsOneEmptyRoute() {
        // The dealer stands where the user is expected to be (39.9042, 116.4074), so the walk
        // search rounds the distance to 0 m and returns a path with no steps; the one route shows
        // empty text.
        Intent to = new Intent().putExtra("longitude", "116.4074").putExtra("latitude", "39.9042");
        SalerLocationAct act = open(SalerLocationAct.class, to);
        Dialog modes = ShadowDialog.getLatestDialog();
        waitFor(() -> ReflectionHelpers.getField(act, "point") != null);
        modes.findViewById(R.id.imagebtn_roadsearch_tab_walk).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pointList) != null);
        ListView lv = list(ShadowDialog.getLatestDialog(), R.id.pointList);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.route_info)).getText().toString());
    }

    @Test
    public void dealerRouteStartsAtAGoodFixAndTheMapFollowsLaterOnes() {
        Intent to = new Intent().putExtra("longitude", "116.45").putExtra("latitude", "39.93");
        to.setClassName(app, SalerLocationAct.class.getName());
        ActivityController<SalerLocationAct> c = org.robolectric.Robolectric.buildActivity(SalerLocationAct.class, to).create();
        SalerLocationAct act = c.get();
        // A fix at 0, 0 with no province arrives before start; the asserts expect the start point
        // to come from the later good fix, 北京市 at 39.9042, not from this one.
        act.onLocationChanged(fix(0, 0, ""));
        c.start().resume().visible();
        waitFor(() -> "北京市".equals(ReflectionHelpers.getField(act, "province")));
        assertEquals(39.9042, ((LatLonPoint) ReflectionHelpers.getField(act, "point")).getLatitude(), 1e-6);
        // Once a start is set, a later fix must still move the map camera, here to 31.2304.
        act.onLocationChanged(fix(31.2304, 121.4737, "上海市"));
        assertEquals(31.2304, ((MapView) act.findViewById(R.id.mapView)).getMap().getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void nearbyParkingNavigatesToPickedOne() {
        ParkingNearbyAct act = open(ParkingNearbyAct.class, null);
        ListView lv = act.findViewById(R.id.list_common);
        // The adapter is set only once results arrive, so its presence marks the end of the
        // search.
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("前门公共停车场", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.btn_navigation).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SimpleNaviActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
