/*
 * Stands in for a Stremio-style add-on, the kind the user installs by URL (StubServer.addonUrl:
 * https://addon.example/<URL-encoded {"subKey":...}>; it answers on every *.example host, with or
 * without that config segment, and under /live/<path>/ where the app's live base points):
 *   manifest.json                    name, resources, types, catalogs (For You movies/shows,
 *                                    members' picks, Live TV with its sections as genres)
 *   catalog/<type>/<id>[/<extra>].json  For You ranks titles by rating plus the genres of what this
 *                                    user (userName in the config) has played; ck-members by how
 *                                    many users played a title; tv/ck-live lists the channels,
 *                                    filtered by genre= (section) and search=
 *   meta/<type>/<id>.json            Cinemeta's meta for a title, or a channel's meta
 *   stream/<type>/<id>.json          one stream per quality for a known title / aired episode, URL
 *                                    /play/<subKey>/<file>.wav?i=&s=&e=&t=&u= on the same host (WAV,
 *                                    Range; /tbplay/ for a torrent-backed title, which the server
 *                                    caches first); live channels /live/play/<ch>.wav, 24/7 ones also a
 *                                    ckTs=1 copy; unknown or unaired ids get no streams
 *   subtitles/<type>/<id>.json       the OpenSubtitles stand-in's list for that video
 */
