/*
 * Dialog button action for the player, picked by mode, that always sets flag.a to true first. Mode
 * 0 resets the retry counter and the retrying state, dismisses the dialog and calls
 * startPlayback(true). Any other mode dismisses the dialog and finishes the activity. An error
 * from dismiss is passed to g2.d_2.q, so the follow-up action still runs.
 */
package app.pelrobex.ui;

import android.app.Dialog;

import app.pelrobex.PlayerActivity;

public final class DialogDismissAction implements I1.a_2 {
    public final int mode;

    public final J1.m_2 flag;

    public final PlayerActivity activity;

    public final Dialog dialog;

    public DialogDismissAction(J1.m_2 flag, PlayerActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                PlayerActivity playeractivity = this.activity;
                this.flag.a = true;
                // The retry state is reset before startPlayback, so the new attempt counts from
                // zero.
                playeractivity.retryCount = 0;
                playeractivity.retrying = false;
                try {
                    this.dialog.dismiss();
                } catch (Throwable e) {
                    g2.d_2.q(e);
                }
                playeractivity.startPlayback(true);
                return w1.j_2.c;
            default:
                PlayerActivity closingActivity = this.activity;
                this.flag.a = true;
                try {
                    this.dialog.dismiss();
                } catch (Throwable e) {
                    g2.d_2.q(e);
                }
                closingActivity.finish();
                return w1.j_2.c;
        }
    }
}
