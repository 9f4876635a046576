package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final I1.a_2 action;
    public final int kind;

    public ActionClickListener(I1.a_2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }



    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.action.a();
                return;
            case 1: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 2: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 3: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 4: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 5: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 6: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 7: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 8: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 9: {
                boolean flag = MainActivity.staticFlag;
                this.action.a();
                return;
            }
            case 10: {
                int value = PlayerActivity.staticValue;
                this.action.a();
                return;
            }
            case 11: {
                int value = PlayerActivity.staticValue;
                this.action.a();
                return;
            }
            default:
                this.action.a();
                break;
        }
    }
}
