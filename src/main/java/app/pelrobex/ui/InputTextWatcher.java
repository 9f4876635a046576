/*
 * Reacts once text has changed; kind chooses one of three jobs. Kind 0 stores the query in the
 * state's field a and reapplies the filters to a layout. Kind 1 delays a search so it runs only
 * after typing pauses. Kind 2 passes the query to a callback held in the state, but only while its
 * tile is the active one. The other two TextWatcher methods do nothing.
 */
package app.pelrobex.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import app.pelrobex.MultiviewActivity;

public final class InputTextWatcher implements TextWatcher {
    // Selects which of the merged watchers this instance acts as.
    public final int kind;
    /**
     * The field a of this holder has a different job for each kind: the query string for kind 0,
     * the pending search runnable for kind 1, and the callback for kind 2.
     */
    public final J1.q_2 state;
    public final KeyEvent.Callback host;
    public final Object target;

    public InputTextWatcher(J1.q_2 state, LinearLayout linearLayout, MainActivity mainActivity) {
        this.kind = 0;
        this.state = state;
        this.target = linearLayout;
        this.host = mainActivity;
    }

    public InputTextWatcher(J1.q_2 state, MainActivity mainActivity, SearchQueryHandler searchQueryHandler) {
        this.kind = 1;
        this.state = state;
        this.host = mainActivity;
        this.target = searchQueryHandler;
    }

    public InputTextWatcher(MultiviewActivity multiviewActivity, FrameLayout frameLayout, J1.q_2 state) {
        this.kind = 2;
        this.target = multiviewActivity;
        this.host = frameLayout;
        this.state = state;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        if (this.kind == 0) {
            J1.q_2 queryRef = this.state;
            // A null Editable becomes an empty query, so filtering still runs and uses no text.
            String trimmed = s != null ? P1.l_2.B0(s.toString()).toString() : "";
            queryRef.a = trimmed;
            MainActivity.applyFilters(queryRef, (LinearLayout) this.target, (MainActivity) this.host);
            return;
        }

        if (this.kind == 1) {
            MainActivity mainActivity = (MainActivity) this.host;
            // Cancels the search posted by the previous change. Typing "a" then "b" within 350 ms
            // posts "a", cancels it and posts "ab", so only "ab" runs.
            Runnable runnable = (Runnable) this.state.a;
            if (runnable != null) {
                mainActivity.handler.removeCallbacks(runnable);
            }
            J1.q_2 pendingRef = this.state;
            String query = s != null ? P1.l_2.B0(s.toString()).toString() : "";
            // Debounces the search until typing pauses.
            ErrorReporter errorReporter = new ErrorReporter(query, (MainActivity) this.host, (SearchQueryHandler) this.target, 7);
            // The runnable is stored before posting so the next change can find and cancel it.
            pendingRef.a = errorReporter;
            ((MainActivity) this.host).handler.postDelayed(errorReporter, 350L);
            return;
        }

        MultiviewActivity multiviewActivity = (MultiviewActivity) this.target;
        // Compares by identity, so only the watcher whose tile is the active tile passes text on;
        // a null callback drops the change.
        if (multiviewActivity.activeTile == ((FrameLayout) this.host)) {
            I1.l_2 callback = (I1.l_2) this.state.a;
            if (callback != null) {
                String query = s != null ? P1.l_2.B0(s.toString()).toString() : "";
                callback.invoke(query);
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
