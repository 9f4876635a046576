/*
 * Continuation object for AccountService.deleteAccount. On resume it stores the delivered value,
 * sets the sign bit of state while keeping the lower bits, and calls deleteAccount on the owner
 * with a null first argument and itself, returning the result.
 */
package app.pelrobex.ui;

public final class RepositoryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AccountService owner;
    public Object result;
    public int state;


    public RepositoryContinuation(AccountService accountService, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = accountService;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.deleteAccount(null, this);
    }
}
