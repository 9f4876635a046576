/*
 * Suspendable block that fetches subtitles for the request's imdbId, season and episode. invoke builds
 * a fresh instance through create for each call and runs it with Unit.INSTANCE. create ignores its value and only
 * carries the request over to the new completion.
 */
package app.pelrobex.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final StreamCtx request;

    public RequestCoroutine(StreamCtx request, Continuation completion) {
        super(2, completion);
        this.request = request;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RequestCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RequestCoroutine(this.request, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The incoming result goes to ResultKt.throwOnFailure before the fetch.
        ResultKt.throwOnFailure(result);

        StreamCtx request = this.request;
        return StreamUtilsKt.fetchSubtitles(request.imdbId, request.season, request.episode);
    }
}
