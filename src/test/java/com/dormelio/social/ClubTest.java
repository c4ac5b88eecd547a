/*
 * Checks the notice inbox, the weibo follow button and the magazine page. Notices come from the
 * local database written through BaseDao, and the unread count is kept in prefs. The magazine
 * issue comes from the server's magazines rows. Asynchronous results are waited for before any
 * assert.
 */
package com.dormelio.social;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;

import basic.dao.BaseDao;

import com.dormelio.R;
import com.dormelio.activity.BlogAct;
import com.dormelio.activity.DownloadBookAct;
import com.dormelio.activity.NoticeAct;
import com.entity.Notice;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClubTest extends SocialAppTest {

    @Test
    public void noticesInboxListsDeletesAndClearsCount() {
        BaseDao<Notice> dao = new BaseDao<Notice>(app);
        // Saved in this order, and the list is expected to keep it, so 生日祝福 sits at position 1.
        for (String c : new String[] { "保养提醒", "生日祝福" }) {
            Notice n = new Notice();
            n.setTime("2024-06-01");
            n.setContent(c);
            dao.save(n);
        }
        // A nonzero count, read back with default -1, shows that opening the inbox really writes 0
        // rather than leaving the key unset.
        prefs().edit().putInt("newsNoticeNum", 2).commit();
        NoticeAct a = open(NoticeAct.class, null);
        assertEquals(0, prefs().getInt("newsNoticeNum", -1));
        ListView lv = a.findViewById(R.id.lv_notice);
        assertEquals(2, count(lv));
        assertEquals("生日祝福", text(row(lv, 1), R.id.tv_noticecontent));
        // Deleting needs the dialog's confirmation; afterwards the second notice moves up to
        // position 0.
        row(lv, 0).findViewById(R.id.bt_notice_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(lv) == 1);
        assertEquals("生日祝福", text(row(lv, 0), R.id.tv_noticecontent));
    }

    @Test
    public void weiboFollowIsRemembered() {
        BlogAct a = open(BlogAct.class, null);
        a.findViewById(R.id.btn_Attention).performClick();
        // The follow is both stored in prefs and shown on the button.
        waitFor(() -> prefs().getBoolean("isAttention", false));
        assertEquals("已关注", text(a.getWindow().getDecorView(), R.id.btn_Attention));
    }

    @Test
    public void magazineShowsLatestIssue() {
        DownloadBookAct a = open(DownloadBookAct.class, null);
        WebView web = a.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("magazinePage?issue=2024年6月刊"));
    }

    @Test
    public void noMagazineSaysSoWithoutLeavingAThread() {
        // With no magazine rows, the screen must say so with a toast and leave no worker thread
        // looping.
        rows("magazines").clear();
        Set<Thread> before = threads();
        open(DownloadBookAct.class, null);
        waitFor(() -> "暂无杂志".equals(ShadowToast.getTextOfLatestToast()));
        assertNoWorkerLooping(before);
    }
}
