/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * Shared plumbing: routing table, error type and JSON builders for the response envelope.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Api {
    static final Gson GSON = new Gson();

    private Api() {
    }

    /** An error answered as {code, message} with HTTP 200. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Failure with the usual non-zero code 1 and a Chinese message (the app toasts only Chinese text). */
    static ApiError fail(String message) {
        return new ApiError(1, message);
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    /** Method + path pattern ("{}" matches one segment) → handler. */
    static final class Router {
        private static final class Route {
            final String method;
            final String[] segs;
            final Handler handler;

            Route(String method, String[] segs, Handler handler) {
                this.method = method;
                this.segs = segs;
                this.handler = handler;
            }
        }

        private final List<Route> routes = new ArrayList<>();

        void get(String p, Handler h) {
            add("GET", p, h);
        }

        void post(String p, Handler h) {
            add("POST", p, h);
        }

        void put(String p, Handler h) {
            add("PUT", p, h);
        }

        void delete(String p, Handler h) {
            add("DELETE", p, h);
        }

        void add(String method, String pattern, Handler h) {
            routes.add(new Route(method, Req.split(pattern), h));
        }

        /** Finds the handler and fills r.vars; null when nothing matches. */
        Handler find(Req r) {
            for (Route rt : routes) {
                if (!rt.method.equals(r.method) || rt.segs.length != r.segs.length) continue;
                List<String> vars = new ArrayList<>();
                boolean ok = true;
                for (int i = 0; i < rt.segs.length && ok; i++) {
                    if (rt.segs[i].equals("{}")) vars.add(r.segs[i]);
                    else ok = rt.segs[i].equals(r.segs[i]);
                }
                if (ok) {
                    r.vars = vars;
                    return rt.handler;
                }
            }
            return null;
        }
    }

    // ---- JSON builders ----

    static JsonElement tree(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(tree(o));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), tree(e.getValue()));
            return o;
        }
        JsonElement e = GSON.toJsonTree(v);
        return e == null ? JsonNull.INSTANCE : e;
    }

    /** Object from key/value pairs; null values become "" (the app never expects null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        return (JsonArray) tree(items);
    }

    /** Envelope with data. */
    static JsonObject ok(Object data) {
        return o("code", 0, "message", "成功", "data", data);
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    /** Envelope whose extra fields also sit at the top level (the "flat" beans). */
    static JsonObject flat(Object data, Object... kv) {
        JsonObject o = ok(data);
        JsonObject extra = o(kv);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject error(int code, String message) {
        return o("code", code, "message", message, "data", new JsonObject());
    }

    /** One page of a list: page from 1, size from the request or the default. */
    static <T> List<T> page(List<T> all, Req r, int defSize) {
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, r.i("size", defSize));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
