/*
 * Wraps one call to StreamUtilsKt.fetchResume for a PlayerActivity and StreamCtx in a D1.j_2
 * subclass. h makes a fresh instance bound to the given continuation. f builds one through h and
 * runs its body j, and j returns the result of fetchResume after passing its input to g2.d_2.V.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

public final class PlayerLoadCoroutine extends D1.j_2 implements I1.p_2 {
    public final PlayerActivity activity;
    public final StreamCtx streamCtx;

    public PlayerLoadCoroutine(PlayerActivity playerActivity, StreamCtx streamCtx, B1.d_2 continuation) {
        super(2, continuation);
        this.activity = playerActivity;
        this.streamCtx = streamCtx;
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        return ((PlayerLoadCoroutine) h((Q1.x_2) scope, (B1.d_2) continuation)).j(w1.j_2.c);
    }

    /**
     * The value argument is ignored; only the captured activity and stream context carry over to
     * the new instance.
     */
    @Override
    public final B1.d_2 h(Object value, B1.d_2 continuation) {
        return new PlayerLoadCoroutine(this.activity, this.streamCtx, continuation);
    }

    @Override
    public final Object j(Object result) {
        g2.d_2.V(result);
        int version = StreamUtilsKt.cacheVersion;
        return StreamUtilsKt.fetchResume(this.activity, this.streamCtx);
    }
}
