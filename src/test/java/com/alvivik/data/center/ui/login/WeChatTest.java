/*
 * Robolectric tests play the WeChat client. installWeChat registers its package, and authorize
 * clicks a button, checks the auth request the app sends toward WeChat, then returns a SendAuth
 * response through the SDK channel so that WXEntryActivity receives it. A bound WeChat user signs
 * in directly, while an unbound one goes through WXVerificationActivity, by phone code or by
 * account and password, and is bound afterwards. Tests that reach WeChat call installWeChat first;
 * without it the login button only shows a toast.
 */
package com.alvivik.data.center.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.HomeMainActivity;
import com.alvivik.data.center.ui.home.personal.FeedbackActivity;
import com.alvivik.data.center.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 微信登录与验证：微信由测试扮演
 */
public class WeChatTest extends AppTestBase {

    /** 标记微信已安装 */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // The package manager shadow then lists this package, which is what separates these tests
        // from the not-installed case.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** 点 button，等 app 把授权请求发给微信，再扮演微信：用 SDK 的通道把授权结果（code 即微信用户 id）送给 WXEntryActivity */
    public static void authorize(Activity activity, int button, String code) {
        click(activity, button);
        // The request is an intent aimed at the WeChat package; it is captured but not delivered.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The app must ask for the user-info scope.
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // The response describes a successful authorization carrying the given code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "none";
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target package is the app itself, so the SDK delivers the result to the app's own
        // WXEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // 微信发出的结果带此标记，SDK 据此认出来自微信
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts its activity from the application context, so the intent is taken from the
        // application's shadow rather than from the calling activity.
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        // WXEntryActivity must finish as soon as it has handled the response.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get().isFinishing());
    }

    @Test
    public void withoutWeChatTheLoginButtonToastsAndSendsNothing() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without installWeChat, the button stops at a toast and starts nothing.
        click(login, R.id.lin_wx_login);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void boundWeChatUserSignsInAndGoesHome() {
        installWeChat();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // wx1004 is already bound to zhaoliu on the server, so login goes straight home.
        authorize(login, R.id.lin_wx_login, "wx1004");
        waitFor(login::isFinishing);
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zhaoliu", storedUser().getUsername());
    }

    @Test
    public void unboundWeChatUserVerifiesByPhoneThenBindsAndGoesHome() {
        installWeChat();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // wx2002 is not bound yet, so the app asks for verification instead of going home.
        authorize(login, R.id.lin_wx_login, "wx2002");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(WXVerificationActivity.class.getName(), verify.getComponent().getClassName());

        Activity verification = Robolectric.buildActivity(WXVerificationActivity.class, verify).setup().get();
        type(verification, R.id.edit_phone, "13800000002");
        click(verification, R.id.btn_get_verificate_code);
        waitFor(() -> server.store().lastSmsCode("13800000002") != null);
        type(verification, R.id.et_verification_code, server.store().lastSmsCode("13800000002"));
        // Verifying needs a second WeChat authorization, so the verify button goes through WeChat
        // again with the same code.
        authorize(verification, R.id.btn_verification, "wx2002");
        waitFor(verification::isFinishing);

        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(verification).getNextStartedActivity().getComponent().getClassName());
        // A successful binding also finishes the original login page.
        assertTrue(login.isFinishing());
        // The phone belongs to lisi, who now carries the WeChat id, and the stored user's nickname
        // is built from that id.
        assertEquals("wx2002", server.store().userByUsername("lisi").wxOpenid);
        assertEquals("微信用户wx2002", storedUser().getWxNickname());
    }

    @Test
    public void verificationChecksEmptyFieldsAndAlsoTakesAccountAndPassword() {
        installWeChat();
        // The page is built without an intent, and the empty-field checks run before any request
        // is made.
        Activity verification = Robolectric.buildActivity(WXVerificationActivity.class).setup().get();
        click(verification, R.id.btn_get_verificate_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(verification, R.id.btn_verification);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(verification, R.id.edit_phone, "13800000002");
        click(verification, R.id.btn_verification);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Switching mode shows the account fields, and the label now offers to switch back to
        // phone verification.
        click(verification, R.id.tv_change_mode);
        assertEquals("手机号验证？", text(verification, R.id.tv_change_mode));
        assertEquals(View.VISIBLE, verification.findViewById(R.id.layout_account_verification).getVisibility());
        click(verification, R.id.btn_verification);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(verification, R.id.edit_username, "wangwu");
        click(verification, R.id.btn_verification);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verification).getNextStartedActivity());
    }

    @Test
    public void reloginThroughVerificationIsDoneForLaterLaunches() {
        installWeChat();
        signIn("lisi", "lisi1234");
        // Revoking the token makes the feedback submission start the relogin intent, and the login
        // page is built from that intent.
        server.store().revokeToken(token());
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.edit_feedback, "过期后");
        click(feedback, R.id.btn_feedback);
        waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        authorize(login, R.id.lin_wx_login, "wx2002");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity verification = Robolectric.buildActivity(WXVerificationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // This time account mode is used, with lisi's password.
        click(verification, R.id.tv_change_mode);
        type(verification, R.id.edit_username, "lisi");
        type(verification, R.id.et_pwd, "lisi1234");
        authorize(verification, R.id.btn_verification, "wx2002");
        waitFor(verification::isFinishing);

        assertEquals("wx2002", server.store().userByUsername("lisi").wxOpenid);
        // Success clears the global go-to-login flag, so a later plain launch of LoginActivity
        // finishes at once, as in auto-login.
        assertFalse(BaseActivity.isGoLogin);
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }
}
