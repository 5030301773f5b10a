// Stands in for the app's server (lqsjzx-api), which is not available: sign-in and the personal
// area (app/login/*) and the version check (sys/versionupdate/getlatestinfo) with its APK file.
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 登录、短信、密码、用户信息、手机号、意见反馈、微信登录/绑定/解绑、头像上传、版本信息
 */
public class LoginRoutes implements Routes {
    private SjzxServer server;
    private Store store;

    @Override
    public void register(SjzxServer server) {
        this.server = server;
        this.store = server.store();
        server.getOpen("sys/versionupdate/getlatestinfo", this::getVersionInfo);
        server.postOpen("app/login/loginByUsername", this::loginByUsername);
        server.postOpen("app/login/loginByPhone", this::loginByPhone);
        server.postOpen("app/login/getVerifyCode", this::getVerifyCode);
        server.postOpen("app/login/verifyCheck", this::verifyCheck);
        server.postOpen("app/login/forgetUpPassword", this::forgetUpPassword);
        server.postOpen("app/login/getUpdatePhoneVerifyCode", this::getUpdatePhoneVerifyCode);
        server.post("app/login/updatePassword", this::updatePassword);
        server.post("app/login/updatePhone", this::updatePhone);
        server.post("app/login/wxUntied", this::wxUntied);
        server.post("app/login/questionFeedBack", this::questionFeedBack);
        server.post("app/login/getUserInfo", this::getUserInfo);
        server.post("app/login/wxBind", this::wxBind);
        server.postOpen("app/login/wxLogin", this::wxLogin);
        server.post("app/login/updateHeadImage", this::updateHeadImage);
    }

    /** 新版本信息（VersionUpdateBean），appId 不符时 data 为 null */
    private Answer getVersionInfo(Request req) {
        JsonObject version = store.version();
        if (!version.get("appId").getAsString().equals(req.text("appId"))) {
            return Answer.ok(null);
        }
        String versionName = version.get("versionName").getAsString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionCode", version.get("versionCode").getAsString());
        data.put("versionName", versionName);
        data.put("updateMessage", version.get("updateMessage").getAsString());
        data.put("versionType", version.get("versionType").getAsInt());
        data.put("downloadUrl", apkUrl(versionName));
        return Answer.ok(data);
    }

