/*
 * Tests posting, replying to and browsing nearby messages against the test server's "infos" and
 * "replies" rows. compose waits for the position text before sending, details waits for the
 * message body, and reply types and sends a comment from the details screen. The longest test
 * switches users: the author posts, another user comments, then the author answers that comment
 * and finally adds an own comment.
 */
package com.dormelio.social;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.R;
import com.dormelio.activity.MessageDetailsAct;
import com.dormelio.activity.Nearby_messageAct;
import com.dormelio.activity.SendMessageAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends SocialAppTest {

    private SendMessageAct compose(String content) {
        // Waits for the position text, so the post is sent only after the location is shown.
        SendMessageAct a = open(SendMessageAct.class, null);
        waitFor(() -> !((TextView) a.findViewById(R.id.tv_position)).getText().toString().isEmpty());
        ((EditText) a.findViewById(R.id.ed_info)).setText(content);
        a.findViewById(R.id.btn_right_title).performClick();
        return a;
    }

    private MessageDetailsAct details(String id, String content) {
        MessageDetailsAct d = open(MessageDetailsAct.class, new Intent().putExtra("id", id));
        waitFor(() -> content.equals(((TextView) d.findViewById(R.id.tv_content)).getText().toString()));
        return d;
    }

    private void reply(MessageDetailsAct d, String text) {
        ((EditText) d.findViewById(R.id.ed_sendmessage)).setText(text);
        d.findViewById(R.id.btn_sendReply).performClick();
    }

    @Test
    public void postMessageWithPhotoCommentAndAuthorAnswers() throws Exception {
        Map<String, Object> author = login("13800138020", "发帖人");
        // A 4-byte file whose path is stored in prefs under "fileName" becomes the post's photo;
        // the server row must hold exactly those 4 bytes.
        File photo = new File(app.getFilesDir(), "p.jpg");
        Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4 });
        prefs().edit().putString("fileName", photo.getPath()).commit();
        SendMessageAct s = compose("东门今晚有车友聚会");
        waitFor(s::isFinishing);
        Map<String, Object> info = server.State.find(rows("infos"), "content", "东门今晚有车友聚会");
        assertEquals(author.get("guid"), info.get("userId"));
        assertEquals("北京市北京市东城区", info.get("area"));
        assertEquals(4, ((byte[]) info.get("photo")).length);
        // A successful post also sets "sendMessage" in prefs.
        assertTrue(prefs().getBoolean("sendMessage", false));
        String id = (String) info.get("id");

        Map<String, Object> other = login("13800138021", "路人");
        MessageDetailsAct c = details(id, "东门今晚有车友聚会");
        reply(c, "几点开始");
        ListView mine = c.findViewById(R.id.lv_replay);
        waitFor(() -> count(mine) == 1);
        // The commenter is not the author, so the answer link stays hidden on the commenter's
        // screen.
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.tv_huifu).getVisibility());
        Map<String, Object> comment = server.State.find(rows("replies"), "infoId", id);
        assertEquals(other.get("guid"), comment.get("userId"));

        // Back in the author's session, the same comment row shows the answer link.
        as(author);
        MessageDetailsAct d = details(id, "东门今晚有车友聚会");
        ListView lv = d.findViewById(R.id.lv_replay);
        waitFor(() -> count(lv) == 1);
        View huifu = row(lv, 0).findViewById(R.id.tv_huifu);
        assertEquals(View.VISIBLE, huifu.getVisibility());
        // Clicking the link makes the next reply an answer to that comment, stored as its "answer"
        // and shown as 回复: followed by the text.
        huifu.performClick();
        reply(d, "晚上八点");
        waitFor(() -> "晚上八点".equals(comment.get("answer")));
        waitFor(() -> count(lv) > 0 && "回复:晚上八点".equals(text(row(lv, 0), R.id.replycontent)));
        // After the rl_zhezhao click, the next reply is stored as a new reply row by the author
        // rather than as an answer.
        d.findViewById(R.id.rl_zhezhao).performClick();
        reply(d, "我也去");
        // find returns null until the author's row exists, so the null check keeps the wait from
        // throwing.
        waitFor(() -> "我也去".equals(server.State.find(rows("replies"), "userId", author.get("guid")) == null ? null
                : server.State.find(rows("replies"), "userId", author.get("guid")).get("content")));
    }

    @Test
    public void emptyMessageIsRefused() {
        login("13800138022", "小钱");
        // An empty fileName means no photo; blank content must be refused with a toast, the server
        // keeps its 2 rows, and the screen stays open.
        prefs().edit().putString("fileName", "").commit();
        SendMessageAct a = compose("  ");
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows("infos").size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void messageKeepsAmpersandEqualsAndPercent() {
        login("13800138025", "小吴");
        // &, = and % must arrive unchanged; the new post is row 2, after the two existing rows.
        SendMessageAct a = compose("今晚聚餐&拼车 8折=省20%");
        waitFor(a::isFinishing);
        assertEquals("今晚聚餐&拼车 8折=省20%", rows("infos").get(2).get("content"));
    }

    @Test
    public void messageIsCutAt100Characters() {
        login("13800138024", "小周");
        SendMessageAct a = open(SendMessageAct.class, null);
        EditText ed = a.findViewById(R.id.ed_info);
        // 120 copies of one character are cut to 100 by the field, and the counter then shows 0
        // left.
        ed.setText(new String(new char[120]).replace('\0', '路'));
        assertEquals(100, ed.getText().length());
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.tv_num));
    }

    @Test
    public void messageBoardShowsMessagesWithinRadius() {
        login("13800138023", "小孙");
        Nearby_messageAct a = open(Nearby_messageAct.class, null);
        ListView lv = a.findViewById(R.id.lv_messagelist);
        // The default radius gives 2 messages, the second with 1 reply; choosing rab_Fifty and
        // confirming widens the list to 3 with the new one in the middle, and tapping the last row
        // passes id 501.
        waitFor(() -> count(lv) == 2);
        assertEquals("欢迎来到附近消息，文明发言", text(row(lv, 0), R.id.tv_info));
        assertEquals("东华门附近有免费停车位", text(row(lv, 1), R.id.tv_info));
        assertEquals("1", text(row(lv, 1), R.id.tv_ReplyCount));

        a.findViewById(R.id.tv_title).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rab_Fifty).performClick();
        d.findViewById(R.id.btn_distance).performClick();
        waitFor(() -> count(lv) == 3);
        assertEquals("顺义这边路况良好", text(row(lv, 1), R.id.tv_info));

        row(lv, 2).findViewById(R.id.rl_nearmessage).performClick();
        assertEquals("501", nextStarted().getStringExtra("id"));
    }
}
