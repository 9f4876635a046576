/*
 * Wraps one checkRedirect call for a fixed key in a suspend lambda. create copies the key into a fresh
 * instance for each new continuation. invoke builds such an instance and runs it at once. invokeSuspend performs
 * the call and returns its answer boxed as a Boolean.
 */
package app.pelrobex.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Class: KeyLookupSuspend
 *
 * Suspend lambda that returns {@link StreamUtilsKt#checkRedirect(String)}
 * for the provided key.
 */
public final class KeyLookupSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Key passed to {@link StreamUtilsKt#checkRedirect(String)}.
     */
    public final String key;

    /**
     * Constructs a new lookup for the specified key.
     *
     * @param key key forwarded to {@link StreamUtilsKt#checkRedirect(String)}.
     * @param continuation continuation of this lambda.
     */
    public KeyLookupSuspend(String key, Continuation continuation) {
        super(2, continuation);
        this.key = key;
    }

    /**
     * Method: invoke
     *
     * Creates a new instance for the given continuation and runs it.
     *
     * @param p coroutine scope.
     * @param p2 continuation.
     * @return the result of {@link #invokeSuspend(Object)}.
     */
    @Override
    public Object invoke(Object p, Object p2) {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts fail before
        // any lookup.
        KeyLookupSuspend created = (KeyLookupSuspend) create((CoroutineScope) p, (Continuation) p2);
        return created.invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Method: create
     *
     * Creates a new instance with the same key for the given continuation.
     *
     * @param client coroutine scope (unused).
     * @param token continuation of the new instance.
     * @return a new instance.
     */
    @Override
    public Continuation create(Object client, Continuation token) {
        // The instance keeps only the key, so every copy looks up the same key.
        return new KeyLookupSuspend(this.key, token);
    }

    /**
     * Method: invokeSuspend
     *
     * Rethrows a failed result, then returns the answer of
     * {@link StreamUtilsKt#checkRedirect(String)} for {@link #key}.
     *
     * @param result result the lambda is resumed with.
     * @return the answer of {@link StreamUtilsKt#checkRedirect(String)}.
     */
    @Override
    public Object invokeSuspend(Object result) {
        // ResultKt.throwOnFailure receives the incoming result before the call, matching the method comment's
        // rethrow of a failed result.
        ResultKt.throwOnFailure(result);
        // checkRedirect is called directly, with no suspension point in between, so it runs on the
        // thread that resumes this lambda. The boolean is autoboxed on return.
        boolean downloading = StreamUtilsKt.checkRedirect(this.key);
        return downloading;
    }
}
