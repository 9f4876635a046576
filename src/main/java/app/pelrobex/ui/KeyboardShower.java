/*
 * Opens the soft keyboard for a BackAwareEditText in steps posted to that view. A kind 0 runner
 * requests focus, then posts two more runners that each ask the InputMethodManager to show input,
 * at 120 ms and 550 ms; kinds 1 and 2 do the same thing and differ only in when they run.
 */
package app.pelrobex.ui;

import android.view.inputmethod.InputMethodManager;


public final class KeyboardShower implements Runnable {
    public final int kind;
    public final InputMethodManager inputManager;
    public final BackAwareEditText view;

    public KeyboardShower(BackAwareEditText backAwareEditText, InputMethodManager inputMethodManager) {
        this.kind = 0;
        this.view = backAwareEditText;
        this.inputManager = inputMethodManager;
    }

    /**
     * Used for the delayed follow-up runners; any kind other than 0 or 1 behaves exactly like 2.
     */
    public KeyboardShower(InputMethodManager inputMethodManager, BackAwareEditText backAwareEditText, int kind) {
        this.kind = kind;
        this.inputManager = inputMethodManager;
        this.view = backAwareEditText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BackAwareEditText backAwareEditText = this.view;
                // Focus is requested before either keyboard request is posted, and both follow-ups
                // go through the same view so they run on its UI thread.
                backAwareEditText.requestFocus();
                InputMethodManager inputMethodManager = this.inputManager;
                backAwareEditText.postDelayed(new KeyboardShower(inputMethodManager, backAwareEditText, 1), 120L);
                backAwareEditText.postDelayed(new KeyboardShower(inputMethodManager, backAwareEditText, 2), 550L);
                return;
            case 1:
                // Flag 2 is InputMethodManager.SHOW_FORCED.
                this.inputManager.showSoftInput(this.view, 2);
                return;
            default:
                this.inputManager.showSoftInput(this.view, 2);
                return;
        }
    }
}
