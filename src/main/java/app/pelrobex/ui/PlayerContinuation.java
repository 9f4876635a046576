/*
 * Continuation object for PlayerActivity.playbackSuspend. It keeps the activity plus mutable
 * result, state and playerActivity fields. Each resume stores the delivered value, ORs
 * Integer.MIN_VALUE into state, and calls playbackSuspend again with the activity and itself.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerContinuation extends ContinuationImpl {
    public final PlayerActivity activity;
    public PlayerActivity playerActivity;
    public Object result;
    public int state;


    public PlayerContinuation(PlayerActivity playerActivity, Continuation completion) {
        super(completion);
        this.activity = playerActivity;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return PlayerActivity.playbackSuspend(this.activity, this);
    }
}
