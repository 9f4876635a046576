/*
 * Coroutine body with two arguments that returns StreamUtilsKt.fetchResume for the activity and
 * stream context. h copies the instance onto a new continuation, f builds that copy and runs j,
 * and j first passes the incoming result to g2.d_2.V. Every call works on a fresh instance that
 * shares only the activity and the context.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

public final class PlayerLoadCoroutine2 extends D1.j_2 implements I1.p_2 {

    public final PlayerActivity activity;
    public final StreamCtx streamCtx;

    public PlayerLoadCoroutine2(PlayerActivity playerActivity, StreamCtx streamCtx, B1.d_2 continuation) {
        super(2, continuation);
        this.activity = playerActivity;
        this.streamCtx = streamCtx;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((PlayerLoadCoroutine2) h((Q1.x_2) obj, (B1.d_2) obj2)).j(w1.j_2.c);
    }

    @Override
    public final B1.d_2 h(Object obj, B1.d_2 continuation) {
        return new PlayerLoadCoroutine2(this.activity, this.streamCtx, continuation);
    }

    @Override
    public final Object j(Object obj) {
        g2.d_2.V(obj);
        int version = StreamUtilsKt.cacheVersion;
        return StreamUtilsKt.fetchResume(this.activity, this.streamCtx);
    }
}
