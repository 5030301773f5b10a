// Stands in for the app's server (lqsjzx-api), which is not available: a small HTTP server on
// loopback (the JDK's HttpServer + Gson) answering the paths of SJZXApi under /lqsjzx-api/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 服务器替身的核心：路由表（路径 → 处理）、令牌检查、回答与上传文件的存取。
 * 各业务区域的接口由 Routes 的实现类登记，见 areas()。
 */
public class SjzxServer {
    /** 所有接口的路径前缀 */
    public static final String BASE = "/lqsjzx-api/";
    /** 令牌缺失或失效时的回答（HTTP 401） */
    public static final String TOKEN_INVALID = "登录已失效，请重新登录";

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final AtomicInteger fileCounter = new AtomicInteger();
    private HttpServer httpServer;
    private ExecutorService executor;
    private File filesDir;

    /** 一条路由：方法 + 路径模板（段 {name} 匹配任意一段） */
    private static class Route {
        final String method;
        final String[] segments;
        final boolean needToken;
        final Handler handler;

        Route(String method, String path, boolean needToken, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.needToken = needToken;
            this.handler = handler;
        }

        boolean matches(String[] parts, Request request) {
            if (parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                String seg = segments[i];
                boolean variable = seg.startsWith("{") && seg.endsWith("}");
                if (!variable && !seg.equals(parts[i])) {
                    return false;
                }
            }
            if (request != null) {
                for (int i = 0; i < parts.length; i++) {
                    String seg = segments[i];
                    if (seg.startsWith("{") && seg.endsWith("}")) {
                        request.pathVars.put(seg.substring(1, seg.length() - 1), parts[i]);
                    }
                }
            }
            return true;
        }
    }

    /** 已有的业务区域；新区域把自己的 Routes 加在这里 */
    private static Routes[] areas() {
        return new Routes[]{
                new LoginRoutes(),
                new HomeRoutes(),
                new WarnRoutes(),
                new ReportRoutes(),
                new ResidentRoutes(),
        };
    }

    private SjzxServer(Store store) {
        this.store = store;
    }

    /**
     * 在 127.0.0.1 的指定端口启动（0 = 任一空闲端口），数据从 seed.json 读入
     */
    public static SjzxServer start(int port) {
        SjzxServer server = new SjzxServer(new Store());
        try {
            server.open(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server stand-in on port " + port, e);
        }
        return server;
    }

    private void open(int port) throws IOException {
        filesDir = Files.createTempDirectory("sjzx-files").toFile();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "sjzx-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        httpServer.setExecutor(executor);
        getOpen("files/{name}", req -> {
            File file = new File(filesDir, req.pathVars.get("name"));
            if (!file.isFile() || !file.getParentFile().equals(filesDir)) {
                return Answer.fail(404, "文件不存在");
            }
            return Answer.file(file);
        });
        for (Routes area : areas()) {
            area.register(this);
        }
        httpServer.createContext("/", this::dispatch);
        httpServer.start();
    }

    /** "http://127.0.0.1:PORT"：app 的系统属性 sjzx.server 取这个值 */
    public String getAddress() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
        File[] files = filesDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        filesDir.delete();
    }

    /** 服务器数据（测试可直接读取、修改） */
    public Store store() {
        return store;
    }

    /* 登记接口 */

    /** POST，需要令牌 */
    public void post(String path, Handler handler) {
        routes.add(new Route("POST", path, true, handler));
    }

    /** POST，不需要令牌（带了令牌时仍检查） */
    public void postOpen(String path, Handler handler) {
        routes.add(new Route("POST", path, false, handler));
    }

    /** GET，不需要令牌（带了令牌时仍检查） */
    public void getOpen(String path, Handler handler) {
        routes.add(new Route("GET", path, false, handler));
    }

    /* 文件 */

    /** 上传文件所在的临时目录 */
    public File filesDir() {
        return filesDir;
    }

    /** 目录中文件的下载地址 */
    public String fileUrl(String name) {
        return getAddress() + BASE + "files/" + name;
    }

    /**
     * 保存一个文件，返回它的下载地址
     *
     * @param prefix 存放名前缀，如 "head"
     * @param originalName 原文件名（取扩展名），可为 null
     */
    public String saveFile(String prefix, String originalName, byte[] data) {
        String ext = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0 && originalName.length() - dot <= 6) {
                ext = originalName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
            }
        }
        String name = prefix + "-" + fileCounter.incrementAndGet() + "-" + System.currentTimeMillis() + ext;
        try (OutputStream out = new FileOutputStream(new File(filesDir, name))) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return fileUrl(name);
    }

    /**
     * 保存请求中的所有上传文件（multipart 中带文件名的部分，任意名字），按上传顺序返回地址。
     * 没有文件时失败。updateHeadImage、uploadReportImage、uploadStationingImage 共用。
     */
    public List<String> saveUploads(Request req, String prefix) {
        List<String> urls = new ArrayList<>();
        for (Request.Part part : req.files()) {
            urls.add(saveFile(prefix, part.filename, part.data));
        }
        if (urls.isEmpty()) {
            throw new ApiException("请选择要上传的图片");
        }
        return urls;
    }

    /* 分发 */

    private void dispatch(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = answer(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.fail(500, "服务器错误：" + e);
        }
        try {
            write(exchange, answer);
        } finally {
            exchange.close();
        }
    }

    private Answer answer(HttpExchange exchange) throws Exception {
        String fullPath = exchange.getRequestURI().getPath();
        if (!fullPath.startsWith(BASE)) {
            return Answer.fail(404, "接口不存在：" + fullPath);
        }
        String path = fullPath.substring(BASE.length());
        String method = exchange.getRequestMethod().toUpperCase();
        String[] parts = path.split("/");
        Route found = null;
        for (Route route : routes) {
            if (route.method.equals(method) && route.matches(parts, null)) {
                found = route;
                break;
            }
        }
        if (found == null) {
            return Answer.fail(404, "接口不存在：" + method + " " + fullPath);
        }
        Request request = new Request(exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"),
                readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("token"));
        found.matches(parts, request);
        // 带了令牌就检查；需要令牌的接口没带也按失效处理
        if (request.token != null || found.needToken) {
            request.user = store.userForToken(request.token);
            if (request.user == null) {
                return Answer.fail(401, TOKEN_INVALID);
            }
        }
        try {
            return found.handler.handle(request);
        } catch (ApiException e) {
            return Answer.fail(e.getMessage());
        }
    }

    private void write(HttpExchange exchange, Answer answer) throws IOException {
        if (answer.file != null) {
            String type = answer.file.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
                    : URLConnection.guessContentTypeFromName(answer.file.getName());
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            byte[] data = Files.readAllBytes(answer.file.toPath());
            exchange.sendResponseHeaders(answer.status, data.length == 0 ? -1 : data.length);
            exchange.getResponseBody().write(data);
            return;
        }
        byte[] data = store.gson().toJson(answer.envelope()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(answer.status, data.length);
        exchange.getResponseBody().write(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** 单独启动：端口取 args[0]，默认 8080；打印地址 */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SjzxServer server = start(port);
        System.out.println("lqsjzx-api stand-in at " + server.getAddress());
    }
}
