// Stands in for the app's server (lqsjzx-api), which is not available: the answer envelope.
package stubserver;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口回答：{"success":"true"|"false","msg":...,"error":...,"data":...}，或一个文件
 */
public class Answer {
    /** HTTP 状态码 */
    final int status;
    final boolean success;
    final String msg;
    final Object data;
    /** 非空时回答该文件本身（不是 JSON） */
    final File file;

    private Answer(int status, boolean success, String msg, Object data, File file) {
        this.status = status;
        this.success = success;
        this.msg = msg;
        this.data = data;
        this.file = file;
    }

    public static Answer ok(Object data) {
        return ok(data, "操作成功");
    }

    public static Answer ok(Object data, String msg) {
        return new Answer(200, true, msg, data, null);
    }

    /** 业务失败：HTTP 200，原因放在 msg 和 error 中 */
    public static Answer fail(String reason) {
        return new Answer(200, false, reason, null, null);
    }

    /** 以指定 HTTP 状态失败（401 令牌失效、404 无此接口等） */
    public static Answer fail(int status, String reason) {
        return new Answer(status, false, reason, null, null);
    }

    public static Answer file(File file) {
        return new Answer(200, true, null, null, file);
    }

    /** 信封本身，交给 Gson 输出 */
    Map<String, Object> envelope() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", success ? "true" : "false");
        map.put("msg", msg);
        map.put("error", success ? null : msg);
        map.put("data", data);
        return map;
    }
}
