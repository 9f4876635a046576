/*
 * Holds the suspended state of MultiviewActivity.loadPrimary. The host and label fields let that
 * function continue where it stopped.
 */
package app.pelrobex.ui;

import app.pelrobex.MultiviewActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MultiviewContinuation extends ContinuationImpl {
    public MultiviewActivity host;
    public Object result;
    public int label;
    public final MultiviewActivity activity;

    public MultiviewContinuation(MultiviewActivity multiviewActivity, Continuation continuation) {
        super(continuation);
        this.activity = multiviewActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so loadPrimary reuses this object instead of wrapping
        // the caller's continuation in a new one.
        this.label |= Integer.MIN_VALUE;
        return MultiviewActivity.loadPrimary(this.activity, this);
    }
}
