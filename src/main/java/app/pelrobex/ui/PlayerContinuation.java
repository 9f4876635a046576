package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

public final class PlayerContinuation extends D1.c {
    public final PlayerActivity activity;
    public PlayerActivity playerActivity;
    public Object result;
    public int state;


    public PlayerContinuation(PlayerActivity playerActivity, B1.d_2 completion) {
        super(completion);
        this.activity = playerActivity;
    }


    @Override
    public final Object j(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return PlayerActivity.playbackSuspend(this.activity, this);
    }
}
