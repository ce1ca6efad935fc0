// Part of the API server stand-in (stubs/server): the app's server is not available here; see ApiServer.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The API server's in-memory data: one JSON object of named tables (arrays of row objects) and a
 * few maps, loaded from seed.json and changed by the calls. Tests may read and change it directly;
 * the server handles one request at a time while holding this object's lock.
 */
public final class Store {
    /** The whole data; e.g. {@code data.getAsJsonArray("orders")}. */
    public JsonObject data = new JsonObject();

    void load(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    /** The named table, created empty if missing. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The named map object (e.g. "sms": phone to code), created empty if missing. */
    public synchronized JsonObject map(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** Rows of a table that pass the filter, in table order. */
    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first row whose numeric key equals value, or null. */
    public synchronized JsonObject row(String table, String key, long value) {
        List<JsonObject> r = rows(table, o -> ApiServer.L(o, key) == value);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Like row, but a missing row answers code 300 (no data). */
    JsonObject get(String table, String key, long value) {
        JsonObject o = row(table, key, value);
        if (o == null) throw new ApiServer.ApiError(300, "no " + table + " " + value);
        return o;
    }

    /** Adds the row with the next free value of its id key, and returns it. */
    public synchronized JsonObject insert(String table, String idKey, JsonObject row) {
        int max = 0;
        for (JsonObject o : rows(table, o -> true)) max = Math.max(max, ApiServer.I(o, idKey));
        row.addProperty(idKey, max + 1);
        table(table).add(row);
        return row;
    }

    public synchronized void remove(String table, Predicate<JsonObject> filter) {
        JsonArray a = table(table);
        for (int i = a.size() - 1; i >= 0; i--) {
            if (filter.test(a.get(i).getAsJsonObject())) a.remove(i);
        }
    }
}
