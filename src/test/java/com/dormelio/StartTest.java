/*
 * Drives the app from its launcher screen as a device would. host keeps starting whatever activity
 * or service the app requests and returns the last screen once the app stays quiet. Tests cover
 * the first-run path (city choice, guide pages, then the tabbed home screen with initfirst saved),
 * the shortcut on later starts, and the city screen refusing an empty choice.
 */
package com.dormelio;

import android.app.Activity;
import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.TabHost;

import com.dormelio.activity.CityAct;
import com.dormelio.activity.Guide;
import com.dormelio.activity.MainAct;
import com.dormelio.activity.PremierAct;
import com.dormelio.activity.SelectCityAct;
import com.dormelio.activity.WelcomeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: the README's start command is this class's start(). */
public class StartTest extends AppTest {

    /** Launches the launcher activity and plays the host until no screen asks for another. */
    @Test
    public void start() throws Exception {
        System.out.println("screen: WelcomeAct");
        Activity shown = host(open(WelcomeAct.class, null), 6000);
        System.out.println("showing: " + shown.getClass().getSimpleName());
    }

    @Test
    public void firstRunEndsOnPremierWithHomeTab() throws Exception {
        Activity city = host(open(WelcomeAct.class, null), 4000);
        assertEquals(SelectCityAct.class, city.getClass());
        ((Button) city.findViewById(R.id.btn_ok)).performClick();
        // Only 100 ms of quiet is allowed. If no screen is requested in time, host returns city
        // itself, and the assertion then fails.
        Activity guide = host(city, 100);
        assertEquals(Guide.class, guide.getClass());
        android.support.v4.view.ViewPager pages = guide.findViewById(R.id.guidePages);
        // Moves to page index 3 and idles the looper so that page's views exist before the click
        // search.
        pages.setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicks every pager child that has a listener, not one chosen by index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        Activity premier = host(guide, 100);
        assertEquals(PremierAct.class, premier.getClass());
        TabHost tabs = ((PremierAct) premier).getTabHost();
        for (String tab : PremierAct.title) {
            assertNotNull(shadowOf(tabs).getSpecByTag(tab));
        }
        assertEquals(MainAct.class, tabActivity(tabs).getClass());
        assertTrue(prefs().getBoolean("initfirst", false));
    }

    @Test
    public void secondStartSkipsFirstRunScreens() throws Exception {
        // Saving initfirst before launch makes WelcomeAct go straight to PremierAct.
        prefs().edit().putBoolean("initfirst", true).commit();
        assertEquals(PremierAct.class, host(open(WelcomeAct.class, null), 4000).getClass());
    }

    @Test
    public void cityChoiceRefusedWhenNothingPicked() {
        CityAct act = open(CityAct.class, null);
        ((Button) act.findViewById(R.id.bt_city)).performClick();
        assertEquals("请选择正确的省市", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /**
     * The host's part: starts each screen (and service) the app asks for, printing each, and
     * returns the one that shows once none is asked for within quietMs.
     */
    private Activity host(Activity current, long quietMs) throws Exception {
        // Each round resets the quiet deadline, so a chain of screens can take longer than quietMs
        // in total. The loop ends only after one full window with no request.
        for (;;) {
            long end = System.currentTimeMillis() + quietMs;
            Intent next;
            while ((next = nextStarted()) == null && System.currentTimeMillis() < end) {
                startServices();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One more drain starts services requested in the last round before the result is
            // decided.
            startServices();
            if (next == null) {
                return current;
            }
            // The intent's component names the class. asSubclass fails at once if it is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("screen: " + cls.getSimpleName());
            if (current instanceof TabActivity) {
                System.out.println("tab: " + tabActivity(((TabActivity) current).getTabHost()).getClass().getSimpleName());
            }
        }
    }

    /** Robolectric does not embed tab activities, so the host starts the shown tab's activity itself. */
    private Activity tabActivity(TabHost tabs) throws Exception {
        // The current tab's content intent names its activity, and a separate instance is built
        // from that intent.
        Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void startServices() throws Exception {
        Intent intent;
        // Drains the queue. Each requested service is resolved through the package manager,
        // created, and given one start command with start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            Class<? extends Service> cls = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            System.out.println("service: " + cls.getSimpleName());
        }
    }
}
