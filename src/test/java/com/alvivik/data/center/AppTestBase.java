/*
 * Shared setup and helpers for app tests. Each test gets a fresh SjzxServer on port 0, its address
 * in the sjzx.server property, and static login and WeChat flags cleared. Helpers call server
 * endpoints directly to sign in and choose a project, storing the results in BaseInfoSP as the app
 * does, and drive screens by finding views, typing, clicking and running the main looper. Network
 * results arrive on other threads, so waitFor polls a condition while idling the looper, and
 * settle waits a fixed time to show nothing came.
 */
package com.alvivik.data.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.base.BaseFragment;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.login.TokenBean;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.SjzxServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：每个测试一个新的服务器替身（本机回环、任意空闲端口），应用通过 sjzx.server 指向它。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced before every test and stopped after it.
     */
    protected SjzxServer server;
    protected Context context;
    protected final Gson gson = new Gson();

    @Before
    public void startServer() {
        server = SjzxServer.start(0);
        System.setProperty("sjzx.server", server.getAddress());
        context = RuntimeEnvironment.getApplication();
        // These static flags live as long as the class loader, so each one is reset to false
        // before any screen is built.
        BaseActivity.isGoLogin = false;
        BaseFragment.isGoLogin = false;
        SjzxConstants.isCurrentAcceptWXMsg = false;
        // butterknife 的防连点开关是静态的：上个测试最后一次点击后未执行的恢复任务会让它一直关着；
        // EventBus 的默认实例也是静态的：上个测试未销毁的页面仍在订阅，会拿着旧服务器地址响应事件
        try {
            java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            // setBoolean with a null target writes the static field.
            debounce.setBoolean(null, true);
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With defaultInstance cleared, the next EventBus.getDefault() builds a new bus that
            // has no subscribers.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If either library renames its field, that shows up here as a test error rather than
            // a silently skipped reset.
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps code that runs between tests from seeing the stopped
        // server's address.
        System.clearProperty("sjzx.server");
    }

    /** 通过服务器接口登录，并像 LoginActivity 一样保存 token 与用户信息 */
    protected UserInfoBean signIn(String username, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("phoneOrUsername", username);
        body.addProperty("password", password);
        // The login call carries no token; the token it returns authorizes the user-info call.
        TokenBean token = gson.fromJson(post("app/login/loginByUsername", body, null), TokenBean.class);
        UserInfoBean user = gson.fromJson(post("app/login/getUserInfo", new JsonObject(), token.getToken()),
                UserInfoBean.class);
        // Both values are saved as objects, so BaseInfoSP serializes them, and token() and
        // storedUser() cast them back.
        BaseInfoSP.getInstance().saveInfo(context, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO, token);
        BaseInfoSP.getInstance().saveInfo(context, SjzxConstants.SP_KEY_LOGIN_USER_INFO, user);
        return user;
    }

    /** 选择当前项目（用户项目列表中的第 index 个），如 HomeFragment 一样保存 */
    protected ProjectBean chooseProject(int index) {
        // Reads the project list as a JSON array and takes the element at index, e.g. 0 for the
        // first project. An index past the end throws from JsonArray.get. It needs a prior signIn
        // for token().
        ProjectBean project = gson.fromJson(post("app/project/getProjectList", new JsonObject(), token())
                .getAsJsonArray().get(index), ProjectBean.class);
        BaseInfoSP.getInstance().saveInfo(context, SjzxConstants.SP_PROJECT_INFO, project);
        return project;
    }

    /** 直接调用服务器接口，返回 data；失败时测试失败 */
    protected com.google.gson.JsonElement post(String path, JsonObject body, String token) {
        // Every endpoint lives under /lqsjzx-api/; for example, app/login/loginByUsername is
        // posted to the server address followed by /lqsjzx-api/app/login/loginByUsername.
        Request.Builder request = new Request.Builder().url(server.getAddress() + "/lqsjzx-api/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            // The token travels in a header named token, and only when one is given.
            request.header("token", token);
        }
        // A new OkHttpClient is built for each call, and try-with-resources closes the response.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // success is compared as text, so both JSON true and the string "true" pass. Any other
            // value fails the test and prints the whole reply.
            if (!"true".equals(result.get("success").getAsString())) {
                fail(path + ": " + result);
            }
            // data is returned as is, which may be an object, an array or JSON null depending on
            // the endpoint.
            return result.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** 已保存的登录令牌（直接调接口时用） */
    protected String token() {
        // This needs a prior signIn. With nothing stored, the lookup returns "" and this cast
        // throws ClassCastException.
        return ((TokenBean) BaseInfoSP.getInstance().getValueByKey(context, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO)).getToken();
    }

    /** 已保存的用户信息 */
    protected UserInfoBean storedUser() {
        return (UserInfoBean) BaseInfoSP.getInstance().getValueByKey(context, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
    }

    /** 缓存目录中一张新的小 PNG 图片 */
    protected File image() throws IOException {
        // createTempFile gives a unique name on each call, so repeated images never overwrite each
        // other.
        return writeImage(File.createTempFile("photo", ".png", context.getCacheDir()));
    }

    /** 把一张 40×30 的 PNG 写到 file，返回 file */
    public static File writeImage(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank, since only its size and PNG encoding matter. PNG is lossless,
            // so the quality of 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /* 页面操作 */

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        // This throws ClassCastException when id is not a TextView, and NullPointerException when
        // the id is not in the tree.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces the text in one step without key events, so only text watchers see the
     * change.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** 点击并让主线程处理完（butterknife 的点击防抖在主线程空闲后才解除） */
    public static void click(View view) {
        // performClick runs the listener synchronously; idle then drains whatever the click
        // posted, including butterknife's re-enable.
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** 视图树中第一个满足条件的 View，没有时为 null */
    public static View find(View root, Predicate<View> test) {
        // Searches depth-first in pre-order: a parent is tested before its children, and children
        // in index order. The first match in tree order wins.
        if (test.test(root)) {
            return root;
        }
        // Putting the instanceof check in the loop condition lets leaf views fall through to null
        // without a separate branch.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 视图树中文字恰为 text 的 TextView，没有时为 null */
    public static TextView findText(View root, String text) {
        // The whole text must match exactly, so a partial label finds nothing.
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** 对话框中的滚轮（选择器） */
    public static NumberPicker wheel(Dialog dialog) {
        // Returns the first NumberPicker in tree order; a dialog with several wheels needs find
        // with a narrower test.
        return (NumberPicker) find(dialog.getWindow().getDecorView(), v -> v instanceof NumberPicker);
    }

    /** 适配器第 position 项的行（先滚到它并排版） */
    public static View at(RecyclerView list, int position) {
        // Scrolling alone only requests layout. The explicit measure and layout at 480×800 px bind
        // the holder now, so the lookup below finds it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 让主线程处理已投递的消息 */
    public static void idle() {
        // Runs the messages due now on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 稍等再处理主线程消息：用来确认没有回答到达 */
    public static void settle() {
        // 300 ms of real time lets io threads finish before the looper is drained; a condition
        // still false after this means no answer arrived.
        sleep(300);
        idle();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** 等待网络结果（在 io 线程到达、投递到主线程），直到条件成立，最多 10 秒 */
    public static void waitFor(BooleanSupplier condition) {
        // Checks every 20 ms for up to 10 000 ms of wall-clock time, idling before each check so
        // results posted to the main thread are delivered first.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        // Reaching the deadline fails the test instead of returning, so callers can assume the
        // condition holds afterwards.
        fail("condition not reached in 10 s");
    }
}
