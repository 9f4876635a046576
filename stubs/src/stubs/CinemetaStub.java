/*
 * Stands in for Cinemeta (v3-cinemeta.strem.io), Stremio's public metadata add-on, over the
 * titles in stubs/data: manifest.json, catalog/<movie|series>/<top|imdbRating|year>[/<extra>].json
 * (extra genre=, search=, skip= as Stremio sends it; 100 a page; top by popularity, imdbRating by
 * rating, year by date with genre=<year>) and meta/<type>/<imdb id>.json with cast, trailers and,
 * for series, every episode as videos. The meta() builder is shared with the add-on and the
 * service's /ckmeta mirror.
 */
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CinemetaStub {
    private final Data d;

    CinemetaStub(Data d) { this.d = d; }

    void handle(Req r) {
        List<String> s = r.segs();
        if (s.size() == 1 && s.get(0).equals("manifest.json")) {
            List<Object> cats = new ArrayList<>();
            for (String type : new String[]{"movie", "series"}) {
                cats.add(Json.obj("type", type, "id", "top", "name", "Popular", "extra", List.of(Json.obj("name", "genre", "options", genres(type)),
                        Json.obj("name", "search"), Json.obj("name", "skip"))));
                cats.add(Json.obj("type", type, "id", "imdbRating", "name", "Featured", "extra", List.of(Json.obj("name", "genre", "options", genres(type)), Json.obj("name", "skip"))));
                cats.add(Json.obj("type", type, "id", "year", "name", "New", "extra", List.of(Json.obj("name", "genre", "isRequired", true), Json.obj("name", "skip"))));
            }
            r.json(200, Json.obj("id", "com.linvo.cinemeta", "version", "3.0.13", "name", "Cinemeta", "description", "The official add-on for movie and series catalogs",
                    "resources", List.of("catalog", "meta", "addon_catalog"), "types", List.of("movie", "series"), "idPrefixes", List.of("tt"), "catalogs", cats));
            return;
        }
        if (s.size() >= 3 && s.get(0).equals("catalog")) { catalog(r, s); return; }
        if (s.size() == 3 && s.get(0).equals("meta") && s.get(2).endsWith(".json")) {
            Map<String, Object> t = d.byImdb(s.get(2).substring(0, s.get(2).length() - 5));
            if (t == null || !Json.str(t, "type").equals(s.get(1))) { r.json(404, Json.obj("meta", null)); return; }
            r.json(200, Json.obj("meta", meta(d, t, true)));
        }
    }

    private List<String> genres(String type) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> t : d.titles) if (Json.str(t, "type").equals(type)) for (String g : Json.strs(t, "genres")) if (!out.contains(g)) out.add(g);
        return out;
    }

    /** The extra segment "genre=Drama&skip=100" (or "search=..."), decoded. */
    static Map<String, String> extra(List<String> s, int at) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s.size() <= at) return m;
        String e = s.get(at);
        if (e.endsWith(".json")) e = e.substring(0, e.length() - 5);
        for (String kv : e.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(kv.substring(0, eq), Req.dec(kv.substring(eq + 1))); // "+" is a space, as Stremio's querystring reads it
        }
        return m;
    }

    private void catalog(Req r, List<String> s) {
        String type = s.get(1), id = s.get(2).replace(".json", "");
        if (!(type.equals("movie") || type.equals("series")) || !(id.equals("top") || id.equals("imdbRating") || id.equals("year"))) {
            r.json(404, Json.obj("err", "catalog not found"));
            return;
        }
        Map<String, String> ex = extra(s, 3);
        String genre = ex.getOrDefault("genre", ""), search = ex.getOrDefault("search", "");
        if (id.equals("year") && genre.isEmpty()) { r.json(200, Json.obj("metas", List.of())); return; }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : d.titles) {
            if (!Json.str(t, "type").equals(type)) continue;
            if (!search.isEmpty() ? !Data.matches(t, search, true)
                    : !genre.isEmpty() && !(id.equals("year") ? Data.year(t).equals(genre) : Json.strs(t, "genres").contains(genre))) continue;
            list.add(t);
        }
        Comparator<Map<String, Object>> order = id.equals("imdbRating") ? Comparator.comparingDouble(t -> -Json.dbl(t, "rating"))
                : id.equals("year") ? Comparator.comparing((Map<String, Object> t) -> Json.str(t, "released")).reversed()
                : Comparator.comparingDouble(t -> -Json.dbl(t, "popularity"));
        list.sort(order);
        int skip = (int) Math.max(0, Json.num(new LinkedHashMap<String, Object>(ex), "skip", 0));
        List<Object> metas = new ArrayList<>();
        for (int i = skip; i < list.size() && metas.size() < 100; i++) metas.add(meta(d, list.get(i), false));
        r.json(200, Json.obj("metas", metas));
    }

    static String img(String kind, Map<String, Object> t) { return "https://images.metahub.space/" + kind + "/medium/" + Json.str(t, "imdb") + "/img"; }

    /** A Stremio meta object; full adds cast, trailers and (series) the episode videos. */
    static Map<String, Object> meta(Data d, Map<String, Object> t, boolean full) {
        boolean series = Data.series(t);
        String year = Data.year(t);
        boolean running = series && d.episodes(t).stream().anyMatch(e -> !d.released(Json.str(e, "released")));
        String lastYear = series ? d.lastAired(t).substring(0, 4) : year;
        Map<String, Object> m = Json.obj("id", Json.str(t, "imdb"), "imdb_id", Json.str(t, "imdb"), "type", Json.str(t, "type"),
                "name", Json.str(t, "name"), "poster", img("poster", t), "background", img("background", t), "logo", img("logo", t),
                "description", Json.str(t, "description"),
                "releaseInfo", !series ? year : running ? year + "-" : year.equals(lastYear) ? year : year + "-" + lastYear,
                "year", year, "released", Json.str(t, "released") + "T00:00:00.000Z", "runtime", Json.num(t, "runtime", 0) + " min",
                "imdbRating", String.valueOf(Json.dbl(t, "rating")), "genres", Json.strs(t, "genres"), "genre", Json.strs(t, "genres"),
                "popularity", Json.dbl(t, "popularity"), "moviedb_id", Json.num(t, "tmdb", 0), "country", Json.str(t, "country"));
        if (!full) return m;
        m.put("cast", Json.strs(t, "cast"));
        m.put("director", Json.strs(t, "director"));
        // The writer list is always empty in this stub, while Cinemeta's full metas list a title's
        // writers where it has them.
        m.put("writer", List.of());
        String yt = Json.str(t, "trailer");
        m.put("trailers", yt.isEmpty() ? List.of() : List.of(Json.obj("source", yt, "type", "Trailer")));
        m.put("trailerStreams", yt.isEmpty() ? List.of() : List.of(Json.obj("title", Json.str(t, "name"), "ytId", yt)));
        List<Object> videos = new ArrayList<>();
        for (Map<String, Object> e : d.episodes(t)) {
            long s = Json.num(e, "season", 0), n = Json.num(e, "episode", 0);
            String rel = Json.str(e, "released") + "T00:00:00.000Z";
            videos.add(Json.obj("id", Json.str(t, "imdb") + ":" + s + ":" + n, "name", Json.str(e, "name"), "title", Json.str(e, "name"),
                    "season", s, "episode", n, "number", n, "released", rel, "firstAired", rel,
                    "thumbnail", "https://image.tmdb.org/t/p/w500" + Data.still(t, s, n), "overview", Json.str(e, "overview"), "description", Json.str(e, "overview")));
        }
        m.put("videos", videos);
        m.put("behaviorHints", Json.obj("defaultVideoId", series ? null : Json.str(t, "imdb"), "hasScheduledVideos", running));
        return m;
    }
}
