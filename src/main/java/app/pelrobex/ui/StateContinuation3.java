/*
 * Saves a suspended Repository.load call: resuming stores the result, sets the sign bit of state
 * while keeping its other bits, and re-enters load with null arguments and itself.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation3 extends ContinuationImpl {
    public Repository savedRepository;
    public String firstString;
    public String secondString;
    public Object result;
    public int state;
    public final Repository repository;

    public StateContinuation3(final Repository repository, final Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.repository.load(null, null, this);
    }
}
