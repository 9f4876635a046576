/*
 * Coroutine body that passes the captured key to StreamUtilsKt.checkRedirect and returns its
 * result. invoke makes a fresh instance through create, bound to the given continuation, and runs
 * invokeSuspend on it with Unit.c. Because of this, one captured key can be launched repeatedly
 * without instances sharing continuation state.
 */
package app.pelrobex.ui;

import B1.Continuation;
import D1.SuspendLambda;
import I1.Function2;
import Q1.CoroutineScope;
import g2.d_2;
import w1.Unit;

public final class TmdbEpisodeLoader extends SuspendLambda implements Function2 {
    public final String key;
    public TmdbEpisodeLoader(String key, Continuation continuation) {
        super(2, continuation);
        this.key = key;
    }

    @Override   public final Object invoke(Object obj, Object obj2) {
        TmdbEpisodeLoader coJoin = (TmdbEpisodeLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.c;     Object emulResult = coJoin.invokeSuspend(unit);
        return emulResult;
    }

    @Override  public final Continuation create(Object obj, Continuation continuation) {
        return new TmdbEpisodeLoader(key, continuation);
    }

    @Override  public final Object invokeSuspend(Object result) {
        // The incoming result goes to d_2.V before the redirect check runs.
        d_2.V(result);
        int cv = StreamUtilsKt.cacheVersion;
        return StreamUtilsKt.checkRedirect(key);
    }

}
