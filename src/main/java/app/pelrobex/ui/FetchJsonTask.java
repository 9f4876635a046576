/*
 * Holds one URL and loads a JSONObject from it. h creates a copy bound to a new continuation and f
 * runs that copy's j. j looks for /tbplay/ and then /tb/ in the URL, passes 5000 and the string
 * that P1.t.X derives from the URL and the marker to fetchText, and parses the reply. When neither
 * marker is present, no fetch happens at all.
 */
package app.pelrobex.ui;

import org.json.JSONObject;

/**
 * Loads the JSON object behind a /tbplay/ or /tb/ URL; null when the URL has neither or the reply is not JSON.
 */
public final class FetchJsonTask extends D1.j_2 implements I1.p_2 {
    public final String url;

    public FetchJsonTask(String str, B1.d_2 continuation) {
        super(2, continuation);
        this.url = str;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((FetchJsonTask) h((Q1.x_2) obj, (B1.d_2) obj2)).j(w1.j_2.c);
    }

    @Override
    public final B1.d_2 h(Object obj, B1.d_2 continuation) {
        return new FetchJsonTask(this.url, continuation);
    }

    @Override
    public final Object j(Object obj) {
        g2.d_2.V(obj);
        int mode = StreamUtilsKt.mode;
        String url = this.url;
        J1.j_2.e("url", url);
        String marker = "/tbplay/";
        // /tbplay/ is tested first, so a URL that holds both markers is handled with /tbplay/.
        boolean found = P1.l_2.a0(url, "/tbplay/", false);
        JSONObject object = null;
        if (!found) {
            marker = "/tb/";
            if (!P1.l_2.a0(url, "/tb/", false)) {
                return object;
            }
        }
        String body = StreamUtilsKt.fetchText(5000, P1.t.X(url, marker));
        // A null body from fetchText and a body that JSONObject cannot parse both give null.
        if (body != null) {
            try {
                object = new JSONObject(body);
            } catch (Exception e) {
                // not JSON: the result stays null
            }
        }
        return object;
    }
}
