/*
 * Runs the registration screens end to end against the test server state. Each test fills a form,
 * requests a verification code and reads it back, then checks the stored user record. registered
 * and alert wait for asynchronous work before reading, because submitting and raising dialogs
 * finish after the click. ownerForm and fill build the owner variant of the form in a fixed order,
 * so each test only changes what it is about. The last test follows a new account through login
 * and a password change, checking the saved account guid after each step.
 */
package com.dormelio.account;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import basic.param.SysParam;

import com.dormelio.R;
import com.dormelio.activity.LoginAct;
import com.dormelio.activity.NewRegistAct;
import com.dormelio.activity.NewRegisterAct;
import com.dormelio.activity.RegistSuccessAct;
import com.dormelio.activity.RegisteredAct;
import com.dormelio.activity.Web_ApplyMembersAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountAppTest {

    /**
     * Waits until at least one user exists, then looks up the row whose PhoneNumber matches;
     * callers pass the phone they have just registered.
     */
    private Map<String, Object> registered(String phone) {
        waitFor(() -> State.users().size() > 0);
        return State.find(new java.util.ArrayList<>(State.users().values()), "PhoneNumber", phone);
    }

    /**
     * Waits until the newest alert's message contains the text, so an earlier dialog with a
     * different message does not satisfy it.
     */
    private android.app.AlertDialog alert(String text) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void register() {
        NewRegisterAct a = open(NewRegisterAct.class, null);
        click(a, R.id.rb_non_owners);
        type(a, R.id.ed_non_account, "小明明");
        type(a, R.id.ed_non_phone, "13900000001");
        click(a, R.id.btn_non_vcode);
        type(a, R.id.ed_non_vcode, code("13900000001"));
        type(a, R.id.ed_non_pwd, "abc123");
        type(a, R.id.ed_non_repeat_pwd, "abc123");
        ((CheckBox) a.findViewById(R.id.ck_agreement)).setChecked(true);
        click(a, R.id.btn_regist);
        started(RegistSuccessAct.class);
        // A non-owner registration is stored with user type 1, where the owner case below stores
        // 2.
        assertEquals(1, State.num(registered("13900000001").get("UserTypeInt")));
    }

    @Test
    public void emptyPhoneIsRefused() {
        NewRegisterAct a = open(NewRegisterAct.class, null);
        click(a, R.id.btn_vcode);
        waitToast("手机号格式不正确，请输入正确的手机号");
        // An empty phone must be refused before any code is issued, so the codes table stays
        // empty.
        assertTrue(State.rows("account", "codes").isEmpty());
    }

    private NewRegisterAct ownerForm(String phone, String idcard) {
        return fill(open(NewRegisterAct.class, null), phone, idcard);
    }

    private NewRegisterAct fill(NewRegisterAct a, String phone, String idcard) {
        // The identity number goes in first and the looper is drained, because entering it can
        // raise a dialog (as the VIN test shows) before the other fields are typed.
        type(a, R.id.ed_idcard, idcard);
        idle();
        // The account name ends with the phone's last two digits: for 13900000002, substring(9)
        // gives "02".
        type(a, R.id.ed_account, "车主" + phone.substring(9));
        type(a, R.id.ed_phone, phone);
        click(a, R.id.btn_vcode);
        type(a, R.id.ed_vcode, code(phone));
        type(a, R.id.ed_pwd, "abc123");
        type(a, R.id.ed_repeat_pwd, "abc123");
        ((CheckBox) a.findViewById(R.id.ck_agreement)).setChecked(true);
        return a;
    }

    @Test
    public void uncheckedCable9RegistersAsOwner() {
        NewRegisterAct a = ownerForm("13900000002", "110101199001011111");
        ((CheckBox) a.findViewById(R.id.ck_cable9)).setChecked(true);
        // A wrong code with the cable9 box checked must be rejected with an alert.
        type(a, R.id.ed_vcode, "000000x");
        click(a, R.id.btn_regist);
        alert("验证码错误");
        ((CheckBox) a.findViewById(R.id.ck_cable9)).setChecked(false);
        // Here the code is read straight from the server's codes table for this phone instead of
        // through code().
        type(a, R.id.ed_vcode, (String) State.find(State.rows("account", "codes"), "mobile", "13900000002").get("code"));
        click(a, R.id.btn_regist);
        started(RegistSuccessAct.class);
        // With cable9 unchecked, the same form registers an owner, stored with user type 2.
        assertEquals(2, State.num(registered("13900000002").get("UserTypeInt")));
    }

    @Test
    public void registerWithTmallOrderNumber() {
        // Built through an ActivityController rather than open so the test can pause and resume
        // the form; that resume is what raises the order-number dialog after the web page.
        ActivityController<NewRegisterAct> c = Robolectric.buildActivity(NewRegisterAct.class).setup();
        NewRegisterAct a = fill(c.get(), "13900000006", "110101199001016666");
        click(a, R.id.btn_apply_member);
        started(Web_ApplyMembersAct.class);
        c.pause().resume();
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) d.findViewById(R.id.ed_code)).setText("TM2026");
        // The negative button is the one that submits the typed number here; idling the looper
        // lets it take effect before registering.
        d.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(a, R.id.btn_regist);
        started(RegistSuccessAct.class);
        assertEquals("TM2026", registered("13900000006").get("payNumber"));
        // The order number is stored as payNumber, while IsPay stays 0.
        assertEquals(0, State.num(registered("13900000006").get("IsPay")));
    }

    @Test
    public void registeredIdentityAsksForVin() {
        // Seeds an owner who already holds this identity number, so typing it into the form finds
        // a match.
        State.addUser("13900000009", "abc123", "先注册", 2).put("IdentityNumber", "110101198001011234");
        NewRegisterAct a = open(NewRegisterAct.class, null);
        type(a, R.id.ed_idcard, "110101198001011234");
        alert("VIN").getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming the alert must reveal the VIN field.
        waitFor(() -> a.findViewById(R.id.ed_vin).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registerOldForm() {
        NewRegistAct a = open(NewRegistAct.class, null);
        click(a, R.id.rb_non_owners);
        type(a, R.id.ed_non_account, "老表单");
        type(a, R.id.ed_non_phone, "13900000004");
        click(a, R.id.btn_non_vcode);
        type(a, R.id.ed_non_vcode, code("13900000004"));
        type(a, R.id.ed_non_pwd, "abc123");
        type(a, R.id.ed_non_repeat_pwd, "abc123");
        click(a, R.id.btn_regist);
        started(RegistSuccessAct.class);
        // This form stores the password exactly as typed.
        assertEquals("abc123", registered("13900000004").get("password"));
    }

    @Test
    public void registeredByPhoneLogsIn() {
        RegisteredAct a = open(RegisteredAct.class, null);
        // The phone is typed with spaces, but the code is looked up under the bare digits, so the
        // screen must strip them.
        type(a, R.id.ed_phone, "139 0000 0005");
        click(a, R.id.btn_code);
        type(a, R.id.ed_code, code("13900000005"));
        type(a, R.id.ed_password, "abc123");
        ((CheckBox) a.findViewById(R.id.ck_register)).setChecked(true);
        click(a, R.id.btn_register);
        // The login screen is opened with the same Intent that the register screen started.
        LoginAct l = open(LoginAct.class, started(LoginAct.class));
        // This screen stores the password as transformed by SysParam.getpwd, unlike NewRegistAct
        // above.
        assertEquals(SysParam.getpwd("abc123"), registered("13900000005").get("password"));
        type(l, R.id.ed_account, "13900000005");
        type(l, R.id.ed_pwd, "abc123");
        click(l, R.id.btn_login);
        // A successful login saves the account's guid under the acount preference, so matching it
        // against the server record shows who is logged in.
        waitFor(() -> registered("13900000005").get("guid").equals(prefs().getString("acount", "")));
        changePassword("abc123", "new456", "13900000005");
        waitFor(() -> "new456".equals(registered("13900000005").get("password")));
        // The saved account is cleared so that the second login, with the new password, has to set
        // it again.
        prefs().edit().remove("acount").commit();
        loginAct(null, "13900000005", "new456");
        waitFor(() -> registered("13900000005").get("guid").equals(prefs().getString("acount", "")));
    }
}
