/*
 * Keeps the state of a suspended Repository.process call; on resumption it stores the result, sets
 * the top bit of label and calls process again with itself as the continuation.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Repository delegate;

    public Object result;

    public int label;

    public final Repository owner;

    public ProcessContinuation(Repository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
