/*
 * Saves the suspended state of ResponseCache.load in its L$, J$ and Z$ fields and label; on resume
 * j stores the result, sets the sign bit of label and re-enters load with placeholder arguments
 * and itself.
 */
package app.pelrobex.ui;

/** Continuation state for {@link ResponseCache#load}. */
public final class FetchContinuation2 extends D1.c {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public long J$0;
    public long J$1;
    public long J$2;
    public boolean Z$0;
    public Object result;
    public int label;

    public final ResponseCache this$0;

    public FetchContinuation2(ResponseCache responseCache, B1.d_2 continuation) {
        super(continuation);
        this.this$0 = responseCache;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, 0L, false, this);
    }
}