package stubs;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AddonStub {
    private static final Set<String> RESOURCES = Set.of("manifest.json", "catalog", "meta", "stream", "subtitles");
    private final Data d;
    private final ServiceStub service;

    AddonStub(Data d, ServiceStub service) { this.d = d; this.service = service; }

    /** Handles add-on paths (true), leaving everything else to the service. */
    boolean handle(Req r) {
        List<String> s = new ArrayList<>(r.segs());
        String prefix = "";
        Map<String, Object> config = new LinkedHashMap<>();
        if (!s.isEmpty() && s.get(0).equals("a")) { s.remove(0); prefix = "/a"; }
        if (!s.isEmpty() && s.get(0).startsWith("{")) {
            config = Json.parseObject(s.remove(0));
        } else if (s.size() >= 3 && s.get(0).equals("live") && RESOURCES.contains(s.get(2))) {
            config.put("live", s.get(1));
            s = new ArrayList<>(s.subList(2, s.size()));
        }
        if (s.isEmpty() || !RESOURCES.contains(s.get(0))) return false;
        synchronized (service) {
            switch (s.get(0)) {
                case "manifest.json": if (s.size() == 1) r.json(200, manifest()); break;
                case "catalog": if (s.size() >= 3) catalog(r, s, config); break;
                case "meta": if (s.size() == 3) meta(r, s.get(1), json(s.get(2))); break;
                case "stream": if (s.size() == 3) streams(r, s.get(1), json(s.get(2)), config, prefix); break;
                // Stremio can add an extra segment to a subtitles request (such as videoHash,
                // videoSize or filename), which this stub accepts but ignores, so the list depends
                // only on the type and the video id.
                case "subtitles": if (s.size() >= 3)
                    r.json(200, Json.obj("subtitles", OpenSubtitlesStub.list(d, s.get(1), json(s.get(2)), "https://opensubtitles-v3.strem.io")));
                    break;
                default:
            }
        }
        if (r.status == 0) r.json(404, Json.obj("err", "not found"));
        return true;
    }

    private static String json(String seg) { return seg.endsWith(".json") ? seg.substring(0, seg.length() - 5) : seg; }

    private Map<String, Object> addon() { return Json.map(d.service, "addon"); }

    private List<String> sections() {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> c : d.channels()) if (!out.contains(Json.str(c, "section"))) out.add(Json.str(c, "section"));
        return out;
    }

    private Map<String, Object> manifest() {
        List<Object> cats = List.of(
                Json.obj("type", "movie", "id", "foryou-movies", "name", "For You - Movies", "extra", List.of(Json.obj("name", "skip"))),
                Json.obj("type", "series", "id", "foryou-series", "name", "For You - Shows", "extra", List.of(Json.obj("name", "skip"))),
                Json.obj("type", "movie", "id", "ck-members", "name", "Members' picks"),
                Json.obj("type", "series", "id", "ck-members", "name", "Members' picks"),
                Json.obj("type", "tv", "id", "ck-live", "name", "Live TV", "genres", sections(),
                        "extra", List.of(Json.obj("name", "genre", "options", sections()), Json.obj("name", "search"))));
        return Json.obj("id", Json.str(addon(), "id"), "version", Json.str(addon(), "version"), "name", Json.str(addon(), "name"),
                "description", Json.str(addon(), "description"), "resources", List.of("catalog", "meta", "stream", "subtitles"),
                "types", List.of("movie", "series", "tv"), "idPrefixes", List.of("tt", "cklive:"), "catalogs", cats,
                "behaviorHints", Json.obj("configurable", true, "configurationRequired", false));
    }

    private String user(Map<String, Object> config) {
        String u = Json.str(config, "userName");
        if (!u.isBlank()) return u;
        for (Map<String, Object> k : Json.objs(addon(), "keys")) if (Json.str(k, "subKey").equals(Json.str(config, "subKey"))) return Json.str(k, "user");
        return "";
    }

    private void catalog(Req r, List<String> s, Map<String, Object> config) {
        String type = s.get(1), id = json(s.get(2));
        Map<String, String> ex = CinemetaStub.extra(s, 3);
        List<Object> metas = new ArrayList<>();
        if (type.equals("tv") && id.equals("ck-live")) {
            long now = System.currentTimeMillis();
            String genre = ex.getOrDefault("genre", ""), search = ex.getOrDefault("search", "").toLowerCase();
            for (Map<String, Object> ch : d.channels()) {
                // live: the app asks for the 24/7 section as genre=24-7.
                if (!genre.isEmpty() && !Json.str(ch, "section").replace('/', '-').equalsIgnoreCase(genre.replace('/', '-'))) continue;
                if (!search.isEmpty() && !Json.str(ch, "name").toLowerCase().contains(search)) continue;
                metas.add(channelMeta(r, ch, now));
            }
            r.json(200, Json.obj("metas", metas));
            return;
        }
        if (!(type.equals("movie") || type.equals("series"))) { r.json(404, Json.obj("err", "catalog not found")); return; }
        // What has been played, from the service's progress records: per user for For You, by everyone for members' picks.
        Map<String, Integer> plays = new HashMap<>();
        Set<String> playedGenres = new HashSet<>();
        Map<String, Set<String>> viewers = new HashMap<>();
        for (Map<String, Object> p : service.progress.values()) {
            Map<String, Object> t = d.byImdb(Json.str(p, "i"));
            if (t == null) continue;
            viewers.computeIfAbsent(Json.str(t, "imdb"), k -> new HashSet<>()).add(Json.str(p, "k") + "|" + Json.str(p, "u"));
            if (Json.str(p, "u").equals(user(config)) && !user(config).isEmpty()) {
                playedGenres.addAll(Json.strs(t, "genres"));
                plays.merge(Json.str(t, "imdb"), 1, Integer::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : d.titles) if (Json.str(t, "type").equals(type) && d.released(Json.str(t, "released"))) list.add(t);
        if (id.startsWith("foryou")) {
            list.removeIf(t -> plays.containsKey(Json.str(t, "imdb")));
            list.sort(Comparator.comparingDouble(t -> -(Json.dbl(t, "rating") + 2 * Json.strs(t, "genres").stream().filter(playedGenres::contains).count())));
        } else if (id.equals("ck-members")) {
            list.removeIf(t -> !viewers.containsKey(Json.str(t, "imdb")));
            list.sort(Comparator.comparingInt((Map<String, Object> t) -> -viewers.get(Json.str(t, "imdb")).size())
                    .thenComparingDouble(t -> -Json.dbl(t, "popularity")));
        } else { r.json(404, Json.obj("err", "catalog not found")); return; }
        int skip = (int) Math.max(0, Json.num(new LinkedHashMap<String, Object>(ex), "skip", 0));
        for (int i = skip; i < list.size() && metas.size() < 100; i++) metas.add(CinemetaStub.meta(d, list.get(i), false));
        r.json(200, Json.obj("metas", metas));
    }

    private Map<String, Object> channelMeta(Req r, Map<String, Object> ch, long now) {
        Map<String, Object> j = service.channelJson(r, ch, now, now + 1);
        List<Object> progs = Json.list(j, "progs");
        @SuppressWarnings("unchecked") String playing = progs.isEmpty() ? "" : Json.str((Map<String, Object>) progs.get(0), "t");
        return Json.obj("id", Json.str(ch, "id"), "type", "tv", "name", Json.str(ch, "name"), "poster", j.get("logo"), "logo", j.get("logo"),
                "posterShape", "square", "genres", List.of(Json.str(ch, "section")), "section", Json.str(ch, "section"),
                "description", playing.isEmpty() ? "" : "Now: " + playing);
    }

    private void meta(Req r, String type, String id) {
        if (type.equals("tv")) {
            Map<String, Object> ch = d.channel(id);
            if (ch != null) r.json(200, Json.obj("meta", channelMeta(r, ch, System.currentTimeMillis())));
            return;
        }
        Map<String, Object> t = d.byImdb(id);
        if (t != null && Json.str(t, "type").equals(type)) r.json(200, Json.obj("meta", CinemetaStub.meta(d, t, true)));
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    private void streams(Req r, String type, String id, Map<String, Object> config, String prefix) {
        List<Object> out = new ArrayList<>();
        String who = !Json.str(config, "live").isEmpty() ? Json.str(config, "live") : Json.str(config, "subKey");
        if (type.equals("tv")) {
            Map<String, Object> ch = d.channel(id);
            if (ch != null) {
                String cid = Json.str(ch, "id"), file = cid.replace("cklive:", "") + ".wav";
                String url = r.origin() + prefix + "/live/play/" + file + "?w=" + enc(who);
                out.add(Json.obj("name", Json.str(addon(), "name"), "title", Json.str(ch, "name"), "url", url));
                if (cid.startsWith("cklive:24-7")) out.add(Json.obj("name", Json.str(addon(), "name"), "title", Json.str(ch, "name") + " (from the start)", "url", url + "&ts=1", "ckTs", 1));
            }
            r.json(200, Json.obj("streams", out));
            return;
        }
        Object[] v = d.video(id);
        if (v != null) {
            @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) v[0];
            long se = (Long) v[1], ep = (Long) v[2];
            boolean ok = Json.str(t, "type").equals(type) && (Data.series(t) ? se > 0 && d.released(Json.str(d.episode(t, se, ep), "released"))
                    : d.released(Json.str(t, "released")));
            if (ok) {
                String key = Json.str(config, "subKey").isEmpty() ? "free" : Json.str(config, "subKey"), user = user(config);
                String label = Json.str(t, "name") + (se > 0 ? String.format(" S%02dE%02d", se, ep) : "");
                List<Object> subs = new ArrayList<>();
                for (Object o : OpenSubtitlesStub.list(d, type, id, "https://opensubtitles-v3.strem.io")) {
                    @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                    subs.add(Json.obj("id", m.get("id"), "url", m.get("url"), "lang", m.get("lang"), "name", m.get("lang")));
                }
                for (String q : Json.strs(addon(), "qualities")) {
                    String file = id.replace(':', '-') + "-" + q + ".wav";
                    String url = r.origin() + prefix + (Json.bool(t, "torrent") ? "/tbplay/" : "/play/") + enc(key) + "/" + file + "?i=" + Json.str(t, "imdb")
                            + "&s=" + (se > 0 ? se : "") + "&e=" + (se > 0 ? ep : "") + "&t=" + enc(Json.str(t, "name")) + "&u=" + enc(user);
                    out.add(Json.obj("name", Json.str(addon(), "name") + "\n" + q, "title", label + " - " + q + (user.isEmpty() ? "" : "\n" + user),
                            "url", url, "subtitles", subs, "behaviorHints", Json.obj("bingeGroup", Json.str(addon(), "id") + "-" + q)));
                }
            }
        }
        r.json(200, Json.obj("streams", out));
    }
}
