/*
 * Saves the progress of a suspended AccountService.reportSession call so the call can be
 * re-entered later.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import android.content.Context;

/** Continuation state for the suspending {@code AccountService.reportSession} call. */
public final class SuspendResume extends ContinuationImpl {
    public AccountService delegate;
    public Context appContext;
    public Object result;
    public int state;
    public final AccountService source;

    public SuspendResume(AccountService accountService, Continuation continuation) {
        super(continuation);
        this.source = accountService;
    }

    /**
     * Stores the resumed value and sets the top bit of state. It then calls reportSession again
     * with this object as its continuation and a null context.
     */
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.source.reportSession((Context) null, this);
    }
}
