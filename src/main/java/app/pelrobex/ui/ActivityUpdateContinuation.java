package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class ActivityUpdateContinuation extends D1.c {
    public MainActivity mainActivity;
    public String query;
    public Object result;
    public int state;
    public final MainActivity activity;

    public ActivityUpdateContinuation(MainActivity mainActivity, B1.d_2 completion) {
        super(completion);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return MainActivity.updateSuspend(this, this.activity, null);
    }
}
