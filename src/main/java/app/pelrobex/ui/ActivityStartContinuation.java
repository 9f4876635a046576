package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class ActivityStartContinuation extends D1.c {
    public final MainActivity activity;
    public MainActivity mainActivity;
    public Object result;
    public int state;


    public ActivityStartContinuation(MainActivity mainActivity, B1.d_2 completion) {
        super(completion);
        this.activity = mainActivity;
    }


    @Override
    public final Object j(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return MainActivity.startSuspend(this.activity, this);
    }
}
