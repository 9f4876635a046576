/*
 * Stands in for YouTube as the app uses it for trailers: www.youtube.com/ (the home page whose
 * "visitorData" the resolver scrapes), /watch?v=<id>, POST /youtubei/v1/player (the InnerTube
 * player API: playabilityStatus and progressive MP4 formats for a title's trailer id from
 * stubs/data, "ERROR" for any other id; itag 18 is 16x16, itag 22 32x32), /videoplayback (the MP4
 * itself, H.264, with Range)
 * and www.youtube-nocookie.com/embed/<id> (the embed page TrailerActivity loads).
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Serves fixed YouTube pages and InnerTube player responses for trailer ids from the shared Data
 * titles; handle dispatches on host and path, and the embed page and player formats link back to
 * /videoplayback, which streams a short MP4 built by Media.
 */
final class YouTubeStub {
    private static final int SECONDS = 4;
    private final Data d;

    YouTubeStub(Data d) { this.d = d; }

    private Map<String, Object> trailer(String id) {
        for (Map<String, Object> t : d.titles) if (!id.isEmpty() && Json.str(t, "trailer").equals(id)) return t;
        return null;
    }

    /**
     * Frames are 16x16 for itag 18 and 32x32 for itag 22, where YouTube serves 640x360 and
     * 1280x720.
     */
    private static int size(int itag) { return itag == 22 ? 32 : 16; }

    void handle(Req r) {
        List<String> s = r.segs();
        String path = r.rawPath;
        if (r.host.equals("www.youtube-nocookie.com")) {
            if (s.size() == 2 && s.get(0).equals("embed")) {
                Map<String, Object> t = trailer(s.get(1));
                if (t == null) { r.text(404, "text/html; charset=utf-8", "<!doctype html><title>Video unavailable</title><p>Video unavailable</p>"); return; }
                r.text(200, "text/html; charset=utf-8", "<!doctype html><html><head><title>" + Json.str(t, "name") + " - Official Trailer</title></head>"
                        + "<body style=\"margin:0;background:#000\"><video autoplay playsinline style=\"width:100%;height:100%\" src=\"https://www.youtube.com/videoplayback?id="
                        + s.get(1) + "&itag=18\"></video></body></html>");
            }
            return;
        }
        if (path.equals("/")) {
            // visitorData: base64 of a visitor id derived from the client and the day, as the real page embeds one per visitor.
            String visitor = Base64.getUrlEncoder().withoutPadding().encodeToString(("Cgt" + Integer.toHexString(Media.hash(r.header("User-Agent") + d.today))
                    + "-stub").getBytes(StandardCharsets.UTF_8));
            r.text(200, "text/html; charset=utf-8", "<!doctype html><html><head><title>YouTube</title><script>ytcfg.set({\"INNERTUBE_API_KEY\":\"stub\","
                    + "\"INNERTUBE_CONTEXT\":{\"client\":{\"hl\":\"en\",\"gl\":\"US\",\"visitorData\":\"" + visitor + "\",\"clientName\":\"WEB\"}},"
                    + "\"VISITOR_DATA\":\"" + visitor + "\"});</script></head><body>" + " ".repeat(600) + "</body></html>");
            return;
        }
        if (path.equals("/watch")) {
            Map<String, Object> t = trailer(r.q("v"));
            if (t == null) { r.text(404, "text/html; charset=utf-8", "<!doctype html><title>YouTube</title><p>This video isn't available anymore</p>"); return; }
            r.text(200, "text/html; charset=utf-8", "<!doctype html><html><head><title>" + Json.str(t, "name") + " - Official Trailer - YouTube</title>"
                    + "<meta property=\"og:video:url\" content=\"https://www.youtube.com/embed/" + r.q("v") + "\"></head><body></body></html>");
            return;
        }
        if (path.equals("/youtubei/v1/player") && r.method.equals("POST")) {
            Map<String, Object> body = r.json();
            String id = Json.str(body, "videoId");
            String client = Json.str(Json.map(Json.map(body, "context"), "client"), "clientName");
            Map<String, Object> t = trailer(id);
            if (t == null) {
                r.json(200, Json.obj("playabilityStatus", Json.obj("status", "ERROR", "reason", "Video unavailable"),
                        "responseContext", Json.obj("visitorData", Json.str(Json.map(Json.map(body, "context"), "client"), "visitorData"))));
                return;
            }
            List<Object> formats = new ArrayList<>();
            for (int itag : new int[]{18, 22})
                formats.add(Json.obj("itag", itag, "url", "https://www.youtube.com/videoplayback?id=" + id + "&itag=" + itag + "&c=" + client,
                        "mimeType", "video/mp4; codecs=\"avc1.42E00A\"", "width", size(itag), "height", size(itag), "quality", itag == 22 ? "hd720" : "medium",
                        "qualityLabel", size(itag) + "p", "approxDurationMs", String.valueOf(SECONDS * 1000),
                        "contentLength", String.valueOf(Media.mp4(id, SECONDS, size(itag)).length)));
            r.json(200, Json.obj("playabilityStatus", Json.obj("status", "OK", "playableInEmbed", true),
                    "streamingData", Json.obj("expiresInSeconds", "21540", "formats", formats, "adaptiveFormats", List.of()),
                    "videoDetails", Json.obj("videoId", id, "title", Json.str(t, "name") + " - Official Trailer", "lengthSeconds", String.valueOf(SECONDS),
                            "author", "Stub Trailers", "isLiveContent", false)));
            return;
        }
        if (path.equals("/videoplayback")) {
            if (trailer(r.q("id")) == null) { r.text(403, "text/plain", "Forbidden"); return; }
            // Unlike YouTube, no signature or expiry is checked here, and any itag but 22 serves
            // the itag 18 file.
            r.ranged("video/mp4", Media.mp4(r.q("id"), SECONDS, size(r.q("itag").equals("22") ? 22 : 18)));
        }
    }
}
