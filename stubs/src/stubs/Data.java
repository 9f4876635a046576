/*
 * Stand-in support (no server of its own): the small data files under stubs/data that every stub
 * computes its answers from - titles.json (the dozen movies and shows with seasons, cast,
 * trailers, providers, subtitle languages), tmdb.json (TMDB's genre and provider tables),
 * accounts.json, service.json and live.json. Dates written "today+N"/"today-N" are made real
 * dates when the files are read, so "new", "upcoming" and "in cinemas" stay true.
 */
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public final class Data {
    final LocalDate today = LocalDate.now(ZoneOffset.UTC);
    final List<Map<String, Object>> titles;
    final Map<String, Object> tmdb, accounts, service, live;
    final List<String> people;

    Data() {
        titles = Json.objs(load("titles.json"), "titles");
        for (Map<String, Object> t : titles) {
            t.put("released", date(Json.str(t, "released")));
            for (Map<String, Object> s : Json.objs(t, "seasons"))
                for (Map<String, Object> e : Json.objs(s, "episodes")) e.put("released", date(Json.str(e, "released")));
        }
        tmdb = load("tmdb.json");
        accounts = load("accounts.json");
        service = load("service.json");
        live = load("live.json");
        TreeSet<String> names = new TreeSet<>();
        for (Map<String, Object> t : titles) { names.addAll(Json.strs(t, "cast")); names.addAll(Json.strs(t, "director")); }
        people = new ArrayList<>(names);
    }

    /** stubs/data: -Dstubs.data, else -Dstubs.dir + /data, else ./stubs/data. */
    public static Path dir() {
        String d = System.getProperty("stubs.data");
        if (d != null && !d.isBlank()) return Paths.get(d);
        return Paths.get(System.getProperty("stubs.dir", "stubs"), "data");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> load(String name) {
        try {
            return (Map<String, Object>) Json.parse(Files.readString(dir().resolve(name), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stub data file missing: " + dir().resolve(name).toAbsolutePath(), e);
        }
    }

    String date(String s) {
        if (!s.startsWith("today")) return s;
        String n = s.substring(5).replace("+", "");
        return today.plusDays(n.isEmpty() ? 0 : Long.parseLong(n)).toString();
    }

    // ---- titles ----
    Map<String, Object> byImdb(String id) {
        for (Map<String, Object> t : titles) if (Json.str(t, "imdb").equals(id)) return t;
        return null;
    }

    Map<String, Object> byTmdb(String type, long id) {
        for (Map<String, Object> t : titles)
            if (Json.num(t, "tmdb", -1) == id && (type == null || tmdbType(t).equals(type))) return t;
        return null;
    }

    static boolean series(Map<String, Object> t) { return "series".equals(Json.str(t, "type")); }

    static String tmdbType(Map<String, Object> t) { return series(t) ? "tv" : "movie"; }

    static String year(Map<String, Object> t) { String r = Json.str(t, "released"); return r.length() >= 4 ? r.substring(0, 4) : ""; }

    boolean released(String isoDate) { return !isoDate.isEmpty() && isoDate.compareTo(today.toString()) <= 0; }

    List<Map<String, Object>> episodes(Map<String, Object> t) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : Json.objs(t, "seasons"))
            for (Map<String, Object> e : Json.objs(s, "episodes")) {
                Map<String, Object> x = new LinkedHashMap<>(e);
                x.put("season", s.get("season"));
                out.add(x);
            }
        return out;
    }

    Map<String, Object> episode(Map<String, Object> t, long season, long ep) {
        for (Map<String, Object> e : episodes(t))
            if (Json.num(e, "season", -1) == season && Json.num(e, "episode", -1) == ep) return e;
        return null;
    }

    /** The date of the newest aired episode (or the release date of a movie). */
    String lastAired(Map<String, Object> t) {
        String best = Json.str(t, "released");
        for (Map<String, Object> e : episodes(t)) {
            String r = Json.str(e, "released");
            if (released(r) && r.compareTo(best) > 0) best = r;
        }
        return best;
    }

    /** Resolves a Stremio video id: "tt..." or "tt...:season:episode" - title, season, episode (0 for movies). */
    Object[] video(String id) {
        String[] p = id.split(":");
        Map<String, Object> t = byImdb(p[0]);
        if (t == null) return null;
        if (p.length >= 3) {
            try {
                long s = Long.parseLong(p[1]), e = Long.parseLong(p[2]);
                return episode(t, s, e) == null ? null : new Object[]{t, s, e};
            } catch (NumberFormatException ex) { return null; }
        }
        return new Object[]{t, 0L, 0L};
    }

    /** Case-insensitive: every word of the query appears in the name (or in a cast name when withCast). */
    static boolean matches(Map<String, Object> t, String query, boolean withCast) {
        String hay = Json.str(t, "name").toLowerCase(Locale.ROOT);
        if (withCast) hay += " " + String.join(" ", Json.strs(t, "cast")).toLowerCase(Locale.ROOT);
        String q = query.toLowerCase(Locale.ROOT).trim();
        if (q.isEmpty()) return false;
        for (String w : q.split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    // ---- TMDB side ----
    /** TMDB genre ids of a title for its media type (tv takes TMDB's combined tv genres). */
    List<Long> genreIds(Map<String, Object> t) {
        LinkedHashSet<Long> ids = new LinkedHashSet<>();
        boolean tv = series(t);
        Map<String, Object> table = Json.map(tmdb, tv ? "tvGenres" : "movieGenres");
        for (String g : Json.strs(t, "genres")) {
            String name = tv && !table.containsKey(g) ? Json.str(Json.map(tmdb, "tvGenreAliases"), g) : g;
            if (table.containsKey(name)) ids.add(Json.num(table, name, 0));
        }
        return new ArrayList<>(ids);
    }

    String genreName(boolean tv, long id) {
        for (Map.Entry<String, Object> e : Json.map(tmdb, tv ? "tvGenres" : "movieGenres").entrySet())
            if (((Number) e.getValue()).longValue() == id) return e.getKey();
        return "";
    }

    long personId(String name) { int i = people.indexOf(name); return i < 0 ? -1 : 95001 + i; }

    String person(long id) { int i = (int) (id - 95001); return i >= 0 && i < people.size() ? people.get(i) : null; }

    static String poster(Map<String, Object> t) { return "/poster_" + Json.str(t, "tmdb") + ".png"; }

    static String backdrop(Map<String, Object> t) { return "/backdrop_" + Json.str(t, "tmdb") + ".png"; }

    static String still(Map<String, Object> t, long s, long e) { return "/still_" + Json.str(t, "tmdb") + "_" + s + "_" + e + ".png"; }

    long providerId(String name) { return Json.num(Json.map(tmdb, "providers"), name, 0); }

    // ---- live ----
    List<Map<String, Object>> channels() { return Json.objs(live, "channels"); }

    Map<String, Object> channel(String id) {
        for (Map<String, Object> c : channels()) {
            String cid = Json.str(c, "id");
            if (cid.equals(id) || cid.equals("cklive:" + id)) return c;
        }
        return null;
    }
}
