/*
 * Function1 callback that sets the String it receives as a Button's text and returns Unit; every
 * variant does the same thing.
 */
package app.pelrobex.ui;

import android.widget.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ButtonTextSetter implements Function1 {
    public final int variant;
    public final Button button;

    public ButtonTextSetter(Button button, int i) {
        this.variant = i;
        this.button = button;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        // The cast accepts a String or null; any other argument throws ClassCastException before
        // the text is set.
        CharSequence it = (String) obj;
        switch (variant) {
            case 0:
                this.button.setText(it);
                return Unit.INSTANCE;
            case 1:
                this.button.setText(it);
                return Unit.INSTANCE;
            default:
                this.button.setText(it);
                return Unit.INSTANCE;
        }
    }
}
