/*
 * Stand-in support (no server of its own): one HTTP(S) exchange as the stub servers see it -
 * method, host (Host header without port), decoded path segments, query parameters and body -
 * plus the replies (JSON, bytes with Range support, redirects). It keeps what was received and
 * the status sent, for StubServer's request record.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    final HttpExchange ex;
    final String scheme, method, host, rawPath, rawQuery, body;
    final Map<String, String> params = new LinkedHashMap<>();
    int status;

    Req(HttpExchange ex, String scheme) throws IOException {
        this.ex = ex;
        this.scheme = scheme;
        this.method = ex.getRequestMethod().toUpperCase();
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null || h.isBlank()) h = "127.0.0.1";
        if (h.startsWith("[")) h = h.substring(0, h.indexOf(']') + 1);
        else if (h.contains(":")) h = h.substring(0, h.indexOf(':'));
        this.host = h.toLowerCase();
        this.rawPath = ex.getRequestURI().getRawPath() == null ? "/" : ex.getRequestURI().getRawPath();
        this.rawQuery = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        for (String kv : rawQuery.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            params.put(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
        }
        byte[] in = ex.getRequestBody().readAllBytes();
        this.body = new String(in, StandardCharsets.UTF_8);
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Decoded path segments; a "+" in a path stays a "+". */
    List<String> segs() {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) if (!s.isEmpty()) out.add(dec(s.replace("+", "%2B")));
        return out;
    }

    String q(String k) { String v = params.get(k); return v == null ? "" : v; }

    String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }

    Map<String, Object> json() { return Json.parseObject(body); }

    /** The value of k from the JSON body, else from the query. */
    String in(String k) {
        String v = Json.str(json(), k);
        return v.isEmpty() ? q(k) : v;
    }

    /** scheme://host of this request, the address the stub hands out for its own files. */
    String origin() { return scheme + "://" + host; }

    void json(int code, Object o) { send(code, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8)); }

    void text(int code, String type, String s) { send(code, type, s.getBytes(StandardCharsets.UTF_8)); }

    void send(int code, String type, byte[] data) {
        status = code;
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            if ("HEAD".equals(method)) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                ex.sendResponseHeaders(code, -1);
            } else {
                ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(data); }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    void redirect(int code, String location) {
        ex.getResponseHeaders().set("Location", location);
        text(code, "text/plain", location);
    }

    /** Sends a file's bytes honouring Range (bytes=a-b, a-, -n) and HEAD, as media hosts do. */
    void ranged(String type, byte[] data) {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = header("Range").trim();
        if (!range.startsWith("bytes=") || range.contains(",")) { send(200, type, data); return; }
        String spec = range.substring(6).trim();
        long len = data.length, from, to;
        try {
            int dash = spec.indexOf('-');
            String a = spec.substring(0, dash).trim(), b = spec.substring(dash + 1).trim();
            if (a.isEmpty()) { from = Math.max(0, len - Long.parseLong(b)); to = len - 1; }
            else { from = Long.parseLong(a); to = b.isEmpty() ? len - 1 : Math.min(Long.parseLong(b), len - 1); }
        } catch (RuntimeException e) { send(200, type, data); return; }
        if (from >= len || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        byte[] part = java.util.Arrays.copyOfRange(data, (int) from, (int) to + 1);
        send(206, type, part);
    }
}
