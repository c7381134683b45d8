/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * A small HTTP server on 127.0.0.1 that answers the app's API (/a/...), the web pages the app opens
 * on the same domain, the edu-cloud sign-in check and the game pages. The app is pointed at it with
 * the system property makelearn.api=http://127.0.0.1:PORT (read in MakeLearnApi).
 *
 * Usage: java -cp <classes>:gson.jar stubserver.ApiServer [port]   (default 8080, 0 = any free port)
 * In tests: int port = ApiServer.start(0); ... ApiServer.lastCode("13800000001"); ApiServer.stop();
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** A non-API answer (page, image, file). */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp html(String html) {
            return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Resp json(JsonObject o) {
            return new Resp(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Api.Router router;
    private static Pages pages;
    private static int boundPort;

    private ApiServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int bound = start(port);
        System.out.println("[stubserver] listening on http://127.0.0.1:" + bound
                + "  (run the app with -Dmakelearn.api=http://127.0.0.1:" + bound + ")");
    }

    /** Starts with fresh state from the seed file; returns the bound port (0 asks for a free one). */
    public static synchronized int start(int port) throws IOException {
        if (server != null) stop();
        Seed seed = Seed.load();
        store = new Store(seed);
        router = new Api.Router();
        new AccountApi(store).register(router);
        CourseApi courses = new CourseApi(store);
        courses.register(router);
        new ListenApi(store, courses).register(router);
        new MineApi(store).register(router);
        pages = new Pages(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::exchange);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        boundPort = server.getAddress().getPort();
        return boundPort;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** Base URL of the running server, e.g. http://127.0.0.1:8080 (the value for makelearn.api). */
    public static String baseUrl() {
        return "http://127.0.0.1:" + boundPort;
    }

    /** The last verification code issued for a mobile number or e-mail address, or null. */
    public static String lastCode(String mobileOrEmail) {
        Store s = store;
        if (s == null) return null;
        synchronized (s) {
            return s.lastCodes.get(Store.norm(mobileOrEmail));
        }
    }

    /** Signs an edu-cloud account in (as its portal would) and returns the access_token the app receives. */
    public static String eduCloudToken(String userName, String password) {
        Store s = store;
        if (s == null) return null;
        synchronized (s) {
            return Pages.eduLogin(s, userName, password);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        Store s = store;
        try {
            Req r = new Req(ex, boundPort);
            synchronized (s) {
                resp = r.path.startsWith("/a/") ? Resp.json(api(r)) : pages.serve(r);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            resp = Resp.json(Api.error(500, "服务器错误"));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    /** Every API answer is HTTP 200; failures are a non-zero code with a message. */
    private static JsonObject api(Req r) {
        Api.Handler h = router.find(r);
        if (h == null) return Api.error(404, "接口不存在");
        try {
            if (r.path.startsWith("/a/u/")) r.user = store.auth(r.p("token"));
            return h.handle(r);
        } catch (Api.ApiError e) {
            return Api.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Api.error(500, "服务器错误");
        }
    }
}
