/*
 * Wraps one checkRedirect call for a fixed key in a suspend lambda. h copies the key into a fresh
 * instance for each new continuation. f builds such an instance and runs it at once. j performs
 * the call and returns the code boxed as an Integer.
 */
package app.pelrobex.ui;

/**
 * Class: KeyLookupSuspend
 *
 * Suspend lambda that returns {@link StreamUtilsKt#checkRedirect(String)}
 * for the provided key.
 */
public final class KeyLookupSuspend extends D1.j_2 implements I1.p_2 {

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
    public KeyLookupSuspend(String key, B1.d_2 continuation) {
        super(2, continuation);
        this.key = key;
    }

    /**
     * Method: f
     *
     * Creates a new instance for the given continuation and runs it.
     *
     * @param p coroutine scope.
     * @param p2 continuation.
     * @return the result of {@link #j(Object)}.
     */
    @Override
    public Object f(Object p, Object p2) {
        // The first argument must be a Q1.x_2 and the second a B1.d_2, or the casts fail before
        // any lookup.
        KeyLookupSuspend created = (KeyLookupSuspend) h((Q1.x_2) p, (B1.d_2) p2);
        return created.j(w1.j_2.c);
    }

    /**
     * Method: h
     *
     * Creates a new instance with the same key for the given continuation.
     *
     * @param client coroutine scope (unused).
     * @param token continuation of the new instance.
     * @return a new instance.
     */
    @Override
    public B1.d_2 h(Object client, B1.d_2 token) {
        // The instance keeps only the key, so every copy looks up the same key.
        return new KeyLookupSuspend(this.key, token);
    }

    /**
     * Method: j
     *
     * Rethrows a failed result, then returns the code produced by
     * {@link StreamUtilsKt#checkRedirect(String)} for {@link #key}.
     *
     * @param result result the lambda is resumed with.
     * @return the code returned by {@link StreamUtilsKt#checkRedirect(String)}.
     */
    @Override
    public Object j(Object result) {
        // g2.d_2.V receives the incoming result before the call, matching the method comment's
        // rethrow of a failed result.
        g2.d_2.V(result);
        // checkRedirect is called directly, with no suspension point in between, so it runs on the
        // thread that resumes this lambda. The int is autoboxed on return.
        int code = StreamUtilsKt.checkRedirect(this.key);
        return code;
    }
}
