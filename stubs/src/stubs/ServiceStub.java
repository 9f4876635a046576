/*
 * Stands in for the app's own service on every *.example host (service.example, media-hub.example,
 * stream.<x>.example/a/..., app.example, ...; a leading /a is the stream hosts' mount and is
 * dropped). Accounts start from stubs/data/accounts.json and live in memory:
 *   /tvapp/auth (signin | signup | other modes as signin: checks the stored password, creates
 *   accounts, hands out tokens), /tvapp/state (GET ?e&t: the account's sync document, 401 for a
 *   bad token; POST merges a document in), /tvapp/delete, /tvapp/reset-request (mails a 6-digit
 *   code: StubServer.outbox) and /tvapp/reset, /tvapp/qr/new|png|poll (+ /tvapp/qr/approve, the
 *   phone's side), /tvapp/flash and flash-ack (service.json's messages until acknowledged),
 *   /tvapp/report, /tvapp/diag, /tvapp/crash, /tvapp/push-register, /tvapp/notif-game,
 *   /tvapp/version and /files/<dir>/app-tv-version.json (+ the APK they name).
 * The membership check is a licence check and ALWAYS refuses: /files/tv-access.json has no
 * allow-list entry and no assigned add-on; /tvapp/access answers allowed=false, daysLeft 0, no addon.
 * Player sync on stream hosts: /player/progress (stores), /player/resume (returns it), /player/clear;
 * the intro and credits markers (ms) of a title or episode start from titles.json, are kept from
 * each progress report that carries them and come back on every resume of that title or episode;
 * /play|tbplay/<key>/<file> serve the add-on's WAV streams (Range); /dlpick/<token> lists download
 * options. Live TV: /live/<token>/guide.json (channels with programmes around now, favourites,
 * recent channels, regions), games.json (live and upcoming games), epgdesc.json, fav, creatorwatch,
 * /live/x/bootping, /live/play/<channel>.wav, /live/logo/<name>.png; also /airoffset/<imdb> and
 * /ckmeta/<type>/<imdb>.json (the Cinemeta mirror).
 */
package stubs;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Requests enter through handle, which drops a leading "a" segment and routes on the first path
 * segment; handle is synchronized, so calls made through it run one at a time over the maps of
 * this object. All state lives only in those maps: accounts are copied from the loaded data when
 * the object is built, and markers are seeded then from each title and episode. Later progress
 * posts add to the markers. A token from newToken only works while its owner's e-mail stays in
 * tokens, and delete and reset both remove it from there, so sign-in must come first and is undone
 * by either call. The /tbplay delay and the qr expiry both count from the first time a key is
 * seen.
 */
final class ServiceStub {
    static final int MEDIA_SECONDS = 3;
    private final Data d;
    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>(); // lower-case e-mail -> account
    private final Map<String, String> tokens = new HashMap<>();                     // token -> lower-case e-mail
    private final Map<String, String[]> resetCodes = new HashMap<>();               // e-mail -> {code, expiry ms}
    private final Map<String, Map<String, Object>> qr = new HashMap<>();             // nonce -> {created, state, email, token, name}
    private final Set<String> flashAcks = new HashSet<>();                           // e-mail|flash id
    final Map<String, Map<String, Object>> progress = new LinkedHashMap<>();         // k|u|i|s|e -> {k,u,i,s,e,pos,dur,at,...}
    private final Map<String, Map<String, Object>> markers = new HashMap<>();        // i|s|e -> {introFrom, introTo, credits}
    private final Map<String, LinkedHashSet<String>> favs = new HashMap<>();         // live path|profile -> channel ids
    private final Map<String, LinkedHashSet<String>> recent = new HashMap<>();       // live path -> channel ids played
    private final Map<String, Map<String, Object>> reminders = new LinkedHashMap<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    private int reports;

    ServiceStub(Data d, StubServer server) {
        this.d = d;
        this.server = server;
        for (Map<String, Object> a : Json.objs(d.accounts, "accounts")) {
            Map<String, Object> acc = new LinkedHashMap<>(a);
            acc.put("state", new LinkedHashMap<>(Json.map(a, "state")));
            accounts.put(Json.str(a, "email").toLowerCase(Locale.ROOT), acc);
        }
        for (Map<String, Object> t : d.titles) {
            keepMarkers(Json.str(t, "imdb"), "", "", t);
            for (Map<String, Object> e : d.episodes(t)) keepMarkers(Json.str(t, "imdb"), Json.str(e, "season"), Json.str(e, "episode"), e);
        }
    }

