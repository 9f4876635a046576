/*
 * Edit field that takes Back before the input method does. On Back it hides the soft keyboard for
 * its own window token and focuses the first focusable view in focusLayout. The key is consumed
 * even when no such view exists. Every other key gets the default EditText handling.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

/**
 * EditText that, on Back, hides the keyboard and moves focus to the first focusable view of the given layout.
 */
public class BackAwareEditText extends EditText {
    public final MainActivity activity;
    public final InputMethodManager inputMethodManager;
    public final LinearLayout focusLayout;

    public BackAwareEditText(MainActivity mainActivity, InputMethodManager inputMethodManager, LinearLayout linearLayout) {
        super(mainActivity);
        this.activity = mainActivity;
        this.inputMethodManager = inputMethodManager;
        this.focusLayout = linearLayout;
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // Key code 4 is Back; every other key keeps the default pre-IME handling.
        if (keyCode != 4) {
            return super.onKeyPreIme(keyCode, keyEvent);
        }
        this.inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        View first = MainActivity.firstFocusable(this.focusLayout);
        if (first != null) {
            first.requestFocus();
        }
        // Returning true consumes Back even when nothing could take focus, so Back is not passed
        // on from this field.
        return true;
    }
}
