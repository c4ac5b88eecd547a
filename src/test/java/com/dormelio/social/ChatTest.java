/*
 * Drives the robot chat and the agent chat through their views and checks what reaches the lists
 * and the server rows. Agent replies are queued in the agentReplies rows, and typed lines must
 * arrive in the chat rows. Leaving the agent chat opens a rating dialog. Submitting a rating
 * finishes the screen, while cancelling it leaves replies still arriving. Replies come after the
 * click, so every check first waits for the list size or row count it expects.
 */
package com.dormelio.social;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.dormelio.R;
import com.dormelio.activity.CustomerTalkAct;
import com.dormelio.activity.TalkAct;
import com.entity.ChatInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends SocialAppTest {

    /**
     * Reads the text of the entry at position i; the cast holds only while the list's adapter
     * yields ChatInfo items.
     */
    private String line(ListView lv, int i) {
        return ((ChatInfo) adapter(lv).getItem(i)).content;
    }

    @Test
    public void robotAnswersKnownQuestionAndOwnsUpToUnknownOne() {
        login("13800138001", "小王");
        TalkAct a = open(TalkAct.class, null);
        ListView lv = a.findViewById(R.id.message_chat_listview);
        // The greeting is the only entry before anything is sent.
        waitFor(() -> count(lv) == 1);
        assertEquals("您好，我是小蓝，请问有什么可以帮您？", line(lv, 0));
        ((EditText) a.findViewById(R.id.input_sms)).setText("车辆多久保养一次");
        a.findViewById(R.id.send_sms).performClick();
        // Each exchange adds two entries, the sent line and then the answer: 1 + 2 gives 3 with
        // the answer at 2, and the next exchange gives 5 with its answer at 4.
        waitFor(() -> count(lv) == 3);
        assertEquals("常规保养建议每5000公里或6个月进行一次。", line(lv, 2));
        ((EditText) a.findViewById(R.id.input_sms)).setText("今天天气");
        a.findViewById(R.id.send_sms).performClick();
        waitFor(() -> count(lv) == 5);
        assertEquals("抱歉，小蓝没有听懂，您可以转人工客服。", line(lv, 4));
    }

    /** Puts an agent's reply to user u on the server, for the chat's next poll. */
    private void agentReplies(Map<String, Object> u, String reply) {
        Map<String, Object> r = new HashMap<String, Object>();
        // The reply reaches this user only through the guid that login returned.
        r.put("guid", u.get("guid"));
        r.put("admin", "客服1");
        r.put("reply", reply);
        r.put("time", "10:00");
        rows("agentReplies").add(r);
    }

    @Test
    public void agentChatSendsLineShowsAgentReplyAndTakesRating() {
        Map<String, Object> u = login("13800138002", "小李");
        // Queued before the screen opens, so the reply becomes entry 0 and the line sent below
        // lands at entry 1.
        agentReplies(u, "您好，请讲");
        CustomerTalkAct a = open(CustomerTalkAct.class, null);
        ListView lv = a.findViewById(R.id.message_chat_listview);
        waitFor(() -> count(lv) == 1);
        assertEquals("您好，请讲", line(lv, 0));
        ((EditText) a.findViewById(R.id.input_sms)).setText("车打不着火");
        a.findViewById(R.id.send_sms).performClick();
        waitFor(() -> rows("chat").size() == 1);
        assertEquals("车打不着火", rows("chat").get(0).get("content"));
        assertEquals("车打不着火", line(lv, 1));

        a.findViewById(R.id.ibtn_return).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the rating list is expected to be stored as score 1; type goes through
        // String.valueOf, so a stored number or string both pass.
        d.getListView().performItemClick(null, 1, 1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows("ratings").size() == 1);
        assertEquals("1", String.valueOf(rows("ratings").get(0).get("type")));
        assertEquals(1L, ((Number) rows("ratings").get(0).get("score")).longValue());
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratingCancelledKeepsFetchingAgentReplies() {
        Map<String, Object> u = login("13800138002", "小李");
        CustomerTalkAct a = open(CustomerTalkAct.class, null);
        a.findViewById(R.id.ibtn_return).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        agentReplies(u, "您好，请讲");
        ListView lv = a.findViewById(R.id.message_chat_listview);
        waitFor(() -> count(lv) == 1);
    }

    @Test
    public void ratingThanksWithoutLeavingAThread() {
        login("13800138002", "小李");
        CustomerTalkAct a = open(CustomerTalkAct.class, null);
        // Taken before the return click, so threads started by submitting the rating can be told
        // apart from earlier ones.
        Set<Thread> before = threads();
        a.findViewById(R.id.ibtn_return).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "感谢您的评价".equals(ShadowToast.getTextOfLatestToast()));
        assertNoWorkerLooping(before);
    }
}
