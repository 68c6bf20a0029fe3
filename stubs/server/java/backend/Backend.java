// Backend replacement (stand-in for the app's HTTP server): HTTP server, routing, ABP envelope, auth, test hooks.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Backend {
    /** Every endpoint class. */
    static final Area[] AREAS = { new AccountApi(), new OrdersApi(), new StaffApi(), new SalaryApi(), new ProjectsApi(),
            new ShopApi(), new DrinkApi(), new FinanceApi(), new StartApi() };

    interface Area { void register(Backend b); }

    /** Answers the envelope's result (any Gson-serialisable object), or throws/returns fail(msg). */
    interface Handler { Object handle(Req r) throws Exception; }

    /** Business error: HTTP 200 with success:false and error.message. */
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    // In-memory state outside the seed
    static final Map<String, Integer> tokens = new HashMap<>();        // access token -> user id
    static final Map<String, Integer> refreshTokens = new HashMap<>(); // refresh token -> user id
    static final Map<String, String> smsCodes = new HashMap<>();       // phone -> last code sent
    static final Set<String> uploadTokens = new HashSet<>();
    static boolean expireNextUploadToken;      // the next upload token issued is already expired
    static final Set<String> failNext = new HashSet<>();               // routes whose next call answers HTTP 500
    static final Map<String, byte[]> files = new HashMap<>();          // Qiniu key -> bytes

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> publicRoutes = new HashSet<>();

    /** Registers "service/Method" (served at /api/services/app/service/Method); needs a token. */
    void route(String name, Handler h) { routes.put(name.toLowerCase(), h); }

    /** Same, without the token check. */
    void publicRoute(String name, Handler h) {
        route(name, h);
        publicRoutes.add(name.toLowerCase());
    }

    /** CommonBean success result. */
    static JsonObject ok() { return Store.obj("success", true, "msg", ""); }

    /** CommonBean failure result (outer success stays true). */
    static JsonObject commonFail(String msg) { return Store.obj("success", false, "msg", msg); }

    /** Business error envelope: throw fail("...") or return it. */
    static Fail fail(String msg) { return new Fail(msg); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    static HttpServer start(int port) throws IOException {
        Backend b = new Backend();
        for (Area a : AREAS) a.register(b);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", b::serve);
        server.start();
        return server;
    }

    /**
     * Starts one server for this JVM on a free port and answers its port; a copy of this class in
     * another class loader of the same JVM finds the port in the system property and reuses it.
     */
    public static synchronized int ensureStarted() {
        String port = System.getProperty("backend.port");
        if (port != null) return Integer.parseInt(port);
        try {
            HttpServer server = start(0);
            System.setProperty("backend.port", String.valueOf(server.getAddress().getPort()));
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("Backend ready on http://localhost:" + port + "/");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getPath(), lower = path.toLowerCase();
            if (lower.startsWith("/api/services/app/")) api(r, lower.substring(18));
            else if (lower.startsWith("/test/")) testHook(r, lower.substring(6));
            else if (lower.equals("/qiniu/upload")) Qiniu.upload(r);
            else if (path.startsWith("/files/")) Qiniu.download(r, path.substring(7));
            else r.send(404, null, new byte[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Req.send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(Req r, String name) throws Exception {
        Handler h = routes.get(name);
        if (h == null) { r.send(404, null, new byte[0]); return; }
        if (!publicRoutes.contains(name) && r.userId() == 0) { r.send(401, null, new byte[0]); return; }
        if (failNext.remove(name)) { r.send(500, null, new byte[0]); return; }
        JsonObject env = new JsonObject();
        try {
            Object res = h.handle(r);
            if (res instanceof Fail) throw (Fail) res;
            env.addProperty("success", true);
            env.add("result", GSON.toJsonTree(res));
            env.add("error", JsonNull.INSTANCE);
        } catch (Fail f) {
            env.addProperty("success", false);
            env.add("result", JsonNull.INSTANCE);
            env.add("error", Store.obj("code", 0, "message", f.getMessage(), "details", ""));
        }
        env.addProperty("unAuthorizedRequest", false);
        r.json(200, env);
    }

    // Test hooks: called by tests only, never by the app
    private void testHook(Req r, String hook) throws IOException {
        JsonObject row;
        switch (hook) {
            case "reset":
                Store.reset();
                tokens.clear();
                refreshTokens.clear();
                smsCodes.clear();
                uploadTokens.clear();
                expireNextUploadToken = false;
                failNext.clear();
                files.clear();
                r.text(200, "ok");
                return;
            case "sms":
                String code = smsCodes.get(r.str("phone"));
                if (code == null) r.text(404, "no code");
                else r.text(200, code);
                return;
            case "expireuploadtokens": // every upload token so far, and the next one issued
                uploadTokens.clear();
                expireNextUploadToken = true;
                r.text(200, "ok");
                return;
            case "failnext": // the next call of a route ("service/Method") fails as a server error
                failNext.add(r.str("route").toLowerCase());
                r.text(200, "ok");
                return;
            case "paid": // marks a trade paid; the purchase endpoints create the rows
                row = Store.find("trades", Store.eq("outTradeNo", r.str("outTradeNo")));
                if (row == null) { r.text(404, "no trade"); return; }
                row.addProperty("paid", true);
                r.text(200, "ok");
                return;
            case "publish": // the platform publishes a newer app version and its apk on this server
                row = Store.list("versions").get(0);
                row.addProperty("versionCode", r.intv("versionCode"));
                row.addProperty("isAutoInstall", true);
                row.addProperty("url", "http://" + r.header("Host") + "/files/app.apk");
                files.put("app.apk", "apk".getBytes(StandardCharsets.UTF_8));
                r.text(200, "ok");
                return;
            case "rows": // a collection as stored
                r.json(200, GSON.toJsonTree(Store.list(r.str("name"))));
                return;
            case "token":
                row = Store.find("users", Store.eq("phone", r.str("phone")));
                if (row == null) r.text(404, "no user");
                else r.text(200, AccountApi.issueTokens(Store.i(row, "id")).get("access_token").getAsString());
                return;
            default:
                r.send(404, null, new byte[0]);
        }
    }
}
