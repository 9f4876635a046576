/*
 * Starts stream loading for a player. invoke makes a fresh copy through create with the given continuation
 * and runs its body invokeSuspend, which calls ResultKt.throwOnFailure on the incoming value and then returns
 * StreamUtilsKt.fetchStreams for the stored activity, stream context and seed episode.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlayerSetupContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerActivity $activity;
    public final StreamCtx $ctx;
    public final EpisodeInfo $seed;

    public PlayerSetupContinuation(Continuation continuation, EpisodeInfo episodeInfo, StreamCtx streamCtx, PlayerActivity playerActivity) {
        super(2, continuation);
        this.$activity = playerActivity;
        this.$ctx = streamCtx;
        this.$seed = episodeInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayerSetupContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StreamCtx streamCtx = this.$ctx;
        // create copies the three stored values into a new instance, so each run gets its own
        // continuation.
        return new PlayerSetupContinuation(continuation, this.$seed, streamCtx, this.$activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        EpisodeInfo episodeInfo = this.$seed;
        return StreamUtilsKt.fetchStreams(this.$activity, this.$ctx, episodeInfo);
    }
}
