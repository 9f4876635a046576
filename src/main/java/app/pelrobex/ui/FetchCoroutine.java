/*
 * Coroutine body holding one captured key. create copies the key onto a new instance bound to the given
 * continuation, invoke creates that instance and runs invokeSuspend with the unit value, and invokeSuspend calls kotlin.ResultKt.throwOnFailure on
 * its argument before doing the lookup as a plain call.
 */
package app.pelrobex.ui;

/**
 * Coroutine body that returns the result of {@code StreamUtilsKt.checkRedirect} for {@link #key}.
 */
public final class FetchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String key;

    @Override // SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {

        return new FetchCoroutine(this.key, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {

        FetchCoroutine fetchCoroutine = (FetchCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        return fetchCoroutine.invokeSuspend(unit);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {

        kotlin.ResultKt.throwOnFailure(obj);
        return StreamUtilsKt.checkRedirect(this.key);
    }

    public FetchCoroutine(String str, kotlin.coroutines.Continuation continuation) {

        // Arity 2 matches the two parameters of invoke.
        super(2, continuation);
        this.key = str;
    }
}
