/*
 * Continuation object for MainActivity.startSuspend. It keeps the activity and mutable result,
 * state and mainActivity fields. On resume it records the value, sets the sign bit of state, and
 * calls startSuspend again. The arguments go activity first and this object second, which is the
 * opposite order to the load and update continuations.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class ActivityStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MainActivity activity;
    public MainActivity mainActivity;
    public Object result;
    public int state;


    public ActivityStartContinuation(MainActivity mainActivity, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.activity = mainActivity;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return MainActivity.startSuspend(this.activity, this);
    }
}
