// Stands in for the app's server (lqsjzx-api), which is not available: one parsed request
// (query, JSON body, form body, multipart parts, path variables, the token's user).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一次请求：参数、请求体，以及令牌对应的用户
 */
public class Request {
    /** 路径中 {name} 对应的值 */
    public final Map<String, String> pathVars = new LinkedHashMap<>();
    public final Map<String, String> query;
    public final String contentType;
    public final byte[] body;
    /** 请求头 token 的值，没有时为 null */
    public final String token;
    /** 令牌对应的用户；接口不需要令牌且未带令牌时为 null */
    Store.User user;

    private JsonElement json;
    private boolean jsonParsed;
    private Map<String, String> form;
    private List<Part> parts;

    Request(String rawQuery, String contentType, byte[] body, String token) {
        this.query = parseForm(rawQuery);
        this.contentType = contentType == null ? "" : contentType;
        this.body = body;
        this.token = token;
    }

    /** 令牌对应的用户（需要令牌的接口中不为空） */
    public Store.User user() {
        return user;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** JSON 请求体；不是 JSON 或为空时为 null */
    public JsonElement json() {
        if (!jsonParsed) {
            jsonParsed = true;
            String text = bodyText().trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                json = JsonParser.parseString(text);
            }
        }
        return json;
    }

    /** 表单请求体（application/x-www-form-urlencoded） */
    public Map<String, String> form() {
        if (form == null) {
            form = contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(bodyText()) : Collections.<String, String>emptyMap();
        }
        return form;
    }

    /**
     * 按名字取参数：依次找 JSON 对象的字段、表单字段、查询参数、路径变量；都没有时为 null
     */
    public String param(String name) {
        JsonElement element = json();
        if (element != null && element.isJsonObject()) {
            JsonElement value = ((JsonObject) element).get(name);
            if (value != null && !value.isJsonNull()) {
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        if (form().containsKey(name)) {
            return form().get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name);
        }
        return pathVars.get(name);
    }

    /** 参数，缺失时为 "" */
    public String text(String name) {
        String value = param(name);
        return value == null ? "" : value.trim();
    }

    /** 整数参数（可带小数，负数按 0），缺失或不是数时为 def */
    public int number(String name, int def) {
        try {
            return Math.max(0, (int) Double.parseDouble(text(name)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 用户须在该项目中，返回项目 id */
    public String member(String projectId) {
        if (!user.projectIds.contains(projectId)) {
            throw new ApiException("无权访问该项目");
        }
        return projectId;
    }

    /** 时间（yyyy-MM-dd…）的日期是否在参数 startTime、endTime 之间（含两端，空为不限） */
    public boolean inDays(String time) {
        String day = time.substring(0, 10), start = text("startTime"), end = text("endTime");
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    /** 按参数 startRow（默认 0）、pageSize（默认 10）取出的一页 */
    public <T> List<T> page(List<T> rows) {
        int from = Math.min(number("startRow", 0), rows.size());
        return rows.subList(from, Math.min(from + number("pageSize", 10), rows.size()));
    }

    /** multipart 请求体的各部分（任意名字） */
    public List<Part> parts() {
        if (parts == null) {
            parts = parseMultipart();
        }
        return parts;
    }

    /** multipart 中带文件名的部分 */
    public List<Part> files() {
        List<Part> files = new ArrayList<>();
        for (Part part : parts()) {
            if (part.filename != null) {
                files.add(part);
            }
        }
        return files;
    }

    /** multipart 的一个部分 */
    public static class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

    private List<Part> parseMultipart() {
        List<Part> list = new ArrayList<>();
        Matcher m = BOUNDARY.matcher(contentType);
        if (!contentType.startsWith("multipart/") || !m.find()) {
            return list;
        }
        String boundary = m.group(1) != null ? m.group(1) : m.group(2);
        byte[] dashBoundary = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, dashBoundary, 0);
        if (pos < 0) {
            return list;
        }
        pos += dashBoundary.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            // 分隔行的其余部分直到换行
            int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (lineEnd < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, lineEnd + 2, headersEnd - lineEnd - 2, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = indexOf(body, delimiter, dataStart);
            if (dataEnd < 0) {
                break;
            }
            Matcher fm = FILENAME.matcher(headers);
            String filename = fm.find() ? fm.group(1) : null;
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            list.add(new Part(filename, data));
            pos = dataEnd + delimiter.length;
        }
        return list;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
