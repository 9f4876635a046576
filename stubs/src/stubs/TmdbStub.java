/*
 * Stands in for TMDB's v3 API (api.themoviedb.org/3) over the titles in stubs/data: search
 * (movie, tv, multi, person), discover (genres, years, dates, origin country, language,
 * keywords, votes, runtime, providers, people, sort_by, pages of 20), find by IMDb id, trending,
 * the movie/tv lists (popular, top_rated, now_playing, upcoming, on_the_air, airing_today),
 * details with append_to_response, credits, videos, external_ids, watch/providers,
 * recommendations, similar, keywords, images, release_dates, content_ratings, tv seasons and
 * episodes, people and their credits, genre lists and configuration. Any non-blank api_key (or a
 * Bearer token) is accepted, as the app ships a placeholder; none gives TMDB's 401.
 */
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class TmdbStub {
    private final Data d;

    TmdbStub(Data d) { this.d = d; }

    void handle(Req r) {
        List<String> s = r.segs();
        if (s.isEmpty() || !s.get(0).equals("3")) { notFound(r); return; }
        // Any non-blank api_key, or any Authorization header that starts with "Bearer ", passes
        // this check. TMDB also answers 401 when the key or token is present but not valid. Here
        // only a missing key and a missing token are refused.
        if (r.q("api_key").isBlank() && !r.header("Authorization").startsWith("Bearer ")) {
            r.json(401, Json.obj("status_code", 7, "status_message", "Invalid API key: You must be granted a valid key.", "success", false));
            return;
        }
        String a = at(s, 1), b = at(s, 2), c = at(s, 3);
        switch (a) {
            case "configuration":
                // Only the images block is returned. TMDB's configuration answer also carries
                // change_keys, which this stub leaves out.
                r.json(200, Json.obj("images", Json.obj("base_url", "http://image.tmdb.org/t/p/", "secure_base_url", "https://image.tmdb.org/t/p/",
                        "poster_sizes", List.of("w92", "w154", "w185", "w342", "w500", "w780", "original"),
                        "backdrop_sizes", List.of("w300", "w780", "w1280", "original"),
                        "still_sizes", List.of("w92", "w185", "w300", "original"),
                        "profile_sizes", List.of("w45", "w185", "h632", "original"),
                        "logo_sizes", List.of("w45", "w92", "w154", "w185", "w300", "w500", "original"))));
                return;
            case "genre":
                if (s.size() == 4 && c.equals("list") && (b.equals("movie") || b.equals("tv"))) {
                    List<Object> g = new ArrayList<>();
                    for (Map.Entry<String, Object> e : Json.map(d.tmdb, b.equals("tv") ? "tvGenres" : "movieGenres").entrySet())
                        g.add(Json.obj("id", e.getValue(), "name", e.getKey()));
                    r.json(200, Json.obj("genres", g));
                    return;
                }
                break;
            case "search": search(r, b); return;
            case "discover":
                if (b.equals("movie") || b.equals("tv")) { page(r, discover(r, b.equals("tv")), null); return; }
                break;
            case "find": find(r, b); return;
            case "trending": trending(r, b, c); return;
            case "movie": case "tv":
                if (lists(r, a.equals("tv"), b)) return;
                title(r, a, s);
                return;
            case "person": person(r, s); return;
            default:
        }
        notFound(r);
    }

    private static String at(List<String> s, int i) { return i < s.size() ? s.get(i) : ""; }

    private static void notFound(Req r) {
        r.json(404, Json.obj("success", false, "status_code", 34, "status_message", "The resource you requested could not be found."));
    }

    // ---- result objects ----
    Map<String, Object> item(Map<String, Object> t, boolean withType) {
        boolean tv = Data.series(t);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adult", false);
        m.put("backdrop_path", Data.backdrop(t));
        m.put("genre_ids", d.genreIds(t));
        m.put("id", Json.num(t, "tmdb", 0));
        if (withType) m.put("media_type", tv ? "tv" : "movie");
        m.put("original_language", Json.str(t, "language"));
        m.put(tv ? "original_name" : "original_title", Json.str(t, "name"));
        m.put("overview", Json.str(t, "description"));
        m.put("popularity", Json.dbl(t, "popularity"));
        m.put("poster_path", Data.poster(t));
        m.put(tv ? "first_air_date" : "release_date", Json.str(t, "released"));
        m.put(tv ? "name" : "title", Json.str(t, "name"));
        if (tv) m.put("origin_country", List.of(Json.str(t, "country"))); else m.put("video", false);
        m.put("vote_average", Json.dbl(t, "rating"));
        m.put("vote_count", Json.num(t, "votes", 0));
        return m;
    }

    private Map<String, Object> personItem(String name) {
        boolean director = false, actor = false;
        List<Object> known = new ArrayList<>();
        double pop = 0;
        for (Map<String, Object> t : d.titles) {
            boolean inCast = Json.strs(t, "cast").contains(name), directs = Json.strs(t, "director").contains(name);
            if (inCast || directs) { known.add(item(t, true)); pop += Json.dbl(t, "popularity") / 10; }
            actor |= inCast;
            director |= directs;
        }
        long id = d.personId(name);
        return Json.obj("adult", false, "gender", 0, "id", id, "known_for_department", actor ? "Acting" : director ? "Directing" : "Acting",
                "name", name, "original_name", name, "popularity", Math.round(pop * 10) / 10.0, "profile_path", "/profile_" + id + ".png",
                "known_for", known.size() > 3 ? known.subList(0, 3) : known);
    }

    /** A TMDB page of 20: page, results, total_pages, total_results. */
    private void page(Req r, List<Map<String, Object>> titles, Boolean withType) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> t : titles) all.add(t.containsKey("known_for") ? t : item(t, withType != null && withType));
        // A missing, unparsable, zero or negative page becomes page 1, and no upper limit is
        // enforced. TMDB instead refuses a page below 1 or above 500 with an invalid-page error.
        // For example, page=0 gives page 1 here.
        long p = Math.max(1, (long) num(r.q("page").isEmpty() ? "1" : r.q("page")));
        int from = (int) Math.min(all.size(), (p - 1) * 20), to = Math.min(all.size(), from + 20);
        r.json(200, Json.obj("page", p, "results", all.subList(from, to), "total_pages", Math.max(1, (all.size() + 19) / 20), "total_results", all.size()));
    }

    private List<Map<String, Object>> of(Boolean tv, Predicate<Map<String, Object>> keep, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : d.titles) if ((tv == null || Data.series(t) == tv) && keep.test(t)) out.add(t);
        out.sort(order);
        return out;
    }

    private static Comparator<Map<String, Object>> byPopularity() { return Comparator.comparingDouble((Map<String, Object> t) -> -Json.dbl(t, "popularity")); }

    // ---- search / discover / find / trending / lists ----
    private void search(Req r, String kind) {
        String q = r.q("query");
        String year = r.q(kind.equals("tv") ? "first_air_date_year" : "primary_release_year");
        if (year.isEmpty()) year = r.q("year");
        String y = year;
        Predicate<Map<String, Object>> hit = t -> Data.matches(t, q, false) && (y.isEmpty() || Data.year(t).equals(y));
        switch (kind) {
            case "movie": page(r, of(false, hit, byPopularity()), false); return;
            case "tv": page(r, of(true, hit, byPopularity()), false); return;
            case "person": {
                List<Map<String, Object>> people = new ArrayList<>();
                for (String p : d.people) if (!q.isBlank() && p.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT).trim())) people.add(personItem(p));
                people.sort(Comparator.comparingDouble(p -> -Json.dbl(p, "popularity")));
                page(r, people, null);
                return;
            }
            case "multi": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> t : of(null, hit, byPopularity())) out.add(item(t, true));
                for (String p : d.people)
                    if (!q.isBlank() && p.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT).trim())) {
                        Map<String, Object> m = personItem(p);
                        m.put("media_type", "person");
                        out.add(m);
                    }
                List<Object> res = new ArrayList<>(out);
                // Multi search puts every matching title and person on one page, with total_pages
                // fixed at 1, and it ignores the page parameter. TMDB pages multi search by 20
                // like the other searches.
                r.json(200, Json.obj("page", 1, "results", res, "total_pages", 1, "total_results", res.size()));
                return;
            }
            default: notFound(r);
        }
    }

    private List<Map<String, Object>> discover(Req r, boolean tv) {
        String date = tv ? "first_air_date" : "primary_release_date";
        String year = r.q(tv ? "first_air_date_year" : "primary_release_year");
        if (year.isEmpty()) year = r.q("year");
        String yr = year;
        Predicate<Map<String, Object>> keep = t -> {
            String rel = Json.str(t, "released");
            if (!yr.isEmpty() && !Data.year(t).equals(yr)) return false;
            for (String k : new String[]{date, "release_date", "air_date"}) {
                if (!r.q(k + ".gte").isEmpty() && rel.compareTo(r.q(k + ".gte")) < 0) return false;
                if (!r.q(k + ".lte").isEmpty() && rel.compareTo(r.q(k + ".lte")) > 0) return false;
            }
            if (!idsMatch(r.q("with_genres"), d.genreIds(t))) return false;
            if (!r.q("without_genres").isEmpty() && anyOf(r.q("without_genres"), d.genreIds(t))) return false;
            List<Long> kw = new ArrayList<>();
            for (Object k : Json.list(t, "keywords")) kw.add(((Number) k).longValue());
            if (!idsMatch(r.q("with_keywords"), kw)) return false;
            if (!r.q("without_keywords").isEmpty() && anyOf(r.q("without_keywords"), kw)) return false;
            if (!r.q("with_origin_country").isEmpty() && !List.of(r.q("with_origin_country").split("[|,]")).contains(Json.str(t, "country"))) return false;
            if (!r.q("with_original_language").isEmpty() && !List.of(r.q("with_original_language").split("[|,]")).contains(Json.str(t, "language"))) return false;
            if (Json.num(t, "votes", 0) < num(r.q("vote_count.gte"))) return false;
            if (Json.dbl(t, "rating") < num(r.q("vote_average.gte"))) return false;
            if (!r.q("vote_average.lte").isEmpty() && Json.dbl(t, "rating") > num(r.q("vote_average.lte"))) return false;
            if (Json.num(t, "runtime", 0) < num(r.q("with_runtime.gte"))) return false;
            if (!r.q("with_runtime.lte").isEmpty() && Json.num(t, "runtime", 0) > num(r.q("with_runtime.lte"))) return false;
            if (!r.q("with_watch_providers").isEmpty()) {
                List<Long> prov = new ArrayList<>();
                for (String p : Json.strs(Json.map(t, "providers"), "stream")) prov.add(d.providerId(p));
                if (!idsMatch(r.q("with_watch_providers"), prov)) return false;
            }
            String people = r.q("with_cast") + "," + r.q("with_people") + "," + r.q("with_crew");
            for (String p : people.split("[|,]")) {
                if (p.isBlank()) continue;
                String name = d.person((long) num(p));
                if (name == null || !(Json.strs(t, "cast").contains(name) || Json.strs(t, "director").contains(name))) return false;
            }
            return true;
        };
        return of(tv, keep, sort(r.q("sort_by")));
    }

    private static double num(String s) { try { return s.isBlank() ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; } }

    /** "a,b" needs all of them, "a|b" any of them; blank matches. */
    private static boolean idsMatch(String spec, List<Long> have) {
        if (spec.isBlank()) return true;
        if (spec.contains("|")) return anyOf(spec, have);
        for (String id : spec.split(",")) if (!id.isBlank() && !have.contains((long) num(id))) return false;
        return true;
    }

    private static boolean anyOf(String spec, List<Long> have) {
        for (String id : spec.split("[|,]")) if (!id.isBlank() && have.contains((long) num(id))) return true;
        return false;
    }

    private static Comparator<Map<String, Object>> sort(String sortBy) {
        String f = sortBy.isEmpty() ? "popularity.desc" : sortBy;
        boolean asc = f.endsWith(".asc");
        String field = f.replaceAll("\\.(asc|desc)$", "");
        Comparator<Map<String, Object>> c;
        switch (field) {
            case "vote_average": c = Comparator.comparingDouble(t -> Json.dbl(t, "rating")); break;
            case "vote_count": c = Comparator.comparingLong(t -> Json.num(t, "votes", 0)); break;
            case "primary_release_date": case "release_date": case "first_air_date":
                c = Comparator.comparing(t -> Json.str(t, "released")); break;
            case "title": case "original_title": case "name": case "original_name":
                c = Comparator.comparing(t -> Json.str(t, "name").toLowerCase(Locale.ROOT)); break;
            default: c = Comparator.comparingDouble(t -> Json.dbl(t, "popularity"));
        }
        return asc ? c : c.reversed();
    }

    private void find(Req r, String id) {
        Map<String, Object> t = d.byImdb(id);
        List<Object> movies = new ArrayList<>(), tv = new ArrayList<>();
        // When external_source is absent, it is taken as imdb_id here, whereas TMDB requires the
        // parameter. Any other source gives empty lists, and person_results is always empty, even
        // for an IMDb person id.
        if (t != null && (r.q("external_source").isEmpty() || r.q("external_source").equals("imdb_id")))
            (Data.series(t) ? tv : movies).add(item(t, true));
        r.json(200, Json.obj("movie_results", movies, "person_results", List.of(), "tv_results", tv,
                "tv_episode_results", List.of(), "tv_season_results", List.of()));
    }

    /** week ranks by popularity; day also lifts what came out (or aired) in the last 30 days. */
    private void trending(Req r, String type, String window) {
        if (!window.equals("day") && !window.equals("week")) { notFound(r); return; }
        String recent = d.today.minusDays(30).toString();
        Comparator<Map<String, Object>> order = window.equals("week") ? byPopularity()
                : Comparator.comparingDouble(t -> -(Json.dbl(t, "popularity") + (d.lastAired(t).compareTo(recent) >= 0 ? 100 : 0)));
        Predicate<Map<String, Object>> out = t -> d.released(Json.str(t, "released"));
        switch (type) {
            case "all": page(r, of(null, out, order), true); return;
            case "movie": page(r, of(false, out, order), true); return;
            case "tv": page(r, of(true, out, order), true); return;
            case "person": {
                List<Map<String, Object>> p = new ArrayList<>();
                for (String n : d.people) p.add(personItem(n));
                p.sort(Comparator.comparingDouble(x -> -Json.dbl(x, "popularity")));
                page(r, p, null);
                return;
            }
            default: notFound(r);
        }
    }

    private boolean lists(Req r, boolean tv, String list) {
        String today = d.today.toString();
        Predicate<Map<String, Object>> out = t -> d.released(Json.str(t, "released"));
        switch (list) {
            case "popular": page(r, of(tv, out, byPopularity()), false); return true;
            case "top_rated": page(r, of(tv, out, sort("vote_average.desc")), false); return true;
            case "now_playing": if (tv) return false;
                // The paged answer has no dates object. TMDB's now_playing and upcoming answers
                // also carry dates with a minimum and a maximum, which this stub never sends.
                page(r, of(false, t -> out.test(t) && Json.str(t, "released").compareTo(d.today.minusDays(45).toString()) >= 0, byPopularity()), false);
                return true;
            case "upcoming": if (tv) return false;
                page(r, of(false, t -> Json.str(t, "released").compareTo(today) > 0, sort("primary_release_date.asc")), false);
                return true;
            case "on_the_air": case "airing_today": {
                if (!tv) return false;
                String from = list.equals("airing_today") ? today : d.today.minusDays(7).toString();
                String to = list.equals("airing_today") ? today : d.today.plusDays(7).toString();
                page(r, of(true, t -> d.episodes(t).stream().anyMatch(e -> {
                    String rel = Json.str(e, "released");
                    return rel.compareTo(from) >= 0 && rel.compareTo(to) <= 0;
                }), byPopularity()), false);
                return true;
            }
            default: return false;
        }
    }

    // ---- one title ----
    private void title(Req r, String type, List<String> s) {
        boolean tv = type.equals("tv");
        long id = (long) num(at(s, 2));
        Map<String, Object> t = d.byTmdb(type, id);
        if (t == null) { notFound(r); return; }
        String sub = at(s, 3);
        if (sub.isEmpty()) {
            Map<String, Object> m = details(t);
            for (String extra : r.q("append_to_response").split(",")) {
                Object part = extra.isBlank() ? null : part(t, extra.trim(), r);
                if (part != null) m.put(extra.trim(), part);
            }
            r.json(200, m);
            return;
        }
        if (tv && sub.equals("season")) { season(r, t, s); return; }
        String name = s.size() > 4 ? sub + "/" + s.get(4) : sub;
        Object part = part(t, name, r);
        if (part == null) notFound(r); else r.json(200, part);
    }

    private Map<String, Object> details(Map<String, Object> t) {
        boolean tv = Data.series(t);
        Map<String, Object> m = item(t, false);
        m.remove("genre_ids");
        List<Object> genres = new ArrayList<>();
        for (Long g : d.genreIds(t)) genres.add(Json.obj("id", g, "name", d.genreName(tv, g)));
        m.put("genres", genres);
        m.put("homepage", "");
        m.put("tagline", "");
        String country = Json.str(t, "country");
        if (!tv) {
            m.put("imdb_id", Json.str(t, "imdb"));
            m.put("runtime", Json.num(t, "runtime", 0));
            m.put("status", d.released(Json.str(t, "released")) ? "Released" : "Post Production");
            m.put("production_countries", List.of(Json.obj("iso_3166_1", country, "name", country)));
            return m;
        }
        List<Map<String, Object>> eps = d.episodes(t);
        List<Object> seasons = new ArrayList<>();
        for (Map<String, Object> se : Json.objs(t, "seasons")) {
            long n = Json.num(se, "season", 0);
            List<Map<String, Object>> list = Json.objs(se, "episodes");
            seasons.add(Json.obj("air_date", list.isEmpty() ? null : Json.str(list.get(0), "released"), "episode_count", list.size(),
                    "id", Json.num(t, "tmdb", 0) * 100 + n, "name", "Season " + n, "overview", "", "poster_path", Data.poster(t), "season_number", n));
        }
        Map<String, Object> last = null, next = null;
        for (Map<String, Object> e : eps) {
            if (d.released(Json.str(e, "released"))) last = e; else if (next == null) next = e;
        }
        m.put("episode_run_time", List.of(Json.num(t, "runtime", 0)));
        m.put("in_production", next != null);
        m.put("languages", List.of(Json.str(t, "language")));
        m.put("last_air_date", last == null ? null : Json.str(last, "released"));
        m.put("last_episode_to_air", last == null ? null : episode(t, last));
        m.put("next_episode_to_air", next == null ? null : episode(t, next));
        m.put("number_of_episodes", eps.size());
        m.put("number_of_seasons", seasons.size());
        m.put("seasons", seasons);
        m.put("status", next != null ? "Returning Series" : "Ended");
        m.put("type", "Scripted");
        return m;
    }

    private Map<String, Object> episode(Map<String, Object> t, Map<String, Object> e) {
        long s = Json.num(e, "season", 0), n = Json.num(e, "episode", 0);
        return Json.obj("air_date", Json.str(e, "released"), "episode_number", n, "id", Json.num(t, "tmdb", 0) * 1000 + s * 100 + n,
                "name", Json.str(e, "name"), "overview", Json.str(e, "overview"), "runtime", Json.num(t, "runtime", 0),
                "season_number", s, "show_id", Json.num(t, "tmdb", 0), "still_path", Data.still(t, s, n),
                "vote_average", Json.dbl(t, "rating"), "vote_count", Json.num(t, "votes", 0) / 20);
    }

    private void season(Req r, Map<String, Object> t, List<String> s) {
        long n = (long) num(at(s, 4));
        Map<String, Object> season = null;
        for (Map<String, Object> se : Json.objs(t, "seasons")) if (Json.num(se, "season", -1) == n) season = se;
        if (season == null || at(s, 4).isEmpty()) { notFound(r); return; }
        List<Object> eps = new ArrayList<>();
        for (Map<String, Object> e : d.episodes(t)) if (Json.num(e, "season", -1) == n) eps.add(episode(t, e));
        if (at(s, 5).equals("episode")) {
            Map<String, Object> e = d.episode(t, n, (long) num(at(s, 6)));
            if (e == null) notFound(r); else r.json(200, episode(t, e));
            return;
        }
        List<Map<String, Object>> list = Json.objs(season, "episodes");
        r.json(200, Json.obj("_id", "s" + Json.str(t, "tmdb") + "_" + n, "air_date", list.isEmpty() ? null : Json.str(list.get(0), "released"),
                "episodes", eps, "id", Json.num(t, "tmdb", 0) * 100 + n, "name", "Season " + n, "overview", "",
                "poster_path", Data.poster(t), "season_number", n));
    }

    /** A sub-resource of a title (also used for append_to_response); null when it does not exist. */
    private Object part(Map<String, Object> t, String name, Req r) {
        boolean tv = Data.series(t);
        long id = Json.num(t, "tmdb", 0);
        switch (name) {
            // aggregate_credits is answered for movies as well as series. It has the same shape as
            // credits, with a single character or job per person. TMDB serves aggregate_credits
            // only for tv and lists roles and jobs arrays with episode counts.
            case "credits": case "aggregate_credits": {
                List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
                int order = 0;
                for (String p : Json.strs(t, "cast")) {
                    long pid = d.personId(p);
                    cast.add(Json.obj("adult", false, "id", pid, "known_for_department", "Acting", "name", p, "original_name", p,
                            "character", "Role " + (order + 1), "order", order++, "profile_path", "/profile_" + pid + ".png"));
                }
                for (String p : Json.strs(t, "director")) {
                    long pid = d.personId(p);
                    crew.add(Json.obj("adult", false, "id", pid, "known_for_department", "Directing", "name", p, "original_name", p,
                            "department", "Directing", "job", "Director", "profile_path", "/profile_" + pid + ".png"));
                }
                return Json.obj("id", id, "cast", cast, "crew", crew);
            }
            case "videos": {
                String key = Json.str(t, "trailer");
                List<Object> v = key.isEmpty() ? List.of() : List.of(Json.obj("iso_639_1", "en", "iso_3166_1", "US",
                        "name", Json.str(t, "name") + " - Official Trailer", "key", key, "site", "YouTube", "size", 1080,
                        "type", "Trailer", "official", true, "published_at", Json.str(t, "released") + "T16:00:00.000Z", "id", "v" + id));
                return Json.obj("id", id, "results", v);
            }
            case "external_ids":
                return Json.obj("id", id, "imdb_id", Json.str(t, "imdb"), "wikidata_id", null, "facebook_id", null, "instagram_id", null, "twitter_id", null);
            case "watch/providers": {
                Map<String, Object> prov = Json.map(t, "providers");
                Map<String, Object> region = new LinkedHashMap<>();
                region.put("link", "https://www.themoviedb.org/" + (tv ? "tv" : "movie") + "/" + id + "/watch?locale=US");
                String[][] kinds = {{"stream", "flatrate"}, {"rent", "rent"}, {"buy", "buy"}};
                for (String[] k : kinds) {
                    List<Object> l = new ArrayList<>();
                    int prio = 0;
                    for (String p : Json.strs(prov, k[0])) {
                        long pid = d.providerId(p);
                        l.add(Json.obj("logo_path", "/logo_" + pid + ".png", "provider_id", pid, "provider_name", p, "display_priority", prio++));
                    }
                    if (!l.isEmpty()) region.put(k[1], l);
                }
                return Json.obj("id", id, "results", region.size() > 1 ? Json.obj("US", region) : Json.obj());
            }
            // Recommendations and similar return every related title on one page, with total_pages
            // fixed at 1, and the page parameter is not read. TMDB pages these lists by 20.
            case "recommendations": case "similar": {
                List<Long> mine = d.genreIds(t);
                List<Map<String, Object>> rel = of(tv, o -> o != t && d.genreIds(o).stream().anyMatch(mine::contains),
                        Comparator.comparingLong((Map<String, Object> o) -> -d.genreIds(o).stream().filter(mine::contains).count())
                                .thenComparingDouble(o -> -Json.dbl(o, name.equals("similar") ? "rating" : "popularity")));
                List<Object> res = new ArrayList<>();
                for (Map<String, Object> o : rel) res.add(item(o, name.equals("recommendations")));
                return Json.obj("page", 1, "results", res, "total_pages", 1, "total_results", res.size());
            }
            case "keywords": {
                List<Object> kw = new ArrayList<>();
                for (Object k : Json.list(t, "keywords")) kw.add(Json.obj("id", k, "name", Json.str(Json.map(d.tmdb, "keywords"), String.valueOf(k))));
                return Json.obj("id", id, tv ? "results" : "keywords", kw);
            }
            case "images":
                return Json.obj("id", id, "backdrops", List.of(Json.obj("aspect_ratio", 1.778, "file_path", Data.backdrop(t), "height", 1080, "width", 1920)),
                        "posters", List.of(Json.obj("aspect_ratio", 0.667, "file_path", Data.poster(t), "height", 1500, "width", 1000)), "logos", List.of());
            case "release_dates": case "content_ratings": {
                List<String> g = Json.strs(t, "genres");
                boolean family = g.contains("Family") || g.contains("Animation");
                if (name.equals("content_ratings"))
                    return tv ? Json.obj("id", id, "results", List.of(Json.obj("iso_3166_1", "US", "rating", family ? "TV-PG" : "TV-14"))) : null;
                return tv ? null : Json.obj("id", id, "results", List.of(Json.obj("iso_3166_1", "US", "release_dates",
                        List.of(Json.obj("certification", family ? "PG" : "PG-13", "release_date", Json.str(t, "released") + "T00:00:00.000Z", "type", 3)))));
            }
            default: return null;
        }
    }

    // ---- people ----
    private void person(Req r, List<String> s) {
        String name = d.person((long) num(at(s, 2)));
        if (name == null) { notFound(r); return; }
        String sub = at(s, 3);
        Map<String, Object> p = personItem(name);
        if (sub.isEmpty()) {
            p.remove("known_for");
            p.put("biography", name + " works on " + Json.list(personItem(name), "known_for").size() + " of the titles here.");
            p.put("birthday", null);
            p.put("place_of_birth", null);
            p.put("imdb_id", "nm" + (9000000 + d.personId(name)));
            r.json(200, p);
            return;
        }
        if (sub.equals("external_ids")) { r.json(200, Json.obj("id", p.get("id"), "imdb_id", "nm" + (9000000 + d.personId(name)))); return; }
        Boolean tv = sub.equals("movie_credits") ? Boolean.FALSE : sub.equals("tv_credits") ? Boolean.TRUE : null;
        if (tv == null && !sub.equals("combined_credits")) { notFound(r); return; }
        List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
        for (Map<String, Object> t : of(tv, x -> true, byPopularity())) {
            if (Json.strs(t, "cast").contains(name)) {
                Map<String, Object> m = item(t, tv == null);
                m.put("character", "Role " + (Json.strs(t, "cast").indexOf(name) + 1));
                cast.add(m);
            }
            if (Json.strs(t, "director").contains(name)) {
                Map<String, Object> m = item(t, tv == null);
                m.put("department", "Directing");
                m.put("job", "Director");
                crew.add(m);
            }
        }
        r.json(200, Json.obj("id", p.get("id"), "cast", cast, "crew", crew));
    }
}
