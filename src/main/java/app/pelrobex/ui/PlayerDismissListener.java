/*
 * Runs when a player dialog is dismissed. It clears the activity's dialog reference, and unless
 * state.element is set or the activity is finishing, it resets retryCount to 0 and starts playback
 * again.
 */
package app.pelrobex.ui;

import android.content.DialogInterface;

import app.pelrobex.PlayerActivity;

import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final PlayerActivity player;
    public final Ref.BooleanRef state;

    public PlayerDismissListener(PlayerActivity playerActivity, Ref.BooleanRef ref) {
        this.player = playerActivity;
        this.state = ref;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface it) {
        // Cleared first, so the reference is null even when playback is not restarted.
        this.player.dialog = null;
        if (!this.state.element && !this.player.isFinishing()) {
            this.player.retryCount = 0;
            try {
                // Anything startPlayback throws is wrapped and dropped, so a failed restart never
                // escapes the dismiss callback.
                this.player.startPlayback();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }
}
