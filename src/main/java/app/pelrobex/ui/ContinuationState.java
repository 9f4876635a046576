/*
 * Holds the resume state for AirOffsetCache.fetchAirOffset. Resuming stores the result, sets the
 * sign bit of label and calls that method again with a null name and this object.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {

    public String savedName;
    public Object result;
    public int label;
    public final AirOffsetCache owner;

    public ContinuationState(AirOffsetCache owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.fetchAirOffset((String)null, this);
    }
}
