/*
 * Reacts once text has changed; kind chooses one of three jobs. Kind 0 stores the query in the
 * state's field element and reapplies the filters to a layout. Kind 1 delays a search so it runs only
 * after typing pauses. Kind 2 passes the query to a callback held in the state, but only while its
 * tile is the active one. The other two TextWatcher methods do nothing.
 */
package app.pelrobex.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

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
     * The field element of this holder has a different job for each kind: the query string for kind 0,
     * the pending search runnable for kind 1, and the callback for kind 2.
     */
    public final Ref.ObjectRef state;
    public final KeyEvent.Callback host;
    public final Object target;

    public InputTextWatcher(Ref.ObjectRef state, LinearLayout linearLayout, MainActivity mainActivity) {
        this.kind = 0;
        this.state = state;
        this.target = linearLayout;
        this.host = mainActivity;
    }

    public InputTextWatcher(Ref.ObjectRef state, MainActivity mainActivity, SearchQueryHandler searchQueryHandler) {
        this.kind = 1;
        this.state = state;
        this.host = mainActivity;
        this.target = searchQueryHandler;
    }

    public InputTextWatcher(MultiviewActivity multiviewActivity, FrameLayout frameLayout, Ref.ObjectRef state) {
        this.kind = 2;
        this.target = multiviewActivity;
        this.host = frameLayout;
        this.state = state;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        if (this.kind == 0) {
            Ref.ObjectRef queryRef = this.state;
            // A null Editable becomes an empty query, so filtering still runs and uses no text.
            String trimmed = s != null ? StringsKt.trim(s.toString()).toString() : "";
            queryRef.element = trimmed;
            MainActivity.applyFilters(queryRef, (LinearLayout) this.target, (MainActivity) this.host);
            return;
        }

        if (this.kind == 1) {
            MainActivity mainActivity = (MainActivity) this.host;
            // Cancels the search posted by the previous change. Typing "a" then "b" within 350 ms
            // posts "a", cancels it and posts "ab", so only "ab" runs.
            Runnable runnable = (Runnable) this.state.element;
            if (runnable != null) {
                mainActivity.handler.removeCallbacks(runnable);
            }
            Ref.ObjectRef pendingRef = this.state;
            String query = s != null ? StringsKt.trim(s.toString()).toString() : "";
            // Debounces the search until typing pauses.
            ErrorReporter errorReporter = new ErrorReporter(query, (MainActivity) this.host, (SearchQueryHandler) this.target, 7);
            // The runnable is stored before posting so the next change can find and cancel it.
            pendingRef.element = errorReporter;
            ((MainActivity) this.host).handler.postDelayed(errorReporter, 350L);
            return;
        }

        MultiviewActivity multiviewActivity = (MultiviewActivity) this.target;
        // Compares by identity, so only the watcher whose tile is the active tile passes text on;
        // a null callback drops the change.
        if (multiviewActivity.activeTile == ((FrameLayout) this.host)) {
            Function1 callback = (Function1) this.state.element;
            if (callback != null) {
                String query = s != null ? StringsKt.trim(s.toString()).toString() : "";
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