    /** 生成（一次）该版本的安装包占位文件（一个小 zip），返回下载地址 */
    private synchronized String apkUrl(String versionName) {
        String name = "sjzx-" + versionName.replaceAll("[^A-Za-z0-9.]", "") + ".apk";
        java.io.File apk = new java.io.File(server.filesDir(), name);
        if (!apk.isFile()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("placeholder apk " + versionName + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            try {
                java.nio.file.Files.write(apk.toPath(), bytes.toByteArray());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.fileUrl(name);
    }

    /** 账号（或手机号）+ 密码登录 */
    private Answer loginByUsername(Request req) {
        String account = req.text("phoneOrUsername");
        String password = req.text("password");
        if (account.isEmpty() || password.isEmpty()) {
            return Answer.fail("账号和密码不能为空");
        }
        Store.User user = store.userByUsername(account);
        if (user == null) {
            user = store.userByPhone(account);
        }
        if (user == null || !password.equals(user.password)) {
            return Answer.fail("账号或密码错误");
        }
        return Answer.ok(token(user), "登录成功");
    }

    /** 手机号 + 短信验证码登录 */
    private Answer loginByPhone(Request req) {
        String phone = req.text("phone");
        Store.User user = store.userByPhone(phone);
        if (user == null) {
            return Answer.fail("该手机号未注册");
        }
        if (!store.useSmsCode(phone, req.text("smsCode"))) {
            return Answer.fail("验证码错误");
        }
        return Answer.ok(token(user), "登录成功");
    }

    private Map<String, String> token(Store.User user) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("token", store.issueToken(user));
        return data;
    }

    /** 登录、找回密码用的验证码：只发给已注册的手机号 */
    private Answer getVerifyCode(Request req) {
        String phone = req.text("phone");
        if (phone.isEmpty()) {
            return Answer.fail("手机号不能为空");
        }
        if (store.userByPhone(phone) == null) {
            return Answer.fail("该手机号未注册");
        }
        store.issueSmsCode(phone);
        return Answer.ok(null, "验证码已发送");
    }

    /** 更换手机号用的验证码：只发给未被使用的手机号 */
    private Answer getUpdatePhoneVerifyCode(Request req) {
        String phone = req.text("phone");
        if (!phone.matches("1\\d{10}")) {
            return Answer.fail("请输入正确的手机号");
        }
        if (store.userByPhone(phone) != null) {
            return Answer.fail("该手机号已被使用");
        }
        store.issueSmsCode(phone);
        return Answer.ok(null, "验证码已发送");
    }

    /** 核对验证码（两种验证码都可）；通过后该手机号可用于一次找回密码或更换手机号 */
    private Answer verifyCheck(Request req) {
        String phone = req.text("phone");
        if (!store.useSmsCode(phone, req.text("smsCode"))) {
            return Answer.fail("验证码错误");
        }
        store.markVerified(phone);
        return Answer.ok(null, "验证成功");
    }

    /** 找回密码：手机号刚通过验证后设新密码 */
    private Answer forgetUpPassword(Request req) {
        String phone = req.text("phone");
        String newPassword = req.text("newPassword");
        Store.User user = store.userByPhone(phone);
        if (user == null) {
            return Answer.fail("该手机号未注册");
        }
        if (newPassword.isEmpty() || !newPassword.equals(req.text("confirmPassword"))) {
            return Answer.fail("两次输入的密码不一致");
        }
        if (!store.useVerified(phone)) {
            return Answer.fail("请先验证手机号");
        }
        user.password = newPassword;
        return Answer.ok(null, "密码修改成功");
    }

    /** 修改密码：核对原密码 */
    private Answer updatePassword(Request req) {
        Store.User user = req.user();
        if (!req.text("password").equals(user.password)) {
            return Answer.fail("原密码错误");
        }
        String newPassword = req.text("newPassword");
        if (newPassword.isEmpty() || !newPassword.equals(req.text("confirmPassword"))) {
            return Answer.fail("两次输入的密码不一致");
        }
        user.password = newPassword;
        return Answer.ok(null, "密码修改成功");
    }

    /** 更换手机号：新号码刚通过验证，且未被其他用户使用 */
    private Answer updatePhone(Request req) {
        Store.User user = req.user();
        String phone = req.text("phone");
        Store.User owner = store.userByPhone(phone);
        if (owner != null && owner != user) {
            return Answer.fail("该手机号已被使用");
        }
        if (!store.useVerified(phone)) {
            return Answer.fail("请先验证手机号");
        }
        user.phone = phone;
        return Answer.ok(null, "手机号修改成功");
    }

    private Answer questionFeedBack(Request req) {
        String content = req.text("content");
        if (content.isEmpty()) {
            return Answer.fail("反馈内容不能为空");
        }
        store.addFeedback(req.user(), content);
        return Answer.ok(null, "提交成功");
    }

    /** 用户信息（UserInfoBean 的字段，不含密码） */
    private Answer getUserInfo(Request req) {
        Store.User user = req.user();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(user.id));
        data.put("username", user.username);
        data.put("name", user.name);
        data.put("phone", user.phone);
        data.put("headImage", user.headImage);
        data.put("wxNickname", user.wxNickname);
        data.put("wxOpenid", user.wxOpenid);
        data.put("wxUnionid", user.wxUnionid);
        data.put("companyNames", user.companyNames);
        data.put("lastLonginTime", user.lastLonginTime);
        data.put("roleType", user.roleType);
        return Answer.ok(data);
    }

    /** 微信登录：code 即微信用户 id；已绑定的用户得到令牌，否则 data 为 null */
    private Answer wxLogin(Request req) {
        String code = req.text("code");
        if (code.isEmpty()) {
            return Answer.fail("微信授权失败");
        }
        // The code is used here directly as the WeChat openid. In WeChat's OAuth login, the code
        // the app receives is a short-lived, one-time authorization code, and a server exchanges
        // it with WeChat for the user's openid.
        Store.User user = store.userByWx(code);
        if (user == null) {
            return Answer.ok(null, "该微信未绑定账号");
        }
        return Answer.ok(token(user), "登录成功");
    }

    /** 微信绑定：把 code 对应的微信用户绑到令牌的用户 */
    private Answer wxBind(Request req) {
        String code = req.text("code");
        if (code.isEmpty()) {
            return Answer.fail("微信授权失败");
        }
        Store.User user = req.user();
        Store.User owner = store.userByWx(code);
        if (owner != null && owner != user) {
            return Answer.fail("该微信已绑定其他账号");
        }
        // The openid, unionid and nickname are all built from the code itself. With WeChat's
        // OAuth, the code is only exchanged with WeChat, which returns the openid, the unionid and
        // the profile nickname.
        user.wxOpenid = code;
        user.wxUnionid = "union-" + code;
        user.wxNickname = "微信用户" + code;
        return Answer.ok(null, "绑定成功");
    }

    private Answer wxUntied(Request req) {
        Store.User user = req.user();
        if (user.wxOpenid == null) {
            return Answer.fail("当前账号未绑定微信");
        }
        user.wxOpenid = null;
        user.wxUnionid = null;
        user.wxNickname = null;
        return Answer.ok(null, "解绑成功");
    }

    /** 头像上传：保存第一个文件，记为用户头像，data 为其地址（字符串） */
    private Answer updateHeadImage(Request req) {
        List<String> urls = server.saveUploads(req, "head");
        String url = urls.get(0);
        req.user().headImage = url;
        return Answer.ok(url, "上传成功");
    }
}
