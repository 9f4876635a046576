/*
 * Stands in for OpenSubtitles v3 (opensubtitles-v3.strem.io), Stremio's subtitle add-on:
 * manifest.json, subtitles/<movie|series>/<imdb id[:season:episode]>[/<extra>].json listing one
 * subtitle per language of the title in stubs/data (two for English), and file/<name>.srt serving
 * the SRT those entries point at (cues every ten minutes up to four minutes before the runtime).
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OpenSubtitlesStub {
    private final Data d;

    OpenSubtitlesStub(Data d) { this.d = d; }

    void handle(Req r) {
        List<String> s = r.segs();
        if (s.size() == 1 && s.get(0).equals("manifest.json")) {
            r.json(200, Json.obj("id", "org.stremio.opensubtitlesv3", "version", "1.0.0", "name", "OpenSubtitles v3",
                    "resources", List.of("subtitles"), "types", List.of("movie", "series"), "idPrefixes", List.of("tt"), "catalogs", List.of()));
            return;
        }
        if (s.size() >= 3 && s.get(0).equals("subtitles")) {
            String id = s.get(2).replace(".json", "");
            r.json(200, Json.obj("subtitles", list(d, s.get(1), id, "https://opensubtitles-v3.strem.io")));
            return;
        }
        if (s.size() == 2 && s.get(0).equals("file") && s.get(1).endsWith(".srt")) {
            // <imdb>[_<season>_<episode>]_<lang>_<n>.srt
            String[] p = s.get(1).substring(0, s.get(1).length() - 4).split("_");
            Map<String, Object> t = p.length >= 3 ? d.byImdb(p[0]) : null;
            if (t == null || !Json.strs(t, "subtitles").contains(p[p.length - 2])) return;
            String name = Json.str(t, "name");
            if (p.length == 5) {
                Map<String, Object> e = d.episode(t, Long.parseLong(p[1]), Long.parseLong(p[2]));
                if (e == null) return;
                name += " S" + p[1] + "E" + p[2] + " " + Json.str(e, "name");
            }
            r.text(200, "application/x-subrip; charset=utf-8", Media.srt(name, p[p.length - 2], (int) Json.num(t, "runtime", 60)));
        }
    }

    /** Subtitle entries {id, url, lang, SubEncoding} for a Stremio video id; empty when unknown. */
    static List<Object> list(Data d, String type, String id, String origin) {
        List<Object> out = new ArrayList<>();
        Object[] v = d.video(id);
        if (v == null) return out;
        @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) v[0];
        if (!Json.str(t, "type").equals(type)) return out;
        if (Data.series(t) && (Long) v[1] == 0) return out;
        String base = Json.str(t, "imdb") + (Data.series(t) ? "_" + v[1] + "_" + v[2] : "");
        for (String lang : Json.strs(t, "subtitles"))
            for (int n = 1; n <= (lang.equals("eng") ? 2 : 1); n++) {
                String file = base + "_" + lang + "_" + n;
                out.add(Json.obj("id", String.valueOf(Math.abs(file.hashCode())), "url", origin + "/file/" + file + ".srt", "lang", lang, "SubEncoding", "UTF-8"));
            }
        return out;
    }
}
