/*
 * Stand-in for the MakeLearn app's backend (the real one is not available).
 * One parsed request: query string and form body merged, multipart files, path segments.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** An uploaded multipart file. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final String[] segs;
    final String base;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();
    List<String> vars = Collections.emptyList();
    Store.User user;

    Req(HttpExchange ex, int port) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getRawPath();
        segs = split(path);
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type);
        else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8));
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(decode(s));
        return out.toArray(new String[0]);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // values the app leaves unencoded may hold a stray '%'
        }
    }

    private void parseForm(String text) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> l = params.get(k);
            if (l == null) params.put(k, l = new ArrayList<>());
            l.add(v);
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = Math.max(headEnd + 4, next - 2); // strip the CRLF before the next boundary
            byte[] data = new byte[dataEnd - headEnd - 4];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (fileName != null) {
                String ct = "application/octet-stream";
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
                files.add(new Upload(fileName, ct, data));
            } else if (name != null) {
                List<String> l = params.get(name);
                if (l == null) params.put(name, l = new ArrayList<>());
                l.add(new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        String key = attr + "=\"";
        int i = 0;
        while ((i = head.indexOf(key, i)) >= 0) {
            char before = i == 0 ? ' ' : head.charAt(i - 1);
            if (before == ' ' || before == ';') {
                int end = head.indexOf('"', i + key.length());
                return end < 0 ? null : head.substring(i + key.length(), end);
            }
            i += key.length();
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- accessors ----

    /** First value of a parameter, trimmed; "" when absent. The app writes a missing argument as "null". */
    String p(String name) {
        List<String> l = params.get(name);
        if (l == null || l.isEmpty()) return "";
        String v = l.get(0).trim();
        return v.equals("null") ? "" : v;
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    int i(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Every value of a repeated parameter as ints (ids=1&ids=2, or ids=1,2). */
    List<Integer> ids(String name) {
        List<Integer> out = new ArrayList<>();
        List<String> l = params.get(name);
        if (l == null) return out;
        for (String v : l)
            for (String s : v.split(","))
                try {
                    out.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException ignored) {
                }
        return out;
    }

    /** Path variable n as int; an unparsable id is reported like a missing item. */
    int var(int n) {
        try {
            return Integer.parseInt(vars.get(n));
        } catch (Exception e) {
            throw Api.fail("参数错误");
        }
    }

    String varStr(int n) {
        return vars.get(n);
    }

    /** Absolute URL on this server for a served path such as "img/book-1.png"; other text is left as is. */
    String url(String p) {
        if (p == null) return "";
        if (p.matches("(img|audio|files|download)/.*")) return base + "/" + p;
        return p.startsWith("/") ? base + p : p.replace("{base}", base); // {base}: inside JSON-in-a-string seed text
    }
}
