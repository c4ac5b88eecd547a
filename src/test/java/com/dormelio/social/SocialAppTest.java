/*
 * Base class for the social tests. login adds a user through server.State and writes its guid and
 * session into the app's preferences. adapter, count, row and text read a ListView through its
 * inner adapter, and rows exposes a social table as a list that the tests read and add to.
 */
package com.dormelio.social;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.AppTest;

import java.util.Map;

/** The social tests' helpers: logged-in users, a list's own adapter and its rows. */
abstract class SocialAppTest extends AppTest {

    /** A user stored on the server and logged in as LoginMgr does (prefs acount, usid). */
    protected Map<String, Object> login(String phone, String nick) {
        Map<String, Object> u = server.State.addUser(phone, "abc123", nick, 1);
        as(u);
        return u;
    }

    protected void as(Map<String, Object> u) {
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", server.State.login(u)).commit();
    }

    /** The list's adapter without the pull list's header. */
    protected ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected int count(ListView lv) {
        // Returns -1 while no adapter is set, so a wait for a count of 0 cannot pass before the
        // first load.
        return lv.getAdapter() == null ? -1 : adapter(lv).getCount();
    }

    protected View row(ListView lv, int i) {
        return adapter(lv).getView(i, null, lv);
    }

    protected String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected java.util.List<Map<String, Object>> rows(String table) {
        return server.State.rows("social", table);
    }
}
