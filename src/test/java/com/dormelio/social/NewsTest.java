/*
 * Exercises the news feed of followed riders, the news list, the detail page with its share
 * dialog, and the relogin path for an expired session. detail() opens the detail screen and waits
 * until its body text matches, so that text is what identifies which article loaded. Each click
 * that leaves a screen is checked through the next started intent.
 */
package com.dormelio.social;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.R;
import com.dormelio.activity.NewDynamicAct;
import com.dormelio.activity.NewsAct;
import com.dormelio.activity.NewsDetailAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import basic.util.SecurePreferences;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends SocialAppTest {

    /**
     * Opened without an intent; the caller's wait on content is what tells which article the
     * screen loaded.
     */
    private NewsDetailAct detail(String content) {
        NewsDetailAct d = open(NewsDetailAct.class, null);
        waitFor(() -> content.equals(((TextView) d.findViewById(R.id.tv_newsinfo_content)).getText().toString()));
        return d;
    }

    @Test
    public void feedOpensFollowedRidersNewsAndShares() {
        Object me = login("13800138030", "小吴").get("guid");
        // A follows row for this user and rider r1 is what puts r1's news share into the feed as
        // its only entry.
        Map<String, Object> f = new HashMap<String, Object>();
        f.put("userid", me);
        f.put("target", "r1");
        rows("follows").add(f);
        NewDynamicAct a = open(NewDynamicAct.class, null);
        ListView lv = a.findViewById(R.id.lv_messagelist);
        waitFor(() -> count(lv) == 1);
        assertEquals("分享了新闻", text(row(lv, 0), R.id.tv_info));
        row(lv, 0).findViewById(R.id.bt_look).performClick();
        Intent next = nextStarted();
        assertEquals(NewsDetailAct.class.getName(), next.getComponent().getClassName());

        NewsDetailAct d = detail("第2条新闻正文。");
        assertEquals("新闻资讯2", ((TextView) d.findViewById(R.id.tv_newsinfo_title)).getText().toString());
        d.findViewById(R.id.btn_right_title).performClick();
        AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The share text is expected to carry the detail page link for id 202, the article opened
        // above.
        assertTrue(shadowOf(share).getMessage().toString().contains("showPage?id=202"));
    }

    @Test
    public void newsListNewestFirstOpensDetail() {
        NewsAct a = open(NewsAct.class, null);
        ListView lv = a.findViewById(R.id.lv_newsList);
        // Four articles, newest first: 新闻资讯4 heads the list and the row at position 1 opens
        // article 3.
        waitFor(() -> count(lv) == 4);
        assertEquals("新闻资讯4", text(row(lv, 0), R.id.tv_newstitle));
        lv.performItemClick(row(lv, 1), 1, 1);
        assertEquals(NewsDetailAct.class.getName(), nextStarted().getComponent().getClassName());
        detail("第3条新闻正文。");
    }

    @Test
    public void expiredSessionLogsInAgainAndReopensFeed() {
        // The user is created directly with a known password, and prefs get a session id that the
        // server does not hold, so the feed request has to end in the relogin dialog.
        Map<String, Object> u = server.State.addUser("13800138031", "abc123", "小陈", 1);
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", "expired").commit();
        // The stored account and password are what the relogin button signs in with.
        new SecurePreferences(app).edit().putString("userid", "13800138031").commit();
        new SecurePreferences(app).edit().putString("password", "abc123").commit();
        open(NewDynamicAct.class, null);
        reloginDialog().findViewById(R.id.btn_relogin).performClick();
        // Relogin must replace the stale id with the session id the server gave this user.
        waitFor(() -> prefs().getString("usid", "").equals(u.get("usid")));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(NewDynamicAct.class.getName(), nextStarted().getComponent().getClassName());
    }
}
