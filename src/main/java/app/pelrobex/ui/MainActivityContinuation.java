/*
 * Holds the state that MainActivity.loadChannels keeps between calls, through the shared result
 * and label fields. invokeSuspend stores the value, sets label's top bit and calls loadChannels again with
 * this object and nulls.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.pelrobex.MainActivity;

public final class MainActivityContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public MainActivityContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return MainActivity.loadChannels(null, null, this);
    }
}
