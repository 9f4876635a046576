/*
 * Keeps the soft keyboard in step with one field's focus. On gaining focus it sets the activity
 * window's soft input mode and asks the input method manager to show the keyboard for the stored
 * view. On losing focus it switches the window to another mode and hides the keyboard through that
 * view's window token.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import app.pelrobex.MainActivity;

/** Shows the keyboard when a field takes focus and hides it when the field loses focus. */
public final class KeyboardFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final InputMethodManager inputMethod;
    public final FocusTarget view;

    public KeyboardFocusListener(MainActivity activity, InputMethodManager inputMethod, FocusTarget view) {
        this.activity = activity;
        this.inputMethod = inputMethod;
        this.view = view;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        MainActivity mainActivity = this.activity;
        InputMethodManager inputMethodManager = this.inputMethod;
        // The view stored at construction, not the one passed to the callback, is the one the
        // keyboard is shown for or hidden from.
        View view2 = this.view;
        Window window = mainActivity.getWindow();
        if (hasFocus) {
            window.setSoftInputMode(5);
            inputMethodManager.showSoftInput(view2, 2);
            return;
        }
        window.setSoftInputMode(2);
        inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
    }
}
