// Stands in for the app's server (lqsjzx-api), which is not available: one endpoint's work.
package stubserver;

/**
 * 一个接口的处理：读请求，做事，给出回答（失败时用 Answer.fail 或抛出 ApiException）
 */
public interface Handler {
    Answer handle(Request req) throws Exception;
}
