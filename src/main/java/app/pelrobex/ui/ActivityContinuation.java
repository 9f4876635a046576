/*
 * Continuation frame for MainActivity.loadBoard. On resume it saves the result, sets the sign bit
 * of label, and calls loadBoard(false, this) again with this same frame.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ActivityContinuation extends ContinuationImpl {
    public MainActivity activityRef;
    public Object result;
    public int label;
    public final MainActivity activity;

    public ActivityContinuation(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE keeps the low bits of label and makes it negative; for
        // example, 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.activity.loadBoard(false, this);
    }
}
