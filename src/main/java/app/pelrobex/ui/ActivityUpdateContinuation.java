/*
 * Continuation object for MainActivity.updateSuspend. Besides result, state and mainActivity it
 * carries a query string. Each resume stores the delivered value and ORs Integer.MIN_VALUE into
 * state, which keeps the lower bits. It then re-enters updateSuspend with itself, the activity and
 * a null third argument.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityUpdateContinuation extends ContinuationImpl {
    public MainActivity mainActivity;
    public String query;
    public Object result;
    public int state;
    public final MainActivity activity;

    public ActivityUpdateContinuation(MainActivity mainActivity, Continuation completion) {
        super(completion);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return MainActivity.updateSuspend(this, this.activity, null);
    }
}
