package app.pelrobex.ui;

public final class RepositoryContinuation extends D1.c {
    public final AccountService owner;
    public Object result;
    public int state;


    public RepositoryContinuation(AccountService accountService, B1.d_2 completion) {
        super(completion);
        this.owner = accountService;
    }


    @Override
    public final Object j(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.deleteAccount(null, this);
    }
}
