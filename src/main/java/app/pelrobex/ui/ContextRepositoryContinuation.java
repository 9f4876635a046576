/*
 * Continuation object for AccountService.joinService. It keeps the owning service plus mutable
 * context, result and state fields. On resume it stores the delivered value, sets the sign bit of
 * state, and calls joinService on the owner with two nulls and itself, returning the result.
 */
package app.pelrobex.ui;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextRepositoryContinuation extends ContinuationImpl {
    public final AccountService owner;
    public Context context;
    public Object result;
    public int state;


    public ContextRepositoryContinuation(AccountService accountService, Continuation completion) {
        super(completion);
        this.owner = accountService;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.joinService(null, null, this);
    }
}
