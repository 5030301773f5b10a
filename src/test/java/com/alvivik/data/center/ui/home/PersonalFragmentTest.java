/*
 * Drives the home screen's personal tab for signed-in test users. Each test goes through openMe,
 * then checks the name, the default head drawable and the WeChat row against both the UI and the
 * fake server's store. The bind and unbind tests first wait for the stored user's transport-start
 * permission. That way their last assertion shows that rereading the user after the change keeps a
 * permission given by the home menu. Unbinding goes through a confirmation dialog, and its cancel
 * button leaves both the screen and the server untouched.
 */
package com.alvivik.data.center.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.alvivik.data.center.AppTestBase;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.personal.PersonalInfoActivity;
import com.alvivik.data.center.ui.login.WeChatTest;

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
 * “我的”页：用户、头像、微信绑定与解绑
 */
public class PersonalFragmentTest extends AppTestBase {

    /**
     * Signs in, starts HomeMainActivity through setup and taps the personal tab; every assertion
     * reads its views from the returned activity.
     */
    private Activity openMe(String user, String password) {
        signIn(user, password);
        Activity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        click(home, R.id.layout_me);
        return home;
    }

    @Test
    public void showsNameDefaultHeadAndWeChatState() {
        Activity home = openMe("lisi", "lisi1234");
        assertEquals("李四", text(home, R.id.tv_username));
        assertEquals("去绑定", text(home, R.id.text_bind_wx));
        // The head is compared by the resource id its drawable was created from, as recorded by
        // Robolectric's drawable shadow.
        assertEquals(R.mipmap.icon_warnning_has_pass, shadowOf(
                ((ImageView) home.findViewById(R.id.img_head)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aUserWithoutHeadImageSeesTheDefaultHeadOnBothScreens() {
        // An empty head image, set on the server before sign-in, must still give the default
        // drawable.
        server.store().userByUsername("lisi").headImage = "";
        Activity home = openMe("lisi", "lisi1234");
        assertEquals(R.mipmap.icon_warnning_has_pass, shadowOf(
                ((ImageView) home.findViewById(R.id.img_head)).getDrawable()).getCreatedFromResId());
        // PersonalInfoActivity is started on its own after sign-in, so the second check does not
        // depend on navigating from the tab.
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals(R.mipmap.icon_warnning_has_pass, shadowOf(
                ((ImageView) info.findViewById(R.id.img_head)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bindsWeChatFromThePersonalTab() {
        // WeChat has to be reported as installed before authorize can run the bind flow started
        // from lin_bind_wx.
        WeChatTest.installWeChat();
        Activity home = openMe("lisi", "lisi1234");
        // Waiting here means the final permission check compares against a value already in place
        // before binding.
        waitFor(() -> storedUser().isEditTransStartPermission());
        WeChatTest.authorize(home, R.id.lin_bind_wx, "wx3003");
        waitFor(() -> text(home, R.id.text_wx_nick_name).equals("(微信用户wx3003)"));
        assertEquals("去解绑", text(home, R.id.text_bind_wx));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx3003", server.store().userByUsername("lisi").wxOpenid);
        // 首页按菜单给的过磅权限不因重新读取用户信息而丢失
        assertTrue(storedUser().isEditTransStartPermission());
    }

    @Test
    public void unbindsAfterConfirmingAndCancelChangesNothing() {
        // The server already holds openid wx1004 for zhaoliu, so the row offers unbinding.
        Activity home = openMe("zhaoliu", "zhaoliu123");
        waitFor(() -> storedUser().isEditTransStartPermission());
        click(home, R.id.lin_bind_wx);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.text_cancel);
        assertEquals("去解绑", text(home, R.id.text_bind_wx));
        // Cancel only closes the dialog; the label and the server's openid stay as they were.
        assertFalse(dialog.isShowing());
        assertEquals("wx1004", server.store().userByUsername("zhaoliu").wxOpenid);

        click(home, R.id.lin_bind_wx);
        click(ShadowDialog.getLatestDialog(), R.id.text_sure);
        waitFor(() -> text(home, R.id.text_bind_wx).equals("去绑定"));
        assertEquals("", text(home, R.id.text_wx_nick_name));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // After unbinding, the server holds null, not an empty string.
        assertNull(server.store().userByUsername("zhaoliu").wxOpenid);
        assertTrue(storedUser().isEditTransStartPermission());
    }
}
