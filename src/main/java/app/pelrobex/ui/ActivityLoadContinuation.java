/*
 * Continuation object for MainActivity.loadSuspend. It keeps the activity it was built for, along
 * with mutable result, state and mainActivity fields. Each resume stores the delivered value and
 * sets the sign bit of state while keeping its lower bits, then calls loadSuspend again with
 * itself and the activity, returning whatever that call returns.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class ActivityLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MainActivity activity;
    public MainActivity mainActivity;
    public Object result;
    public int state;


    public ActivityLoadContinuation(MainActivity mainActivity, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activity = mainActivity;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return MainActivity.loadSuspend(this, this.activity, null);
    }
}
