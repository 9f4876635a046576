/*
 * Wraps a single call to StreamUtilsKt.checkRedirect for one id as a suspendable block: f makes a
 * fresh instance bound to the caller's completion through h and runs its body j, which passes the
 * incoming result to g2.d_2.V before returning the checkRedirect value.
 */
package app.pelrobex.ui;

/** Runs {@link StreamUtilsKt#checkRedirect} for the given id inside a coroutine. */
public final class ChannelLoadCoroutine extends D1.j_2 implements I1.p_2 {
    public final String $id;


    public ChannelLoadCoroutine(String str, B1.d_2 continuation) {
        super(2, continuation);
        this.$id = str;

    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((ChannelLoadCoroutine) h((Q1.x_2) obj, (B1.d_2) obj2)).j(w1.j_2.c);
    }

    @Override
    public final B1.d_2 h(Object obj, B1.d_2 completion) {
        return new ChannelLoadCoroutine(this.$id, completion);
    }

    @Override
    public final Object j(Object result) {
        g2.d_2.V(result);
        int marker = StreamUtilsKt.staticValue;
        return StreamUtilsKt.checkRedirect(this.$id);
    }
}
