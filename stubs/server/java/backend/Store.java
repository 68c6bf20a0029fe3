// Backend replacement (stand-in for the app's HTTP server): in-memory collections of JSON rows, loaded from /seed.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Store {
    private static final Map<String, List<JsonObject>> data = new HashMap<>();

    static {
        reset();
    }

    /** Reloads the seed: {collection: [{id, ...}, ...], ...}. */
    static void reset() {
        data.clear();
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                data.put(e.getKey(), rows);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live rows of a collection (created empty when unknown). */
    static List<JsonObject> list(String name) { return data.computeIfAbsent(name, k -> new ArrayList<>()); }

    static JsonObject byId(String name, int id) { return find(name, eq("id", id)); }

    static JsonObject find(String name, Predicate<JsonObject> p) {
        for (JsonObject row : list(name)) if (p.test(row)) return row;
        return null;
    }

    static List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        return list(name).stream().filter(p).collect(Collectors.toList());
    }

    /** Adds the row; an id of 0 or none becomes max id + 1. */
    static JsonObject insert(String name, JsonObject row) {
        if (i(row, "id") == 0) row.addProperty("id", list(name).stream().mapToInt(r -> i(r, "id")).max().orElse(0) + 1);
        list(name).add(row);
        return row;
    }

    static boolean delete(String name, int id) { return list(name).removeIf(r -> i(r, "id") == id); }

    /** Predicate: field's value equals v (compared as text). */
    static Predicate<JsonObject> eq(String field, Object v) { return r -> s(r, field).equals(String.valueOf(v)); }

    // Field readers: "", 0, false when the row or field is missing or null
    static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String f) { return s(o, f).isEmpty() ? 0 : o.get(f).getAsInt(); }

    static double d(JsonObject o, String f) { return s(o, f).isEmpty() ? 0 : o.get(f).getAsDouble(); }

    static boolean b(JsonObject o, String f) { return !s(o, f).isEmpty() && o.get(f).getAsBoolean(); }

    /** Builds {k1: v1, k2: v2, ...}; values may be strings, numbers, booleans, JSON or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], Backend.GSON.toJsonTree(kv[k + 1]));
        return o;
    }
}
