/*
 * Holds the state that MainActivity.loadChannels keeps between calls, through the shared result
 * and label fields. j stores the value, sets label's top bit and calls loadChannels again with
 * this object and nulls.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class MainActivityContinuation extends D1.ContinuationImpl {
    public Object result;
    public int label;

    public MainActivityContinuation(B1.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return MainActivity.loadChannels(this, null, null);
    }
}
