// Stands in for the app's server (lqsjzx-api), which is not available: one area's set of routes.
package stubserver;

/**
 * 一个业务区域（登录、首页、预警、报单、驻场……）在服务器上登记自己的接口。
 * 新区域：写一个实现类，在 register 中用 server.post/postOpen 登记路径，用 server.store().section("名称")
 * 读自己在 seed.json 中的顶层数据，再把它加到 SjzxServer.areas() 里。
 */
public interface Routes {
    void register(SjzxServer server);
}
