/*
 * Gives the dealer tests a logged-in server user and list-reading helpers. row asks the adapter
 * for a new view on each call, so reading a row again shows the adapter's current data.
 */
package com.dormelio.dealer;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.AppTest;

import java.util.Map;

/** The dealer and booking tests' helpers: a logged-in user and a list row's views. */
abstract class DealerAppTest extends AppTest {

    /** A user stored on the server and logged in as LoginMgr does (prefs acount, usid). */
    protected Map<String, Object> login() {
        Map<String, Object> u = server.State.addUser("13800138000", "abc123", "小王", 1);
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", server.State.login(u)).commit();
        return u;
    }

    protected int count(ListView lv) {
        // Returns -1 while no adapter is set, so a wait on a positive count or an exact size stays
        // false until the list has loaded.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /** Row i of the list as the adapter binds it. */
    protected View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    protected String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
