/*
 * Holds the suspended state of StreamApi.section while it steps through a collection. The iterator
 * and current fields keep the loop's position across suspensions. The account, id and delegate are
 * kept for the remaining steps.
 */
package app.pelrobex.ui;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoopContinuation extends ContinuationImpl {
    public StreamApi delegate;
    public String id;
    public Iterator iterator;
    public int label;
    public final StreamApi owner;
    public Object result;
    public SavedAccount savedAccount;
    public Object value;
    public Object current;

    public LoopContinuation(StreamApi streamApi, Continuation continuation) {
        super(continuation);
        this.owner = streamApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resumption so section reuses the saved iterator and locals. The null arguments
        // are ignored on this path.
        this.label |= Integer.MIN_VALUE;
        return this.owner.section(null, null, this);
    }
}
