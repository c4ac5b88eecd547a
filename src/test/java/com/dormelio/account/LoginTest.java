/*
 * Drives the login screen and the expired-session relogin dialog against users seeded in
 * server.State, checking what each outcome leaves in preferences and which screen opens next. A
 * plain login keeps usid, the account guid and the password. A login the server flags for a
 * password change, or one with a wrong password, leaves usid empty. The relogin dialog either
 * retries with the saved credentials or clears the session.
 */
package com.dormelio.account;


import basic.util.SecurePreferences;

import com.dormelio.R;
import com.dormelio.activity.FindPasswordAct;
import com.dormelio.activity.LoginAct;
import com.dormelio.activity.OwnersActivationAct;
import com.dormelio.activity.PersonalAct;
import com.dormelio.activity.PremierAct;

import org.junit.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AccountAppTest {

    @Test
    public void logIn() {
        Map<String, Object> u = user("13800000002", "abc123");
        loginAct("PersonalAct", "13800000002", "abc123");
        started(PersonalAct.class);
        assertEquals(u.get("usid"), prefs().getString("usid", ""));
        assertEquals(u.get("guid"), prefs().getString("acount", ""));
        assertEquals("abc123", new SecurePreferences(app).getString("password", null));
        // A fresh LoginAct shows the account just used, read back from what the successful login
        // saved.
        assertEquals("13800000002", text(open(LoginAct.class, null), R.id.ed_account));
    }

    @Test
    public void passwordToResetOpensResetScreen() {
        user("13800000002", "abc123").put("IsNeedModifyPw", 1);
        loginAct("PersonalAct", "13800000002", "abc123");
        // The title extra marks FindPasswordAct's reset mode, and usid stays empty because a login
        // that demands a new password keeps no session.
        assertEquals("重置密码", started(FindPasswordAct.class).getStringExtra("title"));
        assertEquals("", prefs().getString("usid", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        user("13800000002", "abc123");
        loginAct("PersonalAct", "13800000002", "abc999");
        waitToast("密码错误");
        assertEquals("", prefs().getString("usid", ""));
    }

    @Test
    public void unknownAccountShowsServerMessageWithoutLeavingAThread() {
        // Threads are recorded before the login so that only workers started by this request are
        // checked afterwards.
        Set<Thread> before = threads();
        loginAct("PersonalAct", "13800000009", "abc123");
        waitToast("用户不存在");
        assertNoWorkerLooping(before);
    }

    @Test
    public void failedReloginOpensLoginScreen() {
        Map<String, Object> u = user("13800000002", "abc123");
        // The saved password differs from the server's, so the relogin with saved credentials
        // fails and LoginAct opens with loginkey naming the screen that asked.
        new SecurePreferences(app).edit().putString("userid", "13800000002").putString("password", "changed1").commit();
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", "expired").commit();
        open(OwnersActivationAct.class, null);
        reloginDialog().findViewById(R.id.btn_relogin).performClick();
        assertEquals("OwnersActivationAct", started(LoginAct.class).getStringExtra("loginkey"));
    }

    @Test
    public void expiredSessionLoginButtonClearsSession() {
        // No user is seeded, so the server refuses this session and OwnersActivationAct offers the
        // relogin dialog.
        prefs().edit().putString("acount", "1").putString("usid", "expired").commit();
        open(OwnersActivationAct.class, null);
        reloginDialog().findViewById(R.id.btn_login).performClick();
        started(PremierAct.class);
        assertEquals("", prefs().getString("usid", "x"));
    }
}
