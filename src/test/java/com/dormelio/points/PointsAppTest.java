/*
 * Shared helpers for the points and social screen tests. They seed a logged-in user on the test
 * server state, reach that server's table rows, and read list rows, text views and dialog pickers
 * under Robolectric. The list helpers all go through adapter, so counts, row views and clicks
 * refer to data rows and skip any header rows. pick uses find and the shadow's latest dialog, so a
 * caller must capture the current dialog before the click that opens the next one.
 */
package com.dormelio.points;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The points and offer tests' helpers: a logged-in user, server rows, list rows and dialog picks. */
abstract class PointsAppTest extends AppTest {

    /**
     * Registers a user on the server state, then stores its guid under "acount" and the session
     * from server.State.login under "usid" in prefs, which the screens read as a logged-in
     * session; tests edit the returned map to set balances.
     */
    protected Map<String, Object> login() {
        Map<String, Object> u = server.State.addUser("13800138000", "abc123", "小王", 1);
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", server.State.login(u)).commit();
        return u;
    }

    protected List<Map<String, Object>> rows(String area, String table) {
        return server.State.rows(area, table);
    }

    /** The list's own adapter, without the header rows a pull-to-refresh list adds. */
    private ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * -1 tells a list with no adapter yet apart from an empty one, so a wait for 0 rows cannot
     * pass before loading.
     */
    protected int count(ListView lv) {
        return adapter(lv) == null ? -1 : adapter(lv).getCount();
    }

    /**
     * Builds a fresh row view with no recycled view, so each call binds the row anew from the
     * adapter's current data.
     */
    protected View row(ListView lv, int i) {
        return adapter(lv).getView(i, null, lv);
    }

    protected String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected String text(View v, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view with that id is under v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view of the class under v. */
    protected <T extends View> T find(View v, Class<T> c) {
        // Depth-first pre-order search: v itself wins over its children, and children are tried in
        // index order; returns null when nothing matches.
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Waits for a new list dialog (after the given one) and picks its row i. */
    protected void pick(Dialog before, int i) {
        // Requires a dialog other than before, so an earlier picker's list is not clicked again,
        // and one whose window already holds a ListView.
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Passes i as both the position and the id.
        lv.performItemClick(row(lv, i), i, i);
    }
}