    synchronized void handle(Req r) {
        List<String> s = new ArrayList<>(r.segs());
        if (!s.isEmpty() && s.get(0).equals("a")) s.remove(0);
        String p0 = s.isEmpty() ? "" : s.get(0), p1 = s.size() > 1 ? s.get(1) : "", p2 = s.size() > 2 ? s.get(2) : "";
        switch (p0) {
            case "tvapp": tvapp(r, s.size() > 2 ? p1 + "/" + p2 : p1); return;
            case "files": files(r, s); return;
            case "player": player(r, p1); return;
            case "play": case "tbplay":
                if (s.size() >= 3 && !tbCaching(r, s)) r.ranged("audio/wav", Media.wav(String.join("/", s.subList(2, s.size())), MEDIA_SECONDS));
                return;
            case "dlpick": dlpick(r, p1); return;
            case "airoffset": {
                Map<String, Object> t = d.byImdb(p1);
                if (t != null) r.json(200, Json.obj("imdb", p1, "h", Json.dbl(t, "airOffsetHours")));
                return;
            }
            case "ckmeta": {
                Map<String, Object> t = p2.endsWith(".json") ? d.byImdb(p2.substring(0, p2.length() - 5)) : null;
                if (t != null && Json.str(t, "type").equals(p1)) r.json(200, Json.obj("meta", CinemetaStub.meta(d, t, true)));
                else r.json(404, Json.obj("meta", null));
                return;
            }
            case "live": live(r, s); return;
            case "guide.json": case "games.json": case "epgdesc.json": case "fav": s.add(0, ""); s.add(0, "live"); live(r, s); return;
            default:
        }
    }

    // ---------------------------------------------------------------- accounts
    private Map<String, Object> account(String email) { return accounts.get(email.trim().toLowerCase(Locale.ROOT)); }

    /** The account a token was handed out for, when it belongs to that e-mail (blank e-mail: any). */
    private Map<String, Object> session(String email, String token) {
        String owner = tokens.get(token);
        if (owner == null || (!email.isBlank() && !owner.equals(email.trim().toLowerCase(Locale.ROOT)))) return null;
        return accounts.get(owner);
    }

