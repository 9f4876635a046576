/*
 * Performs one deferred player action for a channel id, chosen by kind. Kind 0, set by the
 * two-argument constructor, is a retry. It only clears retryPending when the activity is
 * finishing, inactive or now on another channel, and otherwise launches a ChannelReloadTask in the
 * activity's scope. Every other kind calls startPlayback for the channel with 0L and the
 * activity's streamOptions, unless the activity is finishing.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

/**
 * Deferred player actions for one channel id.
 */
public final class PlayerRunnable2 implements Runnable {
    public final int kind;
    public final PlayerActivity activity;
    public final String channelId;

    public PlayerRunnable2(PlayerActivity playerActivity, String str) {
        this.kind = 0;
        this.activity = playerActivity;
        this.channelId = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                String str = this.channelId;
                // A retry posted for one channel does nothing once currentChannelId has changed,
                // apart from clearing retryPending.
                if (playerActivity.isFinishing() || !playerActivity.active || (!kotlin.jvm.internal.Intrinsics.areEqual(playerActivity.currentChannelId, str))) {
                    playerActivity.retryPending = false;
                    return;
                } else {
                    ChannelReloadTask task = new ChannelReloadTask(playerActivity, str, null);
                    kotlinx.coroutines.BuildersKt.launch(playerActivity.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                    return;
                }
            case 1:
                PlayerActivity playerActivity2 = this.activity;
                if (!playerActivity2.isFinishing()) {
                    try {
                        // Any exception from startPlayback is caught and passed to ResultKt.createFailure, so it
                        // never leaves run().
                        playerActivity2.startPlayback(this.channelId, 0L, playerActivity2.streamOptions);
                        return;
                    } catch (Throwable th) {
                        kotlin.ResultKt.createFailure(th);
                        return;
                    }
                } else {
                    return;
                }
            default:
                PlayerActivity playerActivity3 = this.activity;
                if (!playerActivity3.isFinishing()) {
                    try {
                        playerActivity3.startPlayback(this.channelId, 0L, playerActivity3.streamOptions);
                        return;
                    } catch (Throwable th2) {
                        kotlin.ResultKt.createFailure(th2);
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    public PlayerRunnable2(PlayerActivity playerActivity, PlayerListener playerListener, String str, int i) {
        this.kind = i;
        this.activity = playerActivity;
        this.channelId = str;
    }
}
