/*
 * Stands in for the artwork hosts: image.tmdb.org (/t/p/<size>/<file>: posters, backdrops, episode
 * stills, people's profiles, provider logos, as TmdbStub names them) and images.metahub.space
 * (/<poster|background|logo>/<size>/<imdb id>/img, as Cinemeta names them). Each known picture is
 * a small PNG computed from its name (see Media.png), its shape from its kind, its width from the
 * size asked for (a tenth of it, 8 to 64 px); an unknown title or file gives 404 as the real hosts do.
 */
package stubs;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ImageStub {
    private static final Pattern TMDB_FILE = Pattern.compile("(poster|backdrop|still|profile|logo)_(\\d+)(?:_(\\d+)_(\\d+))?\\.(png|jpg)");
    private final Data d;

    ImageStub(Data d) { this.d = d; }

    void handle(Req r) {
        List<String> s = r.segs();
        if (r.host.equals("image.tmdb.org")) {
            if (s.size() != 4 || !s.get(0).equals("t") || !s.get(1).equals("p")) return;
            Matcher m = TMDB_FILE.matcher(s.get(3));
            if (!m.matches()) return;
            String kind = m.group(1);
            long id = Long.parseLong(m.group(2));
            boolean known;
            switch (kind) {
                case "profile": known = d.person(id) != null; break;
                case "logo": known = Json.map(d.tmdb, "providers").containsValue(id); break;
                case "still": {
                    java.util.Map<String, Object> t = d.byTmdb("tv", id);
                    known = t != null && d.episode(t, Long.parseLong(m.group(3)), Long.parseLong(m.group(4))) != null;
                    break;
                }
                default: known = d.byTmdb(null, id) != null;
            }
            if (!known) return;
            int w = width(s.get(2));
            double aspect = kind.equals("poster") || kind.equals("profile") ? 1.5 : kind.equals("logo") ? 1 : 9 / 16.0;
            r.send(200, "image/png", Media.png(s.get(3), w, Math.max(4, (int) Math.round(w * aspect))));
        } else {
            // images.metahub.space/<kind>/<size>/<tt id>/img
            if (s.size() != 4 || !s.get(3).equals("img") || d.byImdb(s.get(2)) == null) return;
            String kind = s.get(0);
            if (!kind.equals("poster") && !kind.equals("background") && !kind.equals("logo")) return;
            int w = s.get(1).equals("small") ? 24 : s.get(1).equals("large") ? 64 : 40;
            double aspect = kind.equals("poster") ? 1.5 : kind.equals("logo") ? 0.25 : 9 / 16.0;
            r.send(200, "image/png", Media.png(kind + "/" + s.get(2), w, Math.max(4, (int) Math.round(w * aspect))));
        }
    }

    private static int width(String size) {
        if (size.equals("original")) return 64;
        try { return Math.max(8, Math.min(64, Integer.parseInt(size.substring(1)) / 10)); } catch (RuntimeException e) { return 32; }
    }
}
