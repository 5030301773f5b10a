/*
 * Robolectric tests drive LoginActivity and the pages it leads to against the test server: they
 * type into fields, click, and wait for a started activity or a toast before asserting. The tests
 * cover account and SMS login, the forgot-password dialog that leads to UpdatePwdActivity,
 * auto-login from a stored token, and the relogin intent sent after the server rejects a revoked
 * token. SMS codes are read back from the server store, so no fixed code is needed. Started
 * intents are only captured, not run, so each follow-up page is built from the captured intent.
 */
package com.alvivik.data.center.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.HomeMainActivity;
import com.alvivik.data.center.ui.home.personal.FeedbackActivity;
import com.alvivik.data.center.ui.home.personal.UpdatePwdActivity;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录页：账号密码、短信、找回密码、自动登录
 */
public class LoginActivityTest extends AppTestBase {

    /** 等到页面打开了下一页，或有新的提示 */
    private static void waitForAnswer(Activity activity) {
        // Peek leaves the intent queued, so callers can still take it with getNextStartedActivity.
        // A toast left over from earlier would end the wait at once, so callers that need a fresh
        // reply reset the toasts first.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void accountLoginShowsServerMessageThenOpensHome() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_login_account, "zhangsan");
        type(login, R.id.edit_login_pwd, "wrong1");
        click(login, R.id.text_login);
        waitForAnswer(login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The failed login must not start any page.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.edit_login_pwd, "zhang123");
        click(login, R.id.text_login);
        // A successful login finishes the login page, and the token and user it stores come from
        // the server's answer.
        waitFor(login::isFinishing);
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(BaseInfoSP.getInstance().getValueByKey(context, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO)
                instanceof TokenBean);
        assertEquals("张三", storedUser().getName());
    }

    @Test
    public void emptyFieldsToastAndSendNothingInBothForms() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.text_login);
        click(button);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_login_account, "zhangsan");
        click(button);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Switching to SMS mode changes the label and swaps the account row for the phone and code
        // row.
        click(login, R.id.text_login_way);
        assertEquals("账号登录", text(login, R.id.text_login_way));
        assertEquals(View.GONE, login.findViewById(R.id.lin_login_account).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_login_vercode).getVisibility());
        click(login, R.id.btn_get_verificate_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(button);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_login_phone, "13800000001");
        click(button);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No loading dialog appeared, and after idling the server holds no code for that phone, so
        // the validation stopped both requests before anything was sent.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertNull(server.store().lastSmsCode("13800000001"));

        // A second switch restores account mode.
        click(login, R.id.text_login_way);
        assertEquals("短信登录", text(login, R.id.text_login_way));
        assertEquals(View.VISIBLE, login.findViewById(R.id.lin_login_account).getVisibility());
    }

    @Test
    public void phoneLoginWithPrintedCode() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.text_login_way);
        type(login, R.id.edit_login_phone, "13800000002");
        click(login, R.id.btn_get_verificate_code);
        // The countdown label reading 60s marks that the send request succeeded.
        waitFor(() -> text(login, R.id.btn_get_verificate_code).equals("60s"));
        String code = server.store().lastSmsCode("13800000002");

        // Picks a value that is sure to differ from the real code: 000000, or 111111 when the real
        // code is 000000.
        type(login, R.id.edit_login_vercode, code.equals("000000") ? "111111" : "000000");
        // Clearing the toast makes waitForAnswer wait for this attempt's reply instead of
        // returning on an older toast.
        ShadowToast.reset();
        click(login, R.id.text_login);
        waitForAnswer(login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_login_vercode, code);
        click(login, R.id.text_login);
        waitFor(login::isFinishing);
        // The phone number 13800000002 belongs to lisi, so the stored user is lisi.
        assertEquals("lisi", storedUser().getUsername());
    }

    @Test
    public void forgotPasswordResetsItByCode() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.text_forget_pwd);
        // The forgot link opens a dialog, not a page, so the fields are typed into the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edit_input_phone, "13800000003");
        click(dialog, R.id.text_get_code);
        TextView getCode = dialog.findViewById(R.id.text_get_code);
        waitFor(() -> getCode.getText().toString().equals("60s"));
        type(dialog, R.id.edit_input_code, server.store().lastSmsCode("13800000003"));
        click(dialog, R.id.text_sure);
        // A correct code dismisses the dialog and starts UpdatePwdActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(UpdatePwdActivity.class.getName(), reset.getComponent().getClassName());
        assertFalse(dialog.isShowing());

        Activity update = Robolectric.buildActivity(UpdatePwdActivity.class, reset).setup().get();
        // When reached from the code reset, the update page hides the old-password row.
        assertEquals(View.GONE, update.findViewById(R.id.lin_input_od_pwd).getVisibility());
        type(update, R.id.edit_new_pwd, "newpass9");
        type(update, R.id.edit_confirm_pwd, "newpass9");
        // Keeping the dialog shown before submitting lets the wait detect the new dialog that
        // appears once the server answers.
        Dialog before = ShadowDialog.getLatestDialog();
        click(update, R.id.sure_update_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // The phone 13800000003 belongs to wangwu, whose server password has now changed.
        assertEquals("newpass9", server.store().userByUsername("wangwu").password);
    }

    @Test
    public void storedTokenGoesHomeUnlessRelogin() {
        signIn("lisi", "lisi1234");
        // The relogin extra keeps the login page open despite the stored token, and the page
        // pre-fills the last account.
        Activity relogin = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class).putExtra(SjzxConstants.IS_RELOGIN, true)).setup().get();
        assertFalse(relogin.isFinishing());
        assertEquals("lisi", text(relogin, R.id.edit_login_account));

        // The same flag stored in shared preferences also blocks auto-login.
        SharedPrefsUtil.putValue(context, SjzxConstants.IS_RELOGIN, true);
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());

        // Only with the flag cleared does the stored token send the launch straight home.
        SharedPrefsUtil.putValue(context, SjzxConstants.IS_RELOGIN, false);
        Activity launch = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(launch.isFinishing());
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTokenNothingIsSentAndAnExpiredTokenLeadsToRelogin() {
        // No one is signed in, so submitting feedback starts no page.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.edit_feedback, "无令牌的反馈");
        click(feedback, R.id.btn_feedback);
        settle();
        assertNull(shadowOf(feedback).peekNextStartedActivity());

        signIn("lisi", "lisi1234");
        // Revoking the token on the server makes the next request fail, and the failure sends the
        // user to login with the relogin extra set.
        server.store().revokeToken(token());
        click(feedback, R.id.btn_feedback);
        waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        Intent relogin = shadowOf(feedback).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra(SjzxConstants.IS_RELOGIN, false));
        // Neither submission reached the server.
        assertTrue(server.store().feedbacks().isEmpty());
    }
}
