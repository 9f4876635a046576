/*
 * Continuation frame for MainActivity.fetchData. On resume it saves the result, sets the sign bit
 * of label, and passes itself back to fetchData, whose UnsupportedEncodingException it lets
 * propagate.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.io.UnsupportedEncodingException;

public final class ActivityContinuation2 extends ContinuationImpl {
    public MainActivity activityRef;
    public Object result;
    public int label;
    public final MainActivity activity;

    public ActivityContinuation2(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit keeps the existing low bits, so a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.activity.fetchData(this);
    }
}
