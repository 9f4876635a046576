/*
 * Wraps a single call to StreamUtilsKt.checkRedirect for one id as a suspendable block: invoke makes a
 * fresh instance bound to the caller's completion through create and runs its body invokeSuspend, which passes the
 * incoming result to ResultKt.throwOnFailure before returning the checkRedirect value.
 */
package app.pelrobex.ui;

/** Runs {@link StreamUtilsKt#checkRedirect} for the given id inside a coroutine. */
public final class ChannelLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $id;


    public ChannelLoadCoroutine(String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$id = str;

    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new ChannelLoadCoroutine(this.$id, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return StreamUtilsKt.checkRedirect(this.$id);
    }
}
