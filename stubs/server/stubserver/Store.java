// Stands in for the app's server (lqsjzx-api), which is not available: its data, in memory,
// loaded from the one seed file (/stubserver/seed.json on the class path).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 服务器的内存数据。seed.json 的每个顶层字段是一个区域的数据（users、projects、menus、version……），
 * 各区域用 section(名称) 读取自己的部分。
 */
public class Store {
    public static final String SEED_RESOURCE = "/stubserver/seed.json";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;

    private final List<User> users;
    private final List<Project> projects;
    private final Map<String, Integer> tokens = new HashMap<>();
    /** 手机号 → 最近发出且未用掉的短信验证码 */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** 最近发出的验证码（用掉后仍保留，供测试读取） */
    private final Map<String, String> lastSmsCodes = new HashMap<>();
    /** 已通过 verifyCheck 的手机号（供找回密码、更换手机号使用一次） */
    private final Set<String> verifiedPhones = new HashSet<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private JsonObject version;

    /** 用户（seed.json 的 users） */
    public static class User {
        public int id;
        public String username;
        public String password;
        public String name;
        public String phone;
        public String roleType;
        /** 逗号分隔的公司名 */
        public String companyNames;
        public String lastLonginTime;
        /** 头像地址，没有时为 null */
        public String headImage;
        /** 绑定的微信用户 id（app 发来的 code），未绑定时为 null */
        public String wxOpenid;
        public String wxUnionid;
        public String wxNickname;
        /** 用户所在项目的 id */
        public List<String> projectIds = new ArrayList<>();
    }

    /** 项目（seed.json 的 projects） */
    public static class Project {
        public String id;
        public String projectname;
    }

    Store() {
        this.seed = readSeed();
        this.users = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {
        }.getType());
        this.projects = gson.fromJson(seed.get("projects"), new TypeToken<List<Project>>() {
        }.getType());
        this.version = seed.getAsJsonObject("version");
    }

    private static JsonObject readSeed() {
        InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            throw new IllegalStateException("seed not found on the class path: " + SEED_RESOURCE);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Gson gson() {
        return gson;
    }

    /** seed.json 中的一个顶层区域 */
    public JsonElement section(String name) {
        return seed.get(name);
    }

    /* 用户 */

    public User userById(int id) {
        return user(u -> u.id == id);
    }

    public User userByUsername(String username) {
        return user(u -> username.equals(u.username));
    }

    public User userByPhone(String phone) {
        return user(u -> phone.equals(u.phone));
    }

    public User userByWx(String wxOpenid) {
        return user(u -> wxOpenid.equals(u.wxOpenid));
    }

    private synchronized User user(Predicate<User> test) {
        for (User user : users) {
            if (test.test(user)) {
                return user;
            }
        }
        return null;
    }

    /* 令牌 */

    /** 登录：发一个新的随机令牌，记下登录时间 */
    public synchronized String issueToken(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user.id);
        user.lastLonginTime = now();
        return token.toString();
    }

    /** 令牌对应的用户，未知令牌为 null */
    public synchronized User userForToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    /** 作废一个令牌（测试用：模拟登录失效） */
    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /* 短信验证码 */

    /** 发一个 6 位验证码，打印在控制台（短信网关的替身） */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSmsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " " + code);
        return code;
    }

    /** 最近发给该手机号的验证码（测试用），没有时为 null */
    public synchronized String lastSmsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    /** 核对验证码；正确时用掉它 */
    public synchronized boolean useSmsCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected != null && expected.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    public synchronized void markVerified(String phone) {
        verifiedPhones.add(phone);
    }

    /** 该手机号刚通过验证时返回 true，并用掉这次验证 */
    public synchronized boolean useVerified(String phone) {
        return verifiedPhones.remove(phone);
    }

    /* 项目 */

    public synchronized Project project(String id) {
        for (Project project : projects) {
            if (project.id.equals(id)) {
                return project;
            }
        }
        return null;
    }

    /** 用户所在的项目，按 projectIds 的顺序 */
    public synchronized List<Project> projectsOf(User user) {
        List<Project> list = new ArrayList<>();
        for (String id : user.projectIds) {
            Project project = project(id);
            if (project != null) {
                list.add(project);
            }
        }
        return list;
    }

    /* 版本 */

    /** 最新版本（seed.json 的 version） */
    public synchronized JsonObject version() {
        return version;
    }

    /** 测试用：改最新版本号 */
    public synchronized void setLatestVersion(int versionCode, String versionName) {
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
    }

    /* 意见反馈 */

    public synchronized void addFeedback(User user, String content) {
        Map<String, String> feedback = new LinkedHashMap<>();
        feedback.put("userId", String.valueOf(user.id));
        feedback.put("username", user.username);
        feedback.put("content", content);
        feedback.put("time", now());
        feedbacks.add(feedback);
        System.out.println("[FEEDBACK] " + user.username + " " + feedback.get("time") + ": " + content);
    }

    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
