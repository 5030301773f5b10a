/*
 * Tests the personal screens against the test server: personal info with a phone change by SMS
 * code, password change with field checks, a wrong old password, and the forgotten-password path.
 * Also covers feedback and the terms tabs. passCodeDialog drives the shared code dialog by reading
 * the code the server store recorded for the phone. A successful password change clears the saved
 * token, and after a 3 second delay the screen finishes and, in the first password test, starts
 * login with the relogin flag.
 */
package com.alvivik.data.center.ui.home.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 个人信息与换手机号、修改密码、意见反馈、用户条款
 */
public class PersonalScreensTest extends AppTestBase {

    /** 在验证码对话框中取码、填码、确定 */
    private void passCodeDialog(Dialog dialog, String phone) {
        // The countdown text "60s" appears once the code request has gone through, and only then
        // does the server store hold a code to read back.
        click(dialog, R.id.text_get_code);
        TextView getCode = dialog.findViewById(R.id.text_get_code);
        waitFor(() -> getCode.getText().toString().equals("60s"));
        type(dialog, R.id.edit_input_code, server.store().lastSmsCode(phone));
        click(dialog, R.id.text_sure);
    }

    @Test
    public void personalInfoShowsTheUserAndChangesThePhoneByCode() {
        signIn("zhangsan", "zhang123");
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("zhangsan", text(info, R.id.tv_account));
        assertEquals("13800000001", text(info, R.id.tv_phone));
        // Multiple companies are joined with "\r\n".
        assertEquals("路桥质量监督站\r\n第一检测公司", text(info, R.id.tv_company));
        assertEquals("个人信息", text(info, R.id.base_text_title));
        assertFalse(text(info, R.id.tv_latest_login_date).isEmpty());

        click(info, R.id.tv_update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edit_input_phone, "13900000009");
        passCodeDialog(dialog, "13900000009");
        waitFor(() -> text(info, R.id.tv_phone).equals("13900000009"));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // The new phone is saved both on the server and in the locally stored user.
        assertEquals("13900000009", server.store().userByUsername("zhangsan").phone);
        assertEquals("13900000009", storedUser().getPhone());
    }

    @Test
    public void changePasswordChecksEachFieldThenSignsInAgainWithTheNewOne() {
        signIn("zhangsan", "zhang123");
        Activity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // Each row holds old, new and confirm password plus the expected toast, checked in order.
        // "ab12" fails for being under 6 characters, and "abcdefg" fails for having no digit.
        String[][] steps = {
                {"", "", "", "请输入旧密码"},
                {"zhang123", "", "", "请输入新密码"},
                {"zhang123", "abc123", "", "请输入确认密码"},
                {"zhang123", "abc123", "abc124", "两次密码输入不一致"},
                {"zhang123", "ab12", "ab12", "密码长度至少为6位"},
                {"zhang123", "abcdefg", "abcdefg", "新密码需同时包含字母和数字"},
        };
        for (String[] step : steps) {
            type(update, R.id.edit_old_pwd, step[0]);
            type(update, R.id.edit_new_pwd, step[1]);
            type(update, R.id.edit_confirm_pwd, step[2]);
            click(update, R.id.sure_update_btn);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes the local checks and is rejected by the server, so the toast
        // is awaited.
        type(update, R.id.edit_old_pwd, "zhang999");
        type(update, R.id.edit_new_pwd, "abc123");
        type(update, R.id.edit_confirm_pwd, "abc123");
        click(update, R.id.sure_update_btn);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old password is retyped; new and confirm still hold "abc123".
        type(update, R.id.edit_old_pwd, "zhang123");
        click(update, R.id.sure_update_btn);
        // A dialog appears after the server accepts the change.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("abc123", server.store().userByUsername("zhangsan").password);
        // 新密码不以明文留在本地保存的用户信息里
        String stored = context.getSharedPreferences("sjzx_settings", Context.MODE_PRIVATE)
                .getString(SjzxConstants.SP_KEY_LOGIN_USER_INFO, "");
        // Decodes the stored Base64 value as ISO-8859-1 so every byte maps to one char, then
        // searches it for the plain new password.
        assertFalse(new String(Base64.decode(stored, Base64.DEFAULT), StandardCharsets.ISO_8859_1).contains("abc123"));
        assertEquals("", BaseInfoSP.getInstance().getValueByKey(context, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO));
        // Advances the clock 3 seconds for the delayed finish and the relogin start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(update.isFinishing());
        Intent relogin = shadowOf(update).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra(SjzxConstants.IS_RELOGIN, false));
    }

    @Test
    public void forgottenOldPasswordIsReplacedAfterACode() {
        signIn("lisi", "lisi1234");
        Activity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // Choosing the forgotten-password path opens the code dialog prefilled with the user's
        // phone; after the code passes, the old password field is hidden.
        click(update, R.id.text_remember_pwd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000002", ((TextView) dialog.findViewById(R.id.edit_input_phone)).getText().toString());
        passCodeDialog(dialog, "13800000002");
        waitFor(() -> update.findViewById(R.id.lin_input_od_pwd).getVisibility() == View.GONE);
        assertFalse(dialog.isShowing());

        type(update, R.id.edit_new_pwd, "lisi5678");
        type(update, R.id.edit_confirm_pwd, "lisi5678");
        click(update, R.id.sure_update_btn);
        waitFor(() -> "".equals(BaseInfoSP.getInstance().getValueByKey(context, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO)));
        assertEquals("lisi5678", server.store().userByUsername("lisi").password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(update.isFinishing());
    }

    @Test
    public void feedbackIsSentAndTheDialogClosesTheScreen() {
        signIn("wangwu", "wangwu123");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, R.id.btn_feedback);
        assertEquals("请输入你的反馈", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit_feedback, "首页加载慢");
        // The input hint hides once text is typed.
        assertEquals(View.GONE, feedback.findViewById(R.id.tv_show_input).getVisibility());
        click(feedback, R.id.btn_feedback);
        waitFor(() -> !server.store().feedbacks().isEmpty());
        assertEquals("首页加载慢", server.store().feedbacks().get(0).get("content"));
        // Waits until the latest dialog has a confirm button; confirming it finishes the screen.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_sure) != null);
        click(ShadowDialog.getLatestDialog(), R.id.text_sure);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void termsHaveTwoTabsAndTheSecondShowsTheBundledAgreement() throws Exception {
        // No sign-in is needed for the terms screen.
        Activity terms = Robolectric.buildActivity(PrivateProtocolActivity.class).setup().get();
        assertEquals("用户条款", text(terms, R.id.base_text_title));
        TabLayout tabs = terms.findViewById(R.id.layout_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("隐私条款", tabs.getTabAt(0).getText());
        assertEquals("用户协议", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        String url = shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/用户协议.html", url);
        // 页面是随包的 asset，应用能读到它
        try (InputStream page = terms.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(page.read() >= 0);
        }
    }
}
