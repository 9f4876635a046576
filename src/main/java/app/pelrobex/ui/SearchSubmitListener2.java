/*
 * Editor-action listener for the search field. Any IME action or Enter key event marks the search
 * as submitted on MainActivity and runs submitSearch with the field, the content and list layouts,
 * and the shared result ref. It then hides the soft keyboard.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import kotlin.jvm.internal.Ref;

public final class SearchSubmitListener2 implements TextView.OnEditorActionListener {
    public final MainActivity activity;
    public final BackAwareEditText container;
    public final InputMethodManager inputMethodManager;
    public final Ref.ObjectRef resultRef;
    public final LinearLayout contentLayout;
    public final LinearLayout listLayout;

    public SearchSubmitListener2(MainActivity mainActivity, InputMethodManager inputMethodManager, BackAwareEditText backAwareEditText, LinearLayout contentLayout, LinearLayout listLayout, Ref.ObjectRef ref) {
        this.activity = mainActivity;
        this.inputMethodManager = inputMethodManager;
        this.container = backAwareEditText;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
        this.resultRef = ref;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        MainActivity mainActivity = this.activity;
        // The flag is set before submitSearch runs, so anything it triggers already sees the
        // search as submitted.
        mainActivity.searchSubmitted = true;
        BackAwareEditText backAwareEditText = this.container;
        MainActivity.submitSearch(backAwareEditText, this.contentLayout, this.listLayout, mainActivity, this.resultRef);
        // The window token of the search field is used so the keyboard opened for it is the one
        // hidden.
        this.inputMethodManager.hideSoftInputFromWindow(backAwareEditText.getWindowToken(), 0);
        // Returning true consumes the action, so the IME's default handling, such as moving focus,
        // does not run.
        return true;
    }
}