    private String newToken(String email) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder("tk");
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), email.trim().toLowerCase(Locale.ROOT));
        return t.toString();
    }

    private void tvapp(Req r, String what) {
        Map<String, Object> b = r.json();
        switch (what) {
            case "auth": {
                String email = Json.str(b, "email").trim(), pass = Json.str(b, "password"), mode = Json.str(b, "mode"), name = Json.str(b, "name");
                if (email.isEmpty() || pass.isEmpty()) { r.json(200, Json.obj("ok", false, "error", "Enter email and password")); return; }
                Map<String, Object> acc = account(email);
                if (mode.equals("signup")) {
                    if (acc != null && !Json.str(acc, "password").equals(pass)) { r.json(200, Json.obj("ok", false, "error", "An account with that email already exists")); return; }
                    if (acc == null) {
                        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) { r.json(200, Json.obj("ok", false, "error", "That email address doesn't look right")); return; }
                        if (pass.length() < 4) { r.json(200, Json.obj("ok", false, "error", "Password must be at least 4 characters")); return; }
                        acc = Json.obj("email", email, "password", pass, "name", name.isBlank() ? email.substring(0, email.indexOf('@')) : name,
                                "state", new LinkedHashMap<String, Object>(), "created", System.currentTimeMillis());
                        accounts.put(email.toLowerCase(Locale.ROOT), acc);
                        r.json(200, Json.obj("ok", true, "created", true, "token", newToken(email), "name", Json.str(acc, "name")));
                        return;
                    }
                } else {
                    if (acc == null) { r.json(200, Json.obj("ok", false, "error", "No account with that email")); return; }
                    if (!Json.str(acc, "password").equals(pass)) { r.json(200, Json.obj("ok", false, "error", "Wrong password")); return; }
                }
                r.json(200, Json.obj("ok", true, "created", false, "token", newToken(email), "name", Json.str(acc, "name")));
                return;
            }
            case "state": {
                String e = r.method.equals("POST") ? first(Json.str(b, "e"), Json.str(b, "email"), r.q("e")) : r.q("e");
                String t = r.method.equals("POST") ? first(Json.str(b, "t"), Json.str(b, "token"), r.q("t")) : r.q("t");
                Map<String, Object> acc = session(e, t);
                if (acc == null) { r.json(401, Json.obj("ok", false, "error", "Session expired - sign in again")); return; }
                @SuppressWarnings("unchecked") Map<String, Object> state = (Map<String, Object>) acc.get("state");
                if (r.method.equals("POST")) {
                    Map<String, Object> doc = b.get("state") instanceof Map ? Json.map(b, "state") : b;
                    for (Map.Entry<String, Object> x : doc.entrySet())
                        if (!List.of("e", "t", "email", "token").contains(x.getKey())) state.put(x.getKey(), x.getValue());
                    state.put("savedAt", System.currentTimeMillis());
                    r.json(200, Json.obj("ok", true));
                    return;
                }
                Map<String, Object> out = new LinkedHashMap<>(state);
                out.put("account", Json.str(acc, "email"));
                out.put("name", Json.str(acc, "name"));
                r.json(200, out);
                return;
            }
            case "access": {
                // Licence / membership check: always refused (no allow-list entry, no days left, no add-on).
                Map<String, Object> acc = session(r.q("e"), r.q("t"));
                Map<String, Object> out = Json.obj("allowed", false, "expires", "", "daysLeft", 0, "addon", "", "reason", "No active membership for this account");
                Map<String, Object> f = acc == null ? null : pendingFlash(Json.str(acc, "email"));
                if (f != null) out.put("flash", f);
                r.json(200, out);
                return;
            }
            case "delete": {
                Map<String, Object> acc = session(Json.str(b, "email"), Json.str(b, "token"));
                if (acc == null) { r.json(200, Json.obj("ok", false, "error", "Not signed in")); return; }
                String key = Json.str(acc, "email").toLowerCase(Locale.ROOT);
                accounts.remove(key);
                tokens.values().removeIf(key::equals);
                r.json(200, Json.obj("ok", true));
                return;
            }
            case "reset-request": {
                String email = Json.str(b, "email").trim();
                Map<String, Object> acc = account(email);
                if (acc != null) {
                    String code = String.format("%06d", random.nextInt(1_000_000));
                    resetCodes.put(email.toLowerCase(Locale.ROOT), new String[]{code, String.valueOf(System.currentTimeMillis() + 15 * 60_000L)});
                    server.mail(Json.str(acc, "email"), "Your password reset code", "Your code is " + code + ". It works for 15 minutes.", code);
                }
                r.json(200, Json.obj("ok", true));
                return;
            }
            case "reset": {
                String email = Json.str(b, "email").trim().toLowerCase(Locale.ROOT), code = Json.str(b, "code").trim(), pass = Json.str(b, "password");
                String[] want = resetCodes.get(email);
                if (want == null || !want[0].equals(code) || Long.parseLong(want[1]) < System.currentTimeMillis() || account(email) == null) {
                    r.json(200, Json.obj("ok", false, "error", "That code is wrong or has expired"));
                    return;
                }
                if (pass.length() < 4) { r.json(200, Json.obj("ok", false, "error", "Password must be at least 4 characters")); return; }
                account(email).put("password", pass);
                resetCodes.remove(email);
                tokens.values().removeIf(email::equals);
                r.json(200, Json.obj("ok", true));
                return;
            }
            case "qr/new": {
                byte[] n = new byte[9];
                random.nextBytes(n);
                String nonce = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(n);
                qr.put(nonce, Json.obj("created", System.currentTimeMillis(), "state", "pending"));
                r.json(200, Json.obj("nonce", nonce, "url", r.origin() + "/tvapp/qr/approve?nonce=" + nonce, "expiresIn", 300));
                return;
            }
            case "qr/png": {
                if (qrState(r.q("nonce")) == null) { r.json(404, Json.obj("error", "unknown code")); return; }
                r.send(200, "image/png", Media.qrPanel(r.origin() + "/tvapp/qr/approve?nonce=" + r.q("nonce")));
                return;
            }
            case "qr/poll": {
                Map<String, Object> q = qrState(r.q("nonce"));
                if (q == null) { r.json(200, Json.obj("state", "expired")); return; }
                Map<String, Object> out = Json.obj("state", q.get("state"));
                if ("done".equals(q.get("state"))) { out.put("email", q.get("email")); out.put("token", q.get("token")); out.put("name", q.get("name")); }
                r.json(200, out);
                return;
            }
            case "qr/approve": {
                // What the phone does after scanning the code: sign in there, which approves the TV's nonce.
                Map<String, Object> q = qrState(r.in("nonce"));
                Map<String, Object> acc = account(r.in("email"));
                if (q == null) { r.json(200, Json.obj("ok", false, "error", "That code has expired")); return; }
                if (acc == null || !Json.str(acc, "password").equals(r.in("password"))) { r.json(200, Json.obj("ok", false, "error", "Wrong email or password")); return; }
                q.put("state", "done");
                q.put("email", Json.str(acc, "email"));
                q.put("token", newToken(Json.str(acc, "email")));
                q.put("name", Json.str(acc, "name"));
                r.json(200, Json.obj("ok", true));
                return;
            }
            case "flash": {
                Map<String, Object> acc = session(r.q("e"), r.q("t"));
                if (acc == null) { r.json(401, Json.obj("error", "Session expired")); return; }
                Map<String, Object> f = pendingFlash(Json.str(acc, "email"));
                r.json(200, f == null ? Json.obj() : Json.obj("flash", f));
                return;
            }
            case "flash-ack": {
                Map<String, Object> acc = session(Json.str(b, "e"), Json.str(b, "t"));
                if (acc == null) { r.json(401, Json.obj("ok", false, "error", "Session expired")); return; }
                flashAcks.add(Json.str(acc, "email").toLowerCase(Locale.ROOT) + "|" + Json.str(b, "id"));
                r.json(200, Json.obj("ok", true));
                return;
            }
            case "report": case "diag": case "crash":
                if (b.isEmpty()) { r.json(400, Json.obj("ok", false, "error", "empty report")); return; }
                r.json(200, Json.obj("ok", true, "id", ++reports));
                return;
            case "push-register": {
                String token = Json.str(b, "token");
                if (token.isBlank()) { r.json(400, Json.obj("ok", false, "error", "no token")); return; }
                pushTokens.put(Json.str(b, "e") + "|" + Json.str(b, "pid"), token);
                r.json(200, Json.obj("ok", true, "devices", pushTokens.size()));
                return;
            }
            case "notif-game": {
                String key = Json.str(b, "e") + "|" + Json.str(b, "pid") + "|" + Json.str(b, "id");
                if (Json.bool(b, "on")) reminders.put(key, b); else reminders.remove(key);
                r.json(200, Json.obj("ok", true, "on", Json.bool(b, "on"), "reminders", reminders.size()));
                return;
            }
            case "version": r.json(200, version(r)); return;
            default:
        }
    }

    private static String first(String... v) { for (String s : v) if (!s.isBlank()) return s; return ""; }

    private Map<String, Object> qrState(String nonce) {
        Map<String, Object> q = qr.get(nonce);
        if (q != null && System.currentTimeMillis() - Json.num(q, "created", 0) > 5 * 60_000L) { qr.remove(nonce); return null; }
        return q;
    }

    private Map<String, Object> pendingFlash(String email) {
        for (Map<String, Object> f : Json.objs(d.service, "flash")) {
            String to = Json.str(f, "to");
            if ((to.equals("*") || to.equalsIgnoreCase(email)) && !flashAcks.contains(email.toLowerCase(Locale.ROOT) + "|" + Json.str(f, "id")))
                return Json.obj("id", Json.str(f, "id"), "msg", Json.str(f, "msg"));
        }
        return null;
    }

    // ---------------------------------------------------------------- files: access list, version, APK
    private Map<String, Object> version(Req r) {
        Map<String, Object> v = new LinkedHashMap<>(Json.map(d.service, "version"));
        v.put("apk", r.origin() + "/files/e2fdbae4/pelrobex-tv-" + Json.str(v, "version") + ".apk");
        return v;
    }

    private void files(Req r, List<String> s) {
        String last = s.get(s.size() - 1);
        if (last.equals("tv-access.json")) {
            // No e-mail is ever on the allow list and no add-on is ever assigned.
            r.json(200, Json.obj("addonAllow", List.of(), "addons", Json.obj(), "updated", Instant.now().toString()));
        } else if (last.equals("app-tv-version.json")) {
            r.json(200, version(r));
        } else if (last.endsWith(".apk") && last.equals("pelrobex-tv-" + Json.str(Json.map(d.service, "version"), "version") + ".apk")) {
            r.ranged("application/vnd.android.package-archive", Media.apk(Json.str(Json.map(d.service, "version"), "version")));
        }
    }

    // ---------------------------------------------------------------- player sync, downloads
    private static String key(String k, String u, String i, String s, String e) { return k + "|" + u + "|" + i + "|" + s + "|" + e; }

    /** Keeps the markers that [from] carries for title i (season s, episode e; blank for a movie). */
    private void keepMarkers(String i, String s, String e, Map<String, Object> from) {
        for (String k : List.of("introFrom", "introTo", "credits"))
            if (Json.num(from, k, 0) > 0) markers.computeIfAbsent(i + "|" + s + "|" + e, x -> new LinkedHashMap<>()).put(k, Json.num(from, k, 0));
    }

    private void player(Req r, String what) {
        Map<String, Object> b = r.json();
        switch (what) {
            case "progress": {
                if (Json.str(b, "i").isBlank()) { r.json(400, Json.obj("ok", false, "error", "no title")); return; }
                Map<String, Object> rec = new LinkedHashMap<>(b);
                rec.put("at", System.currentTimeMillis());
                keepMarkers(Json.str(b, "i"), Json.str(b, "s"), Json.str(b, "e"), b);
                progress.remove(key(Json.str(b, "k"), Json.str(b, "u"), Json.str(b, "i"), Json.str(b, "s"), Json.str(b, "e")));
                progress.put(key(Json.str(b, "k"), Json.str(b, "u"), Json.str(b, "i"), Json.str(b, "s"), Json.str(b, "e")), rec);
                r.json(200, Json.obj("ok", true));
                return;
            }
            case "resume": {
                // The exact episode asked for, else the latest saved for that title (the app checks s/e itself).
                Map<String, Object> hit = progress.get(key(r.q("k"), r.q("u"), r.q("i"), r.q("s"), r.q("e")));
                if (hit == null)
                    for (Map<String, Object> p : progress.values())
                        if (Json.str(p, "k").equals(r.q("k")) && Json.str(p, "u").equals(r.q("u")) && Json.str(p, "i").equals(r.q("i"))) hit = p;
                Map<String, Object> out = hit == null ? Json.obj() : Json.obj("pos", Json.num(hit, "pos", 0), "dur", Json.num(hit, "dur", 0),
                        "s", Json.str(hit, "s"), "e", Json.str(hit, "e"), "at", Json.num(hit, "at", 0));
                // The markers of the title or episode asked for, whoever saved a position.
                out.putAll(markers.getOrDefault(r.q("i") + "|" + r.q("s") + "|" + r.q("e"), Map.of()));
                r.json(200, out);
                return;
            }
            case "clear": {
                int before = progress.size();
                progress.values().removeIf(p -> Json.str(p, "k").equals(Json.str(b, "k")) && Json.str(p, "u").equals(Json.str(b, "u"))
                        && Json.str(p, "i").equals(Json.str(b, "i")));
                r.json(200, Json.obj("ok", true, "cleared", before - progress.size()));
                return;
            }
            default:
        }
    }

    /** Download options for the title named in t (and s/e for an episode), with the real sizes of the files. */
    private void dlpick(Req r, String token) {
        Map<String, Object> t = null;
        for (Map<String, Object> x : d.titles) if (Json.str(x, "name").equalsIgnoreCase(r.q("t").trim())) t = x;
        List<Object> options = new ArrayList<>(), subs = new ArrayList<>();
        if (t != null && (!Data.series(t) || d.episode(t, Json.num(new LinkedHashMap<String, Object>(r.params), "s", -1),
                Json.num(new LinkedHashMap<String, Object>(r.params), "e", -1)) != null)) {
            String imdb = Json.str(t, "imdb"), vid = imdb + (Data.series(t) ? ":" + r.q("s") + ":" + r.q("e") : "");
            for (String q : Json.strs(Json.map(d.service, "addon"), "qualities")) {
                String file = vid.replace(':', '-') + "-" + q + ".wav";
                options.add(Json.obj("q", q, "bytes", Media.wav(file, MEDIA_SECONDS).length,
                        "url", r.origin() + "/play/" + token + "/" + file + "?i=" + imdb + "&s=" + r.q("s") + "&e=" + r.q("e") + "&u=download"));
            }
            for (Object o : OpenSubtitlesStub.list(d, Json.str(t, "type"), vid, "https://opensubtitles-v3.strem.io")) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                subs.add(Json.obj("url", m.get("url"), "lang", m.get("lang"), "name", m.get("lang")));
            }
        }
        r.json(200, Json.obj("options", options, "subtitles", subs));
    }

    // ---------------------------------------------------------------- live TV
    private long now() { return System.currentTimeMillis(); }

    /** Programmes of a channel between from and to (ms): its list repeats from midnight UTC. */
    List<Object> progs(Map<String, Object> ch, long from, long to) {
        List<Map<String, Object>> list = Json.objs(ch, "programmes");
        List<Object> out = new ArrayList<>();
        if (list.isEmpty()) return out;
        long day = LocalDate.ofInstant(Instant.ofEpochMilli(from), ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
        long t = day;
        for (int i = 0; t < to; i = (i + 1) % list.size()) {
            Map<String, Object> p = list.get(i);
            long end = t + Json.num(p, "min", 30) * 60_000L;
            if (end > from) out.add(Json.obj("t", Json.str(p, "t"), "d", Json.str(p, "d"), "s", t, "e", end));
            t = end;
        }
        return out;
    }

    Map<String, Object> channelJson(Req r, Map<String, Object> ch, long from, long to) {
        String id = Json.str(ch, "id");
        return Json.obj("id", id, "name", Json.str(ch, "name"), "cleanName", Json.str(ch, "name").replaceAll("[^\\p{L}\\p{N} ]", "").trim(),
                "section", Json.str(ch, "section"), "logo", r.origin() + "/live/logo/" + id.replace("cklive:", "") + ".png",
                "regions", Json.strs(ch, "regions"), "progs", progs(ch, from, to));
    }

    private void live(Req r, List<String> s) {
        String seg = s.size() > 1 ? s.get(1) : "", what = s.size() > 2 ? s.get(2) : "";
        if (seg.equals("x") && what.equals("bootping")) { r.json(200, Json.obj("ok", true)); return; }
        if (seg.equals("play") && s.size() == 3 && what.endsWith(".wav") && r.q("w").isEmpty()) {
            // live: a stream asked for by nobody (an add-on installed without the account's key) is refused.
            r.text(403, "text/plain; charset=utf-8", "This add-on has no key of your account: install it again from your account to watch Live TV.");
            return;
        }
        if (seg.equals("play") && s.size() == 3 && what.endsWith(".wav")) {
            if (d.channel(what.substring(0, what.length() - 4)) != null) {
                // w names who played it (the live path or add-on key the stream list was asked under): the guide's "recent".
                String id = "cklive:" + what.substring(0, what.length() - 4);
                recent.computeIfAbsent(r.q("w"), k -> new LinkedHashSet<>()).remove(id);
                recent.get(r.q("w")).add(id);
                r.ranged("audio/wav", Media.wav("live/" + what, MEDIA_SECONDS));
            }
            return;
        }
        if (seg.equals("logo") && s.size() == 3 && what.endsWith(".png")) { r.send(200, "image/png", Media.png("logo/" + what, 32, 32)); return; }
        if (seg.equals("embed") && s.size() == 3) {
            Map<String, Object> c = creator(what);
            if (c != null) r.text(200, "text/html; charset=utf-8", "<!doctype html><title>" + Json.str(c, "name") + " - live</title><h1>" + Json.str(c, "title") + "</h1>");
            return;
        }
        long now = now();
        switch (what) {
            case "guide.json": {
                String region = r.q("r");
                List<Object> chans = new ArrayList<>(), favChannels = new ArrayList<>();
                LinkedHashSet<String> mine = favs.getOrDefault(seg + "|" + r.q("p"), new LinkedHashSet<>());
                for (Map<String, Object> ch : d.channels()) {
                    if (!Json.strs(ch, "regions").contains(region)) continue;
                    Map<String, Object> j = channelJson(r, ch, now - 3_600_000L, now + 6 * 3_600_000L);
                    chans.add(j);
                    if (mine.contains(Json.str(ch, "id"))) favChannels.add(j);
                }
                List<String> rec = new ArrayList<>(recent.getOrDefault(seg, new LinkedHashSet<>()));
                java.util.Collections.reverse(rec);
                r.json(200, Json.obj("channels", chans, "favs", new ArrayList<>(mine), "favChannels", favChannels,
                        "recent", rec.size() > 5 ? rec.subList(0, 5) : rec, "regions", Json.list(d.live, "regions"), "region", region, "updated", now));
                return;
            }
            case "games.json": {
                long hour = now - now % 3_600_000L;
                List<Object> sports = new ArrayList<>();
                for (Map<String, Object> sp : Json.objs(d.live, "sports")) {
                    List<Object> live = new ArrayList<>(), soon = new ArrayList<>();
                    for (Map<String, Object> g : Json.objs(sp, "games")) {
                        long st = hour + Json.num(g, "startMin", 0) * 60_000L, en = st + Json.num(g, "durMin", 120) * 60_000L;
                        Map<String, Object> j = Json.obj("id", Json.str(g, "id"), "t", Json.str(g, "t"), "chid", Json.str(g, "chid"), "s", st, "e", en,
                                "feeds", Json.list(g, "feeds"), "sport", Json.str(sp, "sport"));
                        if (st <= now && now < en) live.add(j); else if (st > now && st - now <= 7 * 86_400_000L) soon.add(j);
                    }
                    sports.add(Json.obj("sport", Json.str(sp, "sport"), "emoji", Json.str(sp, "emoji"), "live", live, "soon", soon));
                }
                r.json(200, Json.obj("sports", sports, "updated", now));
                return;
            }
            case "epgdesc.json": {
                Map<String, Object> ch = d.channel(r.q("ch"));
                r.json(ch == null ? 404 : 200, Json.obj("ch", r.q("ch"), "progs", ch == null ? List.of() : progs(ch, now - 3 * 3_600_000L, now + 12 * 3_600_000L)));
                return;
            }
            case "fav": {
                String id = r.q("id");
                if (d.channel(id) == null) { r.json(404, Json.obj("ok", false, "error", "unknown channel")); return; }
                LinkedHashSet<String> mine = favs.computeIfAbsent(seg + "|" + r.q("p"), k -> new LinkedHashSet<>());
                String full = Json.str(d.channel(id), "id");
                if (r.q("on").equals("1")) mine.add(full); else mine.remove(full);
                r.json(200, Json.obj("ok", true, "favs", new ArrayList<>(mine)));
                return;
            }
            case "creatorwatch": {
                Map<String, Object> c = creator(r.q("u"));
                if (c == null) { r.json(200, Json.obj("live", false, "channel", seg)); return; }
                long minute = now / 60_000L;
                r.json(200, Json.obj("live", Json.bool(c, "live"), "channel", Json.str(c, "channel"), "name", Json.str(c, "name"),
                        "platform", Json.str(c, "platform"), "title", Json.str(c, "title"), "game", Json.str(c, "game"),
                        "viewers", Json.num(c, "viewers", 0) + minute % 97, "thumb", r.origin() + "/live/logo/creator-" + Json.str(c, "creator") + ".png",
                        "embedPath", "/live/embed/" + Json.str(c, "creator")));
                return;
            }
            default:
        }
    }

    private Map<String, Object> creator(String name) {
        for (Map<String, Object> c : Json.objs(d.live, "creators")) if (Json.str(c, "creator").equalsIgnoreCase(name)) return c;
        return null;
    }

    // player:
    /** When the torrent-backed copy (/tbplay/<key>/<file>) of each file was first asked for: the server caches it from then on. */
    private final Map<String, Long> tbFirstAsked = new HashMap<>();
    static final long TB_CACHE_MS = 4000;

    /**
     * /tbplay/ files are cached on first request and ready TB_CACHE_MS later; until then the server
     * answers with a redirect to the "_downloading" placeholder (a short tone) instead of the file.
     */
    private boolean tbCaching(Req r, List<String> s) {
        if (!s.get(0).equals("tbplay") || s.get(2).startsWith("_downloading")) return false;
        String file = String.join("/", s.subList(1, s.size()));
        long first = tbFirstAsked.computeIfAbsent(file, k -> System.currentTimeMillis());
        if (System.currentTimeMillis() - first >= TB_CACHE_MS) return false;
        r.redirect(302, r.origin() + (r.segs().get(0).equals("a") ? "/a" : "") + "/tbplay/" + s.get(1) + "/_downloading.wav");
        return true;
    }
}
