package app.pelrobex.ui;

import android.app.Dialog;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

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
                boolean flag = MainActivity.staticFlag;
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                boolean flag = MainActivity.staticFlag;
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                int value = PlayerActivity.staticValue;
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            }
            default:
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
        }
    }
}
