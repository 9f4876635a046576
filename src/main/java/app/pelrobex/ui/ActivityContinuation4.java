/*
 * Holds the resume state for MainActivity.loadHome. Resuming stores the result, sets the sign bit
 * of label and calls loadHome again with the activity and this object.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.pelrobex.MainActivity;

public final class ActivityContinuation4 extends ContinuationImpl {

    public final MainActivity activity;
    public Object result;
    public int label;

    public ActivityContinuation4(MainActivity activity, Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        return MainActivity.loadHome(this.activity, this);
    }
}
