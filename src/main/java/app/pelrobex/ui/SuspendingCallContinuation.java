/*
 * Continuation object for AccountService.signIn. Along with result and state it carries context,
 * key, title and subtitle fields. On resume it stores the delivered value, sets the sign bit of
 * state, and calls signIn on the owner with five nulls and itself, returning the result.
 */
package app.pelrobex.ui;

import android.content.Context;

public final class SuspendingCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AccountService owner;
    public Context context;
    public String key;
    public Object result;
    public int state;
    public String subtitle;
    public String title;


    public SuspendingCallContinuation(AccountService accountService, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = accountService;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.signIn(null, null, null, null, null, this);
    }
}
