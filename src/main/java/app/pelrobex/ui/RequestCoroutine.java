/*
 * Suspendable block that fetches subtitles for the request's imdbId, season and episode. f builds
 * a fresh instance through h for each call and runs it with w1.j_2.c. h ignores its value and only
 * carries the request over to the new completion.
 */
package app.pelrobex.ui;

public final class RequestCoroutine extends D1.j_2 implements I1.p_2 {

    public final StreamCtx request;

    public RequestCoroutine(StreamCtx request, B1.d_2 completion) {
        super(2, completion);
        this.request = request;
    }

    @Override
    public final Object f(Object p1, Object p2) {
        return ((RequestCoroutine) h((Q1.x_2) p1, (B1.d_2) p2)).j(w1.j_2.c);
    }

    @Override
    public final B1.d_2 h(Object value, B1.d_2 completion) {
        return new RequestCoroutine(this.request, completion);
    }

    @Override
    public final Object j(Object result) {
        // The incoming result goes to g2.d_2.V before the fetch.
        g2.d_2.V(result);

        int version = StreamUtilsKt.cacheVersion;
        StreamCtx request = this.request;
        return StreamUtilsKt.fetchSubtitles(request.imdbId, request.season, request.episode);
    }
}
