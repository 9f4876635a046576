/*
 * Coroutine body holding one captured key. h copies the key onto a new instance bound to the given
 * continuation, f creates that instance and runs j with the unit value, and j calls g2.d_2.V on
 * its argument before doing the lookup as a plain call.
 */
package app.pelrobex.ui;

/**
 * Coroutine body that returns the result of {@code StreamUtilsKt.checkRedirect} for {@link #key}.
 */
public final class FetchCoroutine extends D1.j_2 implements I1.p_2 {
    public final String key;

    @Override // D1.j_2
    public final B1.d_2 h(Object obj, B1.d_2 continuation) {

        return new FetchCoroutine(this.key, continuation);
    }

    @Override // I1.p_2
    public final Object f(Object obj, Object obj2) {

        FetchCoroutine fetchCoroutine = (FetchCoroutine) h((Q1.x_2) obj, (B1.d_2) obj2);
        w1.j_2 unit = w1.j_2.c;
        return fetchCoroutine.j(unit);
    }

    @Override // D1.j_2
    public final Object j(Object obj) {

        g2.d_2.V(obj);
        int i = StreamUtilsKt.cacheVersion;
        return StreamUtilsKt.checkRedirect(this.key);
    }

    public FetchCoroutine(String str, B1.d_2 continuation) {

        // Arity 2 matches the two parameters of f.
        super(2, continuation);
        this.key = str;
    }
}
