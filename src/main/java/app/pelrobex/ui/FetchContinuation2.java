/*
 * Saves the suspended state of ResponseCache.load in its L$, J$ and Z$ fields and label; on resume
 * invokeSuspend stores the result, sets the sign bit of label and re-enters load with placeholder arguments
 * and itself.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for {@link ResponseCache#load}. */
public final class FetchContinuation2 extends ContinuationImpl {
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

    public FetchContinuation2(ResponseCache responseCache, Continuation continuation) {
        super(continuation);
        this.this$0 = responseCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, 0L, false, this);
    }
}
