/*
 * Handles every editor action on the search field the same way: it hides the keyboard and clears
 * focus, ignoring the action id and the key event.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.pelrobex.MainActivity;

public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;
    public final EditText searchField;

    public SearchSubmitListener(MainActivity mainActivity, EditText editText) {
        this.activity = mainActivity;
        this.searchField = editText;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView it, int i, KeyEvent event) {
        this.activity.hideKeyboard();
        this.searchField.clearFocus();
        // Returning true marks the action as handled, so the editor's default handling for it does
        // not run.
        return true;
    }
}
