/*
 * Drives the account screens for a logged-in test user and checks what they show and what they
 * write back into the server-side user map that login returns. Each test seeds that map or an
 * Intent, opens one activity, and fills fields or picks from a list. It then waits for the screen
 * text or the map to change, because loading and saving finish after the click.
 */
package com.dormelio.account;

import android.content.Intent;
import android.widget.GridView;

import com.dormelio.R;
import com.dormelio.activity.MemberCardAct;
import com.dormelio.activity.MemberPlanAct;
import com.dormelio.activity.NoticeAct;
import com.dormelio.activity.PersionAct;
import com.dormelio.activity.PersonCenterAct;
import com.dormelio.activity.PersonInfoAct;
import com.dormelio.activity.UpdatePersonInfoAct;
import com.entity.PersonInfo;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AccountAppTest {

    @Test
    public void legacyProfile() {
        Map<String, Object> u = login(user("13800000002", "abc123"));
        // Copied into a HashMap because Map.of is immutable, and the test expects the post to
        // write the name and province into this same map.
        Map<String, Object> owner = new HashMap<>(Map.of("name", "张三", "mob", "13800000002", "email", "z@mail.example"));
        u.put("owner", owner);
        PersonCenterAct a = open(PersonCenterAct.class, null);
        waitFor(() -> "张三".equals(text(a, R.id.ed_name)));
        type(a, R.id.ed_name, "李四");
        type(a, R.id.ed_address, "东华门大街18号院");
        click(a, R.id.tv_province);
        // Picking the third province also fills the city and county fields, which are checked next
        // without any further pick.
        pick(2);
        assertEquals("广州市", text(a, R.id.tv_city));
        assertEquals("越秀区", text(a, R.id.tv_counties));
        click(a, R.id.bt_post);
        // Waiting on the map rather than the screen shows that the post reached the server state;
        // the province check then shows the picked value was sent with it.
        waitFor(() -> "李四".equals(owner.get("name")));
        assertEquals("广东省", owner.get("province"));
    }

    @Test
    public void accountInfo() {
        Map<String, Object> u = login(user("13800000002", "abc123"));
        u.put("RealName", "王五");
        u.put("IdentityNumber", "110101198001011234");
        PersonInfoAct a = open(PersonInfoAct.class, null);
        waitFor(() -> "13800000002".equals(text(a, R.id.tv_phone)));
        assertEquals("王五", text(a, R.id.ed_name));
        assertEquals("普通会员", text(a, R.id.tv_member_level));
        // The owner name is not seeded in this test, so it has to come from server data found for
        // this account.
        a.findViewById(R.id.rb_owners).performClick();
        waitFor(() -> "张伟".equals(text(a, R.id.tv_owners_name)));
    }

    @Test
    public void editAccountInfo() {
        Map<String, Object> u = login(user("13800000002", "abc123"));
        PersonInfo info = new PersonInfo();
        info.setNIsMarriage("1");
        info.setSex("男");
        // Marriage and sex are set only in the passed entity, so their values on the server after
        // saving show that the screen sends fields the user did not edit.
        UpdatePersonInfoAct a = open(UpdatePersonInfoAct.class, new Intent().putExtra("entity", info));
        type(a, R.id.ed_realname, "赵六");
        click(a, R.id.tv_occupation);
        // Index 1 of the occupation list is the value that ends up as NJob below.
        pick(1);
        click(a, R.id.btn_save);
        waitFor(() -> "赵六".equals(u.get("RealName")));
        assertEquals("教师", u.get("NJob"));
        assertEquals("1", u.get("NIsMarriage"));
        assertEquals("男", u.get("GenderName"));
    }

    @Test
    public void memberCard() {
        login(user("13800000002", "abc123"));
        MemberCardAct a = open(MemberCardAct.class, null);
        waitFor(() -> "用户0002".equals(text(a, R.id.tv_member_name)));
        assertEquals("非车主", text(a, R.id.tv_member_type));
    }

    @Test
    public void personalMenu() {
        login(user("13800000002", "abc123"));
        PersionAct a = open(PersionAct.class, null);
        GridView g = (GridView) a.findViewById(R.id.gv_person);
        g.performItemClick(null, 0, 0);
        // Each grid item must start its own screen: item 0 and item 1 lead to different
        // activities.
        started(PersonCenterAct.class);
        g.performItemClick(null, 1, 1);
        started(NoticeAct.class);
    }

    @Test
    public void memberPlan() {
        // Opened without logging in, so this page needs no account.
        MemberPlanAct a = open(MemberPlanAct.class, null);
        assertEquals("会员计划", text(a, R.id.tv_title));
        click(a, R.id.ibtn_return);
        assertTrue(a.isFinishing());
    }
}
