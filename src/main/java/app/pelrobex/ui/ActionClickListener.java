package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final kotlin.jvm.functions.Function0 action;
    public final int kind;

    public ActionClickListener(kotlin.jvm.functions.Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }



    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.action.invoke();
                return;
            case 1: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 2: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 3: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 4: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 5: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 6: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 7: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 8: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 9: {
                boolean flag = MainActivity.staticFlag;
                this.action.invoke();
                return;
            }
            case 10: {
                int value = PlayerActivity.staticValue;
                this.action.invoke();
                return;
            }
            case 11: {
                int value = PlayerActivity.staticValue;
                this.action.invoke();
                return;
            }
            default:
                this.action.invoke();
                break;
        }
    }
}
