/*
 * Function0 that dismisses its dialog. Every kind value, including values outside 0 to 2, takes
 * the same action, so kind never changes the outcome.
 */
package app.pelrobex.ui;

import android.app.Dialog;


public final class DismissDialogAction implements kotlin.jvm.functions.Function0 {
    public final Dialog dialog;
    public final int kind;
    public DismissDialogAction(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            }
            default:
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
        }
    }
}
