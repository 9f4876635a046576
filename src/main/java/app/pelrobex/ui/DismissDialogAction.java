package app.pelrobex.ui;

import android.app.Dialog;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

public final class DismissDialogAction implements I1.a_2 {
    public final Dialog dialog;
    public final int kind;
    public DismissDialogAction(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                boolean flag = MainActivity.staticFlag;
                this.dialog.dismiss();
                return w1.j_2.c;
            }
            case 1: {
                boolean flag = MainActivity.staticFlag;
                this.dialog.dismiss();
                return w1.j_2.c;
            }
            case 2: {
                int value = PlayerActivity.staticValue;
                this.dialog.dismiss();
                return w1.j_2.c;
            }
            default:
                this.dialog.dismiss();
                return w1.j_2.c;
        }
    }
}
