/*
 * Coroutine body with two arguments that returns StreamUtilsKt.fetchResume for the activity and
 * stream context. create copies the instance onto a new continuation, invoke builds that copy and runs invokeSuspend,
 * and invokeSuspend first passes the incoming result to ResultKt.throwOnFailure. Every call works on a fresh instance that
 * shares only the activity and the context.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

public final class PlayerLoadCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final PlayerActivity activity;
    public final StreamCtx streamCtx;

    public PlayerLoadCoroutine2(PlayerActivity playerActivity, StreamCtx streamCtx, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = playerActivity;
        this.streamCtx = streamCtx;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayerLoadCoroutine2) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PlayerLoadCoroutine2(this.activity, this.streamCtx, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        return StreamUtilsKt.fetchResume(this.activity, this.streamCtx);
    }
}
