/*
 * Robolectric tests of the nearby-riders features: the riders list with its radius dialog and
 * follow button, the two-way friend lists with unfollow, the riders map info window, the route
 * picker to a rider, and clearing the user's own position on leaving. Each test logs in a fresh
 * user through SocialAppTest.login and drives the activity by clicks. It then waits for the
 * asynchronous list or state change and checks the rows of the social tables "riders" and
 * "follows", read through rows().
 */
package com.dormelio.social;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dormelio.R;
import com.dormelio.activity.MyFriendAct;
import com.dormelio.activity.Near_MyfriendAct;
import com.dormelio.activity.Nearby_ridersAct;
import com.dormelio.activity.Nearby_ridersMapAct;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class RidersTest extends SocialAppTest {

    /**
     * Builds a follows row with the keys userid and target, the two keys followRow matches on.
     */
    private Map<String, Object> follow(Object who, Object target) {
        Map<String, Object> f = new HashMap<String, Object>();
        f.put("userid", who);
        f.put("target", target);
        return f;
    }

    /**
     * Scans for the first follows row with exactly this userid and target. It returns null when
     * there is none, which the tests use to prove that an unfollow removed the row. It calls
     * equals on the stored values, so every follows row must have both keys set.
     */
    private Map<String, Object> followRow(Object who, Object target) {
        for (Map<String, Object> f : rows("follows")) {
            if (f.get("userid").equals(who) && f.get("target").equals(target)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void nearbyRidersWithinRadiusFollowAndFindHim() {
        // Keeps the logged-in user's guid, which keys this user's rows in riders and follows.
        Object me = login("13800138010", "老周").get("guid");
        Nearby_ridersAct a = open(Nearby_ridersAct.class, null);
        ListView lv = a.findViewById(R.id.pointList);
        // With the default radius the list holds only one rider, 车友小王 at 2.0km; a wider radius
        // later adds a second.
        waitFor(() -> count(lv) == 1);
        View r = row(lv, 0);
        assertEquals("车友小王", text(r, R.id.tv_name));
        assertEquals("2.0km", text(r, R.id.tv_km));
        assertEquals("东华门附近有免费停车位", text(r, R.id.tv_info));
        // Opening the list stored the user's own position: 39.9042 is the latitude that the
        // LocationManagerProxy stub reports.
        assertEquals(39.9042, (Double) server.State.find(rows("riders"), "userid", me).get("lat"), 1e-6);

        // The title opens the radius dialog; rab_ten picks an option and btn_distance reloads the
        // list, which must then also hold 车友老李 as row 1.
        a.findViewById(R.id.tv_title).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rab_ten).performClick();
        d.findViewById(R.id.btn_distance).performClick();
        waitFor(() -> count(lv) == 2);
        assertEquals("车友老李", text(row(lv, 1), R.id.tv_name));

        // The follow is checked twice: the button text turns to 已关注, and a follows row from me to
        // r1 exists, so r1 is this rider's id.
        row(lv, 0).findViewById(R.id.tv_gz).performClick();
        waitFor(() -> "已关注".equals(text(row(lv, 0), R.id.tv_gz)));
        assertNotNull(followRow(me, "r1"));

        // Tapping the row starts Near_MyfriendAct with the rider's latitude 39.9222, the same
        // point that routeToRiderListsRoutesAndDrawsChosenOne opens directly.
        row(lv, 0).findViewById(R.id.rl_near_riders).performClick();
        Intent go = nextStarted();
        assertEquals(Near_MyfriendAct.class.getName(), go.getComponent().getClassName());
        assertEquals(39.9222, go.getDoubleExtra("latitude", 0), 1e-6);
    }

    @Test
    public void friendListsBothWaysAndUnfollow() {
        Object me = login("13800138011", "小赵").get("guid");
        // Seeds one follow each way, me to r1 and r3 to me, so each tab holds exactly one row.
        rows("follows").add(follow(me, "r1"));
        rows("follows").add(follow("r3", me));
        MyFriendAct a = open(MyFriendAct.class, null);
        ListView lv = a.findViewById(R.id.lv_myfrinds);
        waitFor(() -> count(lv) == 1);
        assertEquals("车友小王", text(row(lv, 0), R.id.tv_myfriendname));
        assertEquals("2.0km", text(row(lv, 0), R.id.tv_myfrienddistance));

        // rb_FocusOnMy switches to the users who follow me (车友阿张) and rb_ifocuson switches back.
        // Both lists have one row, so the wait is on the name, not on the count.
        a.findViewById(R.id.rb_FocusOnMy).performClick();
        waitFor(() -> "车友阿张".equals(text(row(lv, 0), R.id.tv_myfriendname)));
        a.findViewById(R.id.rb_ifocuson).performClick();
        waitFor(() -> "车友小王".equals(text(row(lv, 0), R.id.tv_myfriendname)));

        // The row's more button opens a dialog whose tv_escguanzhu unfollows; after that the list
        // empties and the follows row is gone.
        row(lv, 0).findViewById(R.id.img_gengduo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_escguanzhu).performClick();
        waitFor(() -> count(lv) == 0);
        assertNull(followRow(me, "r1"));
    }

    @Test
    public void ridersMapFollowsUnfollowsAndGoesToRider() {
        Object me = login("13800138012", "小郑").get("guid");
        Nearby_ridersAct list = open(Nearby_ridersAct.class, null);
        // The list must have loaded before the map button is clicked; the map activity is then
        // opened with the intent that the list started.
        waitFor(() -> count(list.findViewById(R.id.pointList)) == 1);
        list.findViewById(R.id.iv_near_ditu).performClick();
        Nearby_ridersMapAct a = open(Nearby_ridersMapAct.class, nextStarted());
        // Builds a marker by hand, titled and placed as rider 车友小王, because onMarkerClick and
        // getInfoWindow are called directly rather than through a map view.
        Marker m = new Marker(new ArrayList<Marker>(), new MarkerOptions().title("车友小王").position(new LatLng(39.9222, 116.4074)));
        a.onMarkerClick(m);
        a.getInfoWindow(m).findViewById(R.id.btn_guanzhu).performClick();
        waitFor(() -> followRow(me, "r1") != null);
        // After the follow, the info window swaps to btn_yiguanzhu. Clicking it unfollows, and
        // btn_qzt then starts a screen carrying the rider's latitude 39.9222.
        waitFor(() -> a.getInfoWindow(m).findViewById(R.id.btn_yiguanzhu).getVisibility() == View.VISIBLE);
        a.getInfoWindow(m).findViewById(R.id.btn_yiguanzhu).performClick();
        waitFor(() -> followRow(me, "r1") == null);
        a.getInfoWindow(m).findViewById(R.id.btn_qzt).performClick();
        assertEquals(39.9222, nextStarted().getDoubleExtra("latitude", 0), 1e-6);
    }

    @Test
    public void routeToRiderListsRoutesAndDrawsChosenOne() {
        login("13800138013", "小冯");
        // Opens the route page at the rider's point; the route dialog comes up without any click.
        Near_MyfriendAct a = open(Near_MyfriendAct.class, new Intent().putExtra("latitude", 39.9222).putExtra("longitude", 116.4074));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView routes = ShadowDialog.getLatestDialog().findViewById(R.id.pointList);
        assertEquals(1, count(routes));
        // Picking the only route is confirmed once btn_routelist becomes visible.
        row(routes, 0).findViewById(R.id.btn_daohang).performClick();
        waitFor(() -> a.findViewById(R.id.btn_routelist).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingNearbyRidersHidesMyPosition() {
        Object me = login("13800138014", "小褚").get("guid");
        // Built with ActivityController rather than open, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<Nearby_ridersAct> c = Robolectric.buildActivity(Nearby_ridersAct.class).setup();
        waitFor(() -> count(c.get().findViewById(R.id.pointList)) == 1);
        assertNotNull(server.State.find(rows("riders"), "userid", me).get("lat"));
        // Leaving must clear lat in the user's riders row. The row itself must still be found
        // afterwards, or the wait below would throw on null.
        c.pause().stop().destroy();
        waitFor(() -> server.State.find(rows("riders"), "userid", me).get("lat") == null);
    }
}
