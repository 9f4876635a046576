/*
 * Wraps one call to StreamUtilsKt.fetchResume for a PlayerActivity and StreamCtx in a SuspendLambda
 * subclass. create makes a fresh instance bound to the given continuation. invoke builds one through create and
 * runs its body invokeSuspend, and invokeSuspend returns the result of fetchResume after passing its input to ResultKt.throwOnFailure.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

public final class PlayerLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PlayerActivity activity;
    public final StreamCtx streamCtx;

    public PlayerLoadCoroutine(PlayerActivity playerActivity, StreamCtx streamCtx, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = playerActivity;
        this.streamCtx = streamCtx;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayerLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * The value argument is ignored; only the captured activity and stream context carry over to
     * the new instance.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PlayerLoadCoroutine(this.activity, this.streamCtx, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return StreamUtilsKt.fetchResume(this.activity, this.streamCtx);
    }
}
