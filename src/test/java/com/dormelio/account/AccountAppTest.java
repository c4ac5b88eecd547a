/*
 * Shared helpers for account tests. They put users and sessions straight into the server state,
 * type into and click views, and wait for asynchronous results: a sent code, a started screen, a
 * toast or a picker dialog. Every wait goes through waitFor, so it fails after the base timeout
 * instead of hanging.
 */
package com.dormelio.account;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.AppTest;
import com.dormelio.R;
import com.dormelio.activity.LoginAct;
import com.dormelio.activity.UpdatePwdAct;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.State;

/** The account tests' helpers: users on the server, sent codes, typing and clicking. */
abstract class AccountAppTest extends AppTest {

    protected Map<String, Object> user(String phone, String pwd) {
        // The display name uses the last four digits: 13800000002 gives 用户0002. The trailing 1 is
        // always passed as is.
        return State.addUser(phone, pwd, "用户" + phone.substring(7), 1);
    }

    /** Logged in as LoginMgr leaves it (prefs acount = guid, usid). */
    protected Map<String, Object> login(Map<String, Object> u) {
        // Stores a session id the server issued for this user, so screens open already logged in.
        prefs().edit().putString("acount", (String) u.get("guid")).putString("usid", State.login(u)).commit();
        return u;
    }

    /** The code the server sent to the mobile (waits for it). */
    protected String code(String mobile) {
        // Waits for the server to record a code for the number, then for the request's loading
        // dialog to close, before reading the code.
        waitFor(() -> State.find(State.rows("account", "codes"), "mobile", mobile) != null);
        idle();
        return (String) State.find(State.rows("account", "codes"), "mobile", mobile).get("code");
    }

    /** Waits until no request shows its loading dialog (the app keeps one reply callback at a time). */
    protected void idle() {
        // Also true when no dialog exists, so it returns at once if nothing is loading.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Logs in through LoginAct, started with the given loginkey. */
    protected LoginAct loginAct(String key, String account, String pwd) {
        LoginAct a = open(LoginAct.class, new Intent().putExtra("loginkey", key));
        type(a, R.id.ed_account, account);
        type(a, R.id.ed_pwd, pwd);
        click(a, R.id.btn_login);
        return a;
    }

    /** Sends UpdatePwdAct's form: old password, the new one twice, the account's phone. */
    protected void changePassword(String oldPwd, String newPwd, String phone) {
        UpdatePwdAct a = open(UpdatePwdAct.class, null);
        type(a, R.id.ed_OldPwd, oldPwd);
        type(a, R.id.ed_NewPwd, newPwd);
        type(a, R.id.ed_NewPwdOk, newPwd);
        type(a, R.id.ed_phone, phone);
        click(a, R.id.bt_Update);
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the app to start a screen and returns its intent. */
    protected Intent started(Class<?> cls) {
        Intent[] i = new Intent[1];
        // Intents for other classes are taken off the queue and dropped while waiting.
        waitFor(() -> (i[0] = nextStarted()) != null && i[0].getComponent().getClassName().equals(cls.getName()));
        return i[0];
    }

    protected void waitToast(String text) {
        // String.valueOf turns a missing toast into the text "null" instead of throwing.
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Picks row pos of the list dialog on screen (PersonProvinceDialog), once it shows. */
    protected void pick(int pos) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof basic.dialog.PersonProvinceDialog && ShadowDialog.getLatestDialog().isShowing());
        // The list is the first child of the dialog's content view. Clicking by position runs its
        // item listener.
        ListView lv = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        lv.performItemClick(null, pos, pos);
    }
}
