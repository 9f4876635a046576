/*
 * Starts stream loading for a player. f makes a fresh copy through h with the given continuation
 * and runs its body j, which calls g2.d_2.V on the incoming value and then returns
 * StreamUtilsKt.fetchStreams for the stored activity, stream context and seed episode.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

public final class PlayerSetupContinuation extends D1.j_2 implements I1.p_2 {
    public final PlayerActivity $activity;
    public final StreamCtx $ctx;
    public final EpisodeInfo $seed;

    public PlayerSetupContinuation(B1.d_2 continuation, EpisodeInfo episodeInfo, StreamCtx streamCtx, PlayerActivity playerActivity) {
        super(2, continuation);
        this.$activity = playerActivity;
        this.$ctx = streamCtx;
        this.$seed = episodeInfo;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((PlayerSetupContinuation) h((Q1.x_2) obj, (B1.d_2) obj2)).j(w1.j_2.c);
    }

    @Override
    public final B1.d_2 h(Object obj, B1.d_2 continuation) {
        StreamCtx streamCtx = this.$ctx;
        // h copies the three stored values into a new instance, so each run gets its own
        // continuation.
        return new PlayerSetupContinuation(continuation, this.$seed, streamCtx, this.$activity);
    }

    @Override
    public final Object j(Object obj) {
        g2.d_2.V(obj);
        int i = StreamUtilsKt.cacheVersion;
        EpisodeInfo episodeInfo = this.$seed;
        return StreamUtilsKt.fetchStreams(this.$activity, this.$ctx, episodeInfo);
    }
}
