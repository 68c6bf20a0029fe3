// Backend replacement (stand-in for the app's HTTP server): one request (query + form fields, JSON body, caller) and its answer.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

class Req {
    final HttpExchange ex;
    final byte[] body;
    private final Map<String, String> fields = new HashMap<>();
    private JsonObject json;
    private final int userId;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        body = out.toByteArray();
        parse(ex.getRequestURI().getRawQuery());
        String type = header("Content-Type").toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, UTF_8));
        else if (type.startsWith("application/json") && body.length > 0)
            json = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
        // "bearer <token>" or a bare token
        String auth = header("Authorization").trim();
        if (auth.toLowerCase().startsWith("bearer ")) auth = auth.substring(7).trim();
        Integer id = Backend.tokens.get(auth);
        userId = id == null ? 0 : id;
    }

    private void parse(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            fields.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** Form field or query parameter (or a top-level JSON body value); "" when absent. */
    String str(String name) {
        if (fields.containsKey(name)) return fields.get(name);
        JsonElement e = json == null ? null : json.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    boolean has(String name) { return !str(name).isEmpty(); }

    int intv(String name) { return has(name) ? (int) Double.parseDouble(str(name)) : 0; }

    double dbl(String name) { return has(name) ? Double.parseDouble(str(name)) : 0; }

    boolean bool(String name) { return Boolean.parseBoolean(str(name)); }

    /** The application/json body, or null. */
    JsonObject json() { return json; }

    /** The caller's user id (0 when no valid token). */
    int userId() { return userId; }

    JsonObject user() { return Store.byId("users", userId); }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    void send(int code, String type, byte[] data) throws IOException { send(ex, code, type, data); }

    void text(int code, String s) throws IOException { send(code, "text/plain; charset=utf-8", s.getBytes(UTF_8)); }

    void json(int code, JsonElement e) throws IOException {
        send(code, "application/json; charset=utf-8", Backend.GSON.toJson(e).getBytes(UTF_8));
    }
}
