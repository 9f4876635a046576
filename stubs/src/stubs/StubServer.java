/*
 * Stands in for every server the app talks to, in one JVM-wide HTTP(S) server on 127.0.0.1
 * (HTTPS on 443, HTTP on 80) that dispatches on the Host header:
 *   api.themoviedb.org                 -> TmdbStub (TMDB v3 API)
 *   image.tmdb.org, images.metahub.space -> ImageStub (artwork as small PNGs)
 *   v3-cinemeta.strem.io               -> CinemetaStub (Cinemeta catalogs and metas)
 *   opensubtitles-v3.strem.io          -> OpenSubtitlesStub (subtitle lists and SRT files)
 *   www.youtube.com, www.youtube-nocookie.com -> YouTubeStub (home page, player API, media)
 *   any other host (*.example, 127.0.0.1) -> ServiceStub (the app's own service, live TV, player
 *                                            sync, update files) and AddonStub (the Stremio add-on)
 * Answers are computed from the request over stubs/data (see Data); what each request carried is
 * recorded (method, scheme, host, path, query, body, status) for tests to read.
 *
 * Setup (pom.xml's surefire argLine does this for tests):
 *   -Djdk.net.hosts.file=stubs/hosts            maps every fixed host of the app to 127.0.0.1
 *   -Djavax.net.ssl.trustStore=stubs/stub.p12   trusts the stub's self-signed certificate
 *   -Djavax.net.ssl.trustStorePassword=stubpass
 * stubs/stub.p12 (PKCS12, password "stubpass", alias "stub") is made by stubs/make-cert.sh with
 * keytool; its SAN lists every host in stubs/hosts. Binding 443/80 needs root (or
 * net.ipv4.ip_unprivileged_port_start=0).
 *
 * Use from a test:
 *   StubServer stub = StubServer.start();           // once per JVM, later calls reuse it
 *   prefs "pelrobex": serviceBase = stub.baseUrl()  // "https://service.example"
 *   StubServer.clearRequests(); ... ; StubServer.requests("/tvapp/auth") -> [{method, host, path, query, body, status, ...}]
 *   StubServer.outbox()                             // mails the service "sent" (password reset codes)
 *   StubServer.addonUrl("sk-vera")                  // the add-on's install URL for a subKey
 * The record is read over HTTP (http://127.0.0.1/__stubs/...), so it works from any class loader
 * (Robolectric loads test classes once per sandbox) and from another process. Run standalone:
 *   java -cp <classes> -Dstubs.dir=stubs stubs.StubServer
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** The app's own service as tests store it in the app's settings (SyncStore serviceBase). */
    public static final String BASE_URL = "https://service.example";
    /** The stub add-on's host (its install URL is addonUrl(subKey)). */
    public static final String ADDON_HOST = "https://addon.example";
    public static final String KEYSTORE_PASSWORD = "stubpass";
    static final int HTTPS_PORT = Integer.getInteger("stubs.httpsPort", 443);
    static final int HTTP_PORT = Integer.getInteger("stubs.httpPort", 80);
    private static final String CONTROL = "http://127.0.0.1:" + HTTP_PORT + "/__stubs/";
    private static StubServer instance;

    private final List<Map<String, String>> record = new ArrayList<>();
    private final List<Map<String, String>> mails = new ArrayList<>();
    private Data data;
    private ServiceStub service;
    private AddonStub addon;
    private TmdbStub tmdb;
    private CinemetaStub cinemeta;
    private OpenSubtitlesStub subs;
    private YouTubeStub youtube;
    private ImageStub images;

    private StubServer() {}

    /** Starts the stub servers once per JVM (or finds them already running) and returns the handle. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        StubServer s = new StubServer();
        if (System.getProperty("stubs.running") == null && !ping()) s.listen();
        System.setProperty("stubs.running", "127.0.0.1:" + HTTPS_PORT + "," + HTTP_PORT);
        instance = s;
        return s;
    }

    public String baseUrl() { return BASE_URL; }

    public static Path dataDir() { return Data.dir(); }

    /** The add-on's install URL: its last segment is the URL-encoded {"subKey": ...} blob, as the app expects. */
    public static String addonUrl(String subKey) {
        return ADDON_HOST + "/" + URLEncoder.encode("{\"subKey\":\"" + subKey + "\"}", StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Every request received so far, oldest first. */
    public static List<Map<String, String>> requests() { return control("requests"); }

    /** Requests whose path contains the given text. */
    public static List<Map<String, String>> requests(String pathPart) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : requests()) if (r.get("path").contains(pathPart)) out.add(r);
        return out;
    }

    public static void clearRequests() { control("clear"); }

    /** Mails the service sent (to, subject, text, code), oldest first. */
    public static List<Map<String, String>> outbox() { return control("outbox"); }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> control(String what) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(CONTROL + what).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                List<Map<String, String>> out = new ArrayList<>();
                for (Object o : (List<Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))) {
                    Map<String, String> m = new LinkedHashMap<>();
                    for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), String.valueOf(e.getValue()));
                    out.add(m);
                }
                return out;
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub server not reachable at " + CONTROL, e);
        }
    }

    private static boolean ping() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(CONTROL + "ping").openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(500);
            c.setReadTimeout(1000);
            try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("stubs"); }
        } catch (IOException e) {
            return false;
        }
    }

    private void listen() {
        data = new Data();
        service = new ServiceStub(data, this);
        addon = new AddonStub(data, service);
        tmdb = new TmdbStub(data);
        cinemeta = new CinemetaStub(data);
        subs = new OpenSubtitlesStub(data);
        youtube = new YouTubeStub(data);
        images = new ImageStub(data);
        // Server threads started from a daemon thread are daemons too, so the stubs never keep a JVM alive.
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread th = new Thread(r, "stub-http"); th.setDaemon(true); return th; });
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", ex -> handle(ex, "https"));
                https.setExecutor(pool);
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 64);
                http.createContext("/", ex -> handle(ex, "http"));
                http.setExecutor(pool);
                https.start();
                http.start();
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "stub-start");
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        if (failure[0] != null) throw new IllegalStateException("stub servers could not start on 127.0.0.1:" + HTTPS_PORT + "/" + HTTP_PORT, failure[0]);
    }

    private static SSLContext sslContext() throws Exception {
        Path p12 = Path.of(System.getProperty("stubs.dir", "stubs"), "stub.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(p12.toFile())) { ks.load(in, KEYSTORE_PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex, String scheme) {
        Req r;
        try {
            r = new Req(ex, scheme);
        } catch (IOException e) {
            ex.close();
            return;
        }
        if (r.rawPath.startsWith("/__stubs/")) { control(r); return; }
        try {
            switch (r.host) {
                case "api.themoviedb.org": tmdb.handle(r); break;
                case "image.tmdb.org": case "images.metahub.space": images.handle(r); break;
                case "v3-cinemeta.strem.io": cinemeta.handle(r); break;
                case "opensubtitles-v3.strem.io": subs.handle(r); break;
                case "www.youtube.com": case "youtube.com": case "m.youtube.com": case "www.youtube-nocookie.com": youtube.handle(r); break;
                default: if (!addon.handle(r)) service.handle(r);
            }
            if (r.status == 0) r.json(404, Json.obj("error", "not found", "path", r.rawPath));
        } catch (RuntimeException e) {
            if (r.status == 0) r.json(500, Json.obj("error", e.toString()));
        } finally {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put("method", r.method);
            rec.put("scheme", r.scheme);
            rec.put("host", r.host);
            rec.put("path", r.rawPath);
            rec.put("query", r.rawQuery);
            rec.put("body", r.body.length() > 65536 ? r.body.substring(0, 65536) : r.body);
            rec.put("status", String.valueOf(r.status));
            String range = r.header("Range"), ua = r.header("User-Agent");
            if (!range.isEmpty()) rec.put("range", range);
            if (!ua.isEmpty()) rec.put("userAgent", ua);
            rec.put("time", String.valueOf(System.currentTimeMillis()));
            synchronized (record) {
                if (record.size() >= 20000) record.remove(0);
                record.add(rec);
            }
        }
    }

    private void control(Req r) {
        switch (r.rawPath.substring("/__stubs/".length())) {
            case "ping": r.text(200, "text/plain", "stubs"); break;
            case "requests": synchronized (record) { r.json(200, new ArrayList<>(record)); } break;
            case "clear": synchronized (record) { record.clear(); } r.json(200, List.of()); break;
            case "outbox": synchronized (mails) { r.json(200, new ArrayList<>(mails)); } break;
            case "set": setData(r); break;
            default: r.json(404, List.of());
        }
    }

    /** ServiceStub's mail: password reset codes land here for tests to read. */
    void mail(String to, String subject, String text, String code) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("to", to); m.put("subject", subject); m.put("text", text); m.put("code", code);
        m.put("time", String.valueOf(System.currentTimeMillis()));
        synchronized (mails) { mails.add(m); }
    }

    /** Standalone: starts the stubs and keeps the JVM alive. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stubs listening on 127.0.0.1:" + HTTPS_PORT + " (https) and :" + HTTP_PORT + " (http); data " + Data.dir().toAbsolutePath());
        Thread.currentThread().join();
    }

    // update:
    /** Sets one value in the loaded data (file "service", path "version.minVersion"); answers built from it follow. */
    public static void setData(String file, String path, String value) {
        control("set?file=" + URLEncoder.encode(file, StandardCharsets.UTF_8) + "&path=" + URLEncoder.encode(path, StandardCharsets.UTF_8)
            + "&value=" + URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private void setData(Req r) {
        Map<String, Object> m = switch (r.q("file")) {
            case "service" -> data.service; case "live" -> data.live; case "accounts" -> data.accounts; default -> data.tmdb;
        };
        String[] keys = r.q("path").split("\\.");
        synchronized (data) {
            for (int i = 0; i < keys.length - 1; i++) m = (Map<String, Object>) m.get(keys[i]);
            m.put(keys[keys.length - 1], r.q("value"));
        }
        r.json(200, List.of());
    }
}
