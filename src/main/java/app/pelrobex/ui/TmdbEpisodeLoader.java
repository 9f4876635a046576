/*
 * Coroutine body that passes the captured key to StreamUtilsKt.checkRedirect and returns its
 * result. invoke makes a fresh instance through create, bound to the given continuation, and runs
 * invokeSuspend on it with Unit.INSTANCE. Because of this, one captured key can be launched repeatedly
 * without instances sharing continuation state.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;

public final class TmdbEpisodeLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public TmdbEpisodeLoader(String key, Continuation continuation) {
        super(2, continuation);
        this.key = key;
    }

    @Override   public final Object invoke(Object obj, Object obj2) {
        TmdbEpisodeLoader coJoin = (TmdbEpisodeLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;     Object emulResult = coJoin.invokeSuspend(unit);
        return emulResult;
    }

    @Override  public final Continuation create(Object obj, Continuation continuation) {
        return new TmdbEpisodeLoader(key, continuation);
    }

    @Override  public final Object invokeSuspend(Object result) {
        // The incoming result goes to ResultKt.throwOnFailure before the redirect check runs.
        ResultKt.throwOnFailure(result);
        return StreamUtilsKt.checkRedirect(key);
    }

}
