package com.dormelio;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in up, the app's data folder there, helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void hostUp() {
        server.StubServer.start();
        server.State.reset();
        app = RuntimeEnvironment.getApplication();
        // Android gives every app its /data/data/<package> folder; the code writes its databases there.
        // Each test starts as a fresh install: what an earlier run left there is removed.
        File data = new File(com.common.CityDBManager.DB_PATH);
        data.mkdirs();
        for (File f : data.listFiles()) {
            f.delete();
        }
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("common_data", Context.MODE_PRIVATE);
    }

    /** Starts a screen as Android would (create, start, resume) with the given intent, or none. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClassName(app, cls.getName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A fix as the location SDK reports it; a failed one has no place and no city. */
    protected static AMapLocation fix(double lat, double lon, String city) {
        return ReflectionHelpers.callConstructor(AMapLocation.class, ClassParameter.from(String.class, "lbs"),
                ClassParameter.from(double.class, lat), ClassParameter.from(double.class, lon), ClassParameter.from(String.class, city),
                ClassParameter.from(String.class, city), ClassParameter.from(String.class, ""), ClassParameter.from(String.class, ""));
    }

    /** Waits for the dialog that offers a relogin (an expired session), and returns it. */
    protected Dialog reloginDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_relogin) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The next screen the app asked to start, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The threads alive now, to compare with later. */
    protected Set<Thread> threads() {
        return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
    }

    /** Waits until the app's worker threads started since before are done, then asserts none of them stays parked in Looper.loop. */
    protected void assertNoWorkerLooping(Set<Thread> before) {
        Set<Thread> looping = new HashSet<Thread>();
        waitFor(() -> {
            looping.clear();
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                String stack = Arrays.toString(e.getValue());
                if (!before.contains(e.getKey()) && stack.contains("com.manager.")) {
                    if (!stack.contains("android.os.Looper.loop(")) {
                        return false;
                    }
                    looping.add(e.getKey());
                }
            }
            return true;
        });
        assertEquals("worker threads parked in Looper.loop", 0, looping.size());
    }
}
