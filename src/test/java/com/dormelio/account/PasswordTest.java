/*
 * Checks password reset, password change and phone change against a user seeded in server.State.
 * Reset and phone change both request an SMS code with btn_code and type the code that code(...)
 * gives for that number. Each test waits on the server's user map to see the change.
 */
package com.dormelio.account;

import com.dormelio.R;
import com.dormelio.activity.FindPasswordAct;
import com.dormelio.activity.LoginAct;
import com.dormelio.activity.UpdatePhoneAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class PasswordTest extends AccountAppTest {

    @Test
    public void findPassword() {
        Map<String, Object> u = user("13800000002", "abc123");
        FindPasswordAct a = open(FindPasswordAct.class, null);
        type(a, R.id.ed_phone, "13800000002");
        click(a, R.id.btn_code);
        // The code is typed only after btn_code was pressed for the same number; the wait on the
        // button label confirms that the send succeeded before the form is submitted.
        type(a, R.id.ed_vocde, code("13800000002"));
        waitFor(() -> "验证码24小时有效".equals(text(a, R.id.btn_code)));
        type(a, R.id.ed_pwd, "new456");
        type(a, R.id.ed_repwd, "new456");
        click(a, R.id.btn_submit);
        started(LoginAct.class);
        assertEquals("new456", u.get("password"));
    }

    @Test
    public void wrongCodeKeepsPassword() {
        Map<String, Object> u = user("13800000002", "abc123");
        FindPasswordAct a = open(FindPasswordAct.class, null);
        type(a, R.id.ed_phone, "13800000002");
        // btn_code is never pressed and "123" is not an issued code, so the server refuses it and
        // the old password stays.
        type(a, R.id.ed_vocde, "123");
        type(a, R.id.ed_pwd, "new456");
        type(a, R.id.ed_repwd, "new456");
        click(a, R.id.btn_submit);
        waitToast("验证码错误");
        assertEquals("abc123", u.get("password"));
    }

    @Test
    public void changePassword() {
        Map<String, Object> u = login(user("13800000002", "abc123"));
        changePassword("abc123", "new456", "13800000002");
        waitFor(() -> "new456".equals(u.get("password")));
        // The password that the login screen offers (and relogin sends) is the new one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("new456", text(open(LoginAct.class, null), R.id.ed_pwd));
    }

    @Test
    public void changePhone() {
        Map<String, Object> u = login(user("13800000002", "abc123"));
        UpdatePhoneAct a = open(UpdatePhoneAct.class, null);
        type(a, R.id.ed_phone, "13800000003");
        click(a, R.id.btn_code);
        // The code is requested for the new number, not the old one, and the server then stores
        // the new PhoneNumber.
        type(a, R.id.ed_vocde, code("13800000003"));
        click(a, R.id.btn_submit);
        waitFor(() -> "13800000003".equals(u.get("PhoneNumber")));
        waitToast("手机号修改成功");
    }
}
