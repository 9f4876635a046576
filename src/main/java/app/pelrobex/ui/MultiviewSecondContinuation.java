/*
 * Holds the suspended state of MultiviewActivity.loadSecondary. The host and label fields let that
 * function continue where it stopped.
 */
package app.pelrobex.ui;

import app.pelrobex.MultiviewActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MultiviewSecondContinuation extends ContinuationImpl {
    public MultiviewActivity host;
    public int label;
    public Object result;
    public final MultiviewActivity activity;

    public MultiviewSecondContinuation(MultiviewActivity multiviewActivity, Continuation continuation) {
        super(continuation);
        this.activity = multiviewActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so loadSecondary reuses this object instead of wrapping
        // the caller's continuation again.
        this.label |= Integer.MIN_VALUE;
        return MultiviewActivity.loadSecondary(this.activity, this);
    }
}
