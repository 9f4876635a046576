/*
 * Saves the progress of a suspended AccountService.reportSession call so the call can be
 * re-entered later.
 */
package app.pelrobex.ui;

import android.content.Context;

/** Continuation state for the suspending {@code AccountService.reportSession} call. */
public final class SuspendResume extends D1.c {
    public AccountService delegate;
    public Context appContext;
    public Object result;
    public int state;
    public final AccountService source;

    public SuspendResume(AccountService accountService, B1.d_2 continuation) {
        super(continuation);
        this.source = accountService;
    }

    /**
     * Stores the resumed value and sets the top bit of state. It then calls reportSession again
     * with this object as its continuation and a null context.
     */
    public final Object j(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.source.reportSession((Context) null, this);
    }
}
