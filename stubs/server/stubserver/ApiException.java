// Stands in for the app's server (lqsjzx-api), which is not available: a failed call's reason.
package stubserver;

/**
 * 业务失败：回答 HTTP 200，success 为 "false"，原因同时放在 msg 和 error 中
 */
public class ApiException extends RuntimeException {
    public ApiException(String reason) {
        super(reason);
    }
}
