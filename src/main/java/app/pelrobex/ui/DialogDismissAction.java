/*
 * Dialog button action for the player, picked by mode, that always sets flag.element to true first. Mode
 * 0 resets the retry counter and the retrying state, dismisses the dialog and calls
 * startPlayback(true). Any other mode dismisses the dialog and finishes the activity. An error
 * from dismiss is passed to ResultKt.createFailure, so the follow-up action still runs.
 */
package app.pelrobex.ui;

import android.app.Dialog;

import app.pelrobex.PlayerActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class DialogDismissAction implements Function0 {
    public final int mode;

    public final Ref.BooleanRef flag;

    public final PlayerActivity activity;

    public final Dialog dialog;

    public DialogDismissAction(Ref.BooleanRef flag, PlayerActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                PlayerActivity playeractivity = this.activity;
                this.flag.element = true;
                // The retry state is reset before startPlayback, so the new attempt counts from
                // zero.
                playeractivity.retryCount = 0;
                playeractivity.retrying = false;
                try {
                    this.dialog.dismiss();
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                playeractivity.startPlayback(true);
                return Unit.INSTANCE;
            default:
                PlayerActivity closingActivity = this.activity;
                this.flag.element = true;
                try {
                    this.dialog.dismiss();
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                closingActivity.finish();
                return Unit.INSTANCE;
        }
    }
}
