package com.alvivik.data.center;

import android.content.Context;
import android.os.Looper;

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

import java.util.function.BooleanSupplier;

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

    protected SjzxServer server;
    protected Context context;
    protected final Gson gson = new Gson();

    @Before
    public void startServer() {
        server = SjzxServer.start(0);
        System.setProperty("sjzx.server", server.getAddress());
        context = RuntimeEnvironment.getApplication();
        BaseActivity.isGoLogin = false;
        BaseFragment.isGoLogin = false;
        SjzxConstants.isCurrentAcceptWXMsg = false;
        // butterknife 的防连点开关是静态的：上个测试最后一次点击后未执行的恢复任务会让它一直关着
        try {
            java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sjzx.server");
    }

    /** 通过服务器接口登录，并像 LoginActivity 一样保存 token 与用户信息 */
    protected UserInfoBean signIn(String username, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("phoneOrUsername", username);
        body.addProperty("password", password);
        TokenBean token = gson.fromJson(post("app/login/loginByUsername", body, null), TokenBean.class);
        UserInfoBean user = gson.fromJson(post("app/login/getUserInfo", new JsonObject(), token.getToken()),
                UserInfoBean.class);
        BaseInfoSP.getInstance().saveInfo(context, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO, token);
        BaseInfoSP.getInstance().saveInfo(context, SjzxConstants.SP_KEY_LOGIN_USER_INFO, user);
        return user;
    }

    /** 选择当前项目（用户项目列表中的第 index 个），如 HomeFragment 一样保存 */
    protected ProjectBean chooseProject(int index) {
        TokenBean token = (TokenBean) BaseInfoSP.getInstance().getValueByKey(context,
                SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO);
        ProjectBean project = gson.fromJson(post("app/project/getProjectList", new JsonObject(),
                token.getToken()).getAsJsonArray().get(index), ProjectBean.class);
        BaseInfoSP.getInstance().saveInfo(context, SjzxConstants.SP_PROJECT_INFO, project);
        return project;
    }

    /** 直接调用服务器接口，返回 data；失败时测试失败 */
    protected com.google.gson.JsonElement post(String path, JsonObject body, String token) {
        Request.Builder request = new Request.Builder().url(server.getAddress() + "/lqsjzx-api/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            request.header("token", token);
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (!"true".equals(result.get("success").getAsString())) {
                fail(path + ": " + result);
            }
            return result.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** 让主线程处理已投递的消息 */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等待网络结果（在 io 线程到达、投递到主线程），直到条件成立，最多 10 秒 */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }
}
