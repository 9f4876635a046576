/*
 * Saves a suspended MainActivity.prepare call: resuming stores the result, sets the sign bit of
 * label while keeping its other bits, and re-enters prepare with the host activity and itself.
 */
package app.pelrobex.ui;

import androidx.annotation.NonNull;

import app.pelrobex.MainActivity;

public final class MainActivityContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainActivity main;
    public kotlin.jvm.internal.Ref.BooleanRef ref;
    public boolean flag;
    public Object result;
    public int label;
    public final MainActivity hostActivity;

    public MainActivityContinuation2(@NonNull final MainActivity hostActivity, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.hostActivity = hostActivity;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.prepare(this.hostActivity, this);
    }
}
