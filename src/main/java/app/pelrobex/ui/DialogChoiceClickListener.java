/*
 * Handles clicks on a dialog button: it dismisses the dialog and then calls the callback with this
 * button's fixed choice number.
 */
package app.pelrobex.ui;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog and passes this button's number to the callback. */
public final class DialogChoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final int choice;
    public final kotlin.jvm.functions.Function1 callback;

    /**
     * choice comes before mode in the arguments, so calls must keep that order.
     */
    public DialogChoiceClickListener(Dialog dialog, kotlin.jvm.functions.Function1 callback, int choice, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.callback = callback;
        this.choice = choice;
    }

    @Override
    public final void onClick(View it) {
        // Both branches dismiss before invoking, so the callback always runs with the dialog
        // already dismissed.
        if (mode == 0) {
            dialog.dismiss();
            callback.invoke(choice);
            return;
        }
        dialog.dismiss();
        callback.invoke(choice);
    }
}
