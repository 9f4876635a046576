/*
 * Holds suspended state for Repository.load. When resumed, j stores the incoming value, sets the
 * top bit of suspendFlags and calls load again on the same owner with this object, so the callee
 * can see it is resuming.
 */
package app.pelrobex.ui;

import java.io.Serializable;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final Repository owner;
    public Object result;
    public Object value;
    public int suspendFlags;
    public int label;
    public int index;
    public int count;
    public Serializable data;

    public StateContinuation(Repository profileRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = profileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.load(null, null, this);
    }
}
