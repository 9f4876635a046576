/*
 * The search field as the search screens hand it around: a BackAwareEditText (Back hides the
 * keyboard and focuses the first focusable view of focusLayout) that the search tabs, the keyboard
 * focus listener and the result rows link focus to. Build the search field as a FocusTarget so it
 * can go wherever either name is expected.
 */
package app.pelrobex.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

public final class FocusTarget extends BackAwareEditText {
    public FocusTarget(MainActivity activity, InputMethodManager inputMethodManager, LinearLayout focusLayout) {
        super(activity, inputMethodManager, focusLayout);
    }
}
