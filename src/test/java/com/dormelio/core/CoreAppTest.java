/*
 * Gives the core tests their shared helpers. These write a logged-in user straight into the server
 * state and preferences, force local noon, read the queues of started screens and services in
 * order, and click views and alert buttons. The time zone changed by midday is restored after each
 * test from the value captured when the instance was built. assertOpened empties the
 * started-activity queue on a match, so each check sees only starts made after the previous one.
 */
package com.dormelio.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dormelio.AppTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The core tests' helpers: a logged-in user, the screens and services the app asked for, dialogs. */
abstract class CoreAppTest extends AppTest {

    /** A user stored on the server and logged in as LoginMgr does (prefs acount, usid). */
    protected Map<String, Object> login() {
        Map<String, Object> u = server.State.addUser("13900139000", "abc123", "小李", 1);
        // The token from State.login goes under usid and the user's guid under acount, both
        // committed before any screen reads them.
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", server.State.login(u)).commit();
        return u;
    }

    /**
     * Captured when the test instance is built, before midday can change the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Makes the local hour noon, so that the daily services (6-22 h) run whatever the real hour. */
    protected void midday() {
        // Sets the offset to 12 minus the current UTC hour, so local time reads 12: at 03 UTC the
        // offset is +9, and at 23 UTC it is -11. The offset always stays between -11 and +12.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The first screen the app asked to start since the last call (earlier ones are skipped): it must be cls. */
    protected Intent assertOpened(Class<?> cls) {
        Intent i;
        while ((i = nextStarted()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                // Drains later starts so they cannot satisfy the next assertOpened call.
                while (nextStarted() != null) {
                }
                return i;
            }
        }
        throw new AssertionError("not opened: " + cls.getSimpleName());
    }

    /** The service the app asked to start by this action, run as Android would (create, start command). */
    protected <T extends Service> T runStarted(Class<T> cls, String action) {
        Intent i;
        // Skips started services with another action; i is null once the queue runs out, which the
        // next assertion reports.
        while ((i = shadowOf(app).getNextStartedService()) != null && !action.equals(i.getAction())) {
        }
        assertNotNull("not started: " + action, i);
        // The service Intent must name this app's own package.
        assertEquals(app.getPackageName(), i.getPackage());
        // startCommand gets flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(cls, i).create().startCommand(0, 1).get();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the latest alert dialog. */
    protected void tap(int button) {
        alert().getButton(button).performClick();
        // Idles the main looper so work posted by the button runs before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void confirm() {
        tap(AlertDialog.BUTTON_POSITIVE);
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
