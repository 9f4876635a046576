/*
 * Both branches act only on the stored button. The hide check reads the button's text when run()
 * executes, not at construction, so any text set in between decides the outcome.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.widget.Button;


/**
 * Runnable for a button: {@link #mode} 0 focuses it, any other mode hides it when its
 * text contains an up arrow.
 */
public final class ButtonTask implements Runnable {
    public final int mode;

    public final Button button;

    @Override // java.lang.Runnable
    public final void run() {

        switch (mode) {
            case 0:
                this.button.requestFocus();
                return;
            default:
                Button button = this.button;
                CharSequence text = button.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                if (StringsKt.contains(text, "⬆", false)) {
                    // 8 is View.GONE, so the hidden button also stops taking layout space.
                    button.setVisibility(8);
                    return;
                }
                return;
        }
    }

    public ButtonTask(Button button, int i) {

        this.mode = i;
        this.button = button;
    }
}
