/*
 * Key listener that consumes back key events and passes every other key on, whatever mode it was
 * built with.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.view.View;


public final class BackKeyListener implements View.OnKeyListener {
    public final int mode;

    public BackKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // All branches run the same test. Returning true marks the back press as handled so it
        // skips default handling, while false leaves other keys to normal processing.
        switch (mode) {
            case 0:
                {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            case 1:
                {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            case 2:
                {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            default:
                {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
        }
    }
}
