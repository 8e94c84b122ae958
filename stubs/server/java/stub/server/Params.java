/*
 * Stand-in for the app's web API, for running and testing here (not the real service).
 * This file reads request parameters: form body, query string and embedded JSON, keys in any casing.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Params {

    final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    /** Adds "k=v&k=v" pairs; later pairs win. */
    Params addEncoded(String text) {
        if (text == null) {
            return this;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            values.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return this;
    }

    /** A JSON object's members as parameters (arrays and objects kept as JSON text). */
    static Params of(JsonElement json) {
        Params p = new Params();
        if (json != null && json.isJsonArray() && json.getAsJsonArray().size() > 0) {
            json = json.getAsJsonArray().get(0);
        }
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    p.values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The value, or null when absent, empty or the text "null". */
    String s(String key) {
        String v = values.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    /** Optional text: the value, or empty text when the request leaves it out (the app omits empty fields). */
    String text(String key) {
        String v = s(key);
        return v == null ? "" : v;
    }

    boolean has(String key) {
        return s(key) != null;
    }

    long l(String key) {
        String v = s(key);
        if (v == null) {
            return 0;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    int i(String key) {
        return (int) l(key);
    }

    boolean b(String key) {
        String v = s(key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    JsonElement json(String key) {
        String v = s(key);
        if (v == null) {
            return null;
        }
        try {
            return JsonParser.parseString(v);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A JSON array parameter as strings (a lone value counts as one item). */
    List<String> strings(String key) {
        List<String> out = new ArrayList<String>();
        JsonElement e = json(key);
        if (e == null) {
            return out;
        }
        JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        if (!e.isJsonArray()) {
            a.add(e);
        }
        for (JsonElement x : a) {
            if (x.isJsonPrimitive()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    List<Integer> ints(String key) {
        List<Integer> out = new ArrayList<Integer>();
        for (String v : strings(key)) {
            try {
                out.add((int) Double.parseDouble(v));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return out;
    }

    /** A JSON array parameter whose items are objects, each as Params. */
    List<Params> objects(String key) {
        List<Params> out = new ArrayList<Params>();
        JsonElement e = json(key);
        if (e != null && e.isJsonObject()) {
            out.add(of(e));
        } else if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add(of(x));
                }
            }
        }
        return out;
    }
}
