package app.pelrobex.ui;

import android.content.Context;

public final class ContextRepositoryContinuation extends D1.c {
    public final AccountService owner;
    public Context context;
    public Object result;
    public int state;


    public ContextRepositoryContinuation(AccountService accountService, B1.d_2 completion) {
        super(completion);
        this.owner = accountService;
    }


    @Override
    public final Object j(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.joinService(null, null, this);
    }
}
