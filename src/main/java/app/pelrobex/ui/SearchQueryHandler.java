/*
 * Serves as a one-argument callback for two unrelated search-screen jobs, with the constructor
 * used deciding kind. Kind 0 receives a query string and passes a new SearchChannelsCoroutine to
 * Q1.A_2.r along with the activity's scope; kind 1 receives a filter index, stores it on the
 * activity and rebuilds the chip and row layouts.
 */
package app.pelrobex.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.io.Serializable;

public final class SearchQueryHandler implements I1.l_2 {
    public final int kind;
    public final MainActivity activity;
    /**
     * Holds an EditText for kind 0 and a J1.q_2 for kind 1; invoke casts it according to kind, so
     * the field's type must match the constructor that set kind.
     */
    public final Object input;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    /**
     * Holds a String for kind 0 and a J1.q_2 for kind 1, and is cast by kind in the same way as
     * input.
     */
    public final Serializable value;

    public SearchQueryHandler(MainActivity mainActivity, String value, EditText editText, LinearLayout leftLayout, LinearLayout rightLayout) {
        this.kind = 0;
        this.activity = mainActivity;
        this.value = value;
        this.input = editText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    public SearchQueryHandler(MainActivity mainActivity, J1.q_2 chipsRef, LinearLayout leftLayout, LinearLayout rightLayout, J1.q_2 rowsRef) {
        this.kind = 1;
        this.activity = mainActivity;
        this.value = chipsRef;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.input = rowsRef;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                String query = (String) p1;
                boolean debugMode = MainActivity.debugMode;
                J1.j_2.e("q", query);
                MainActivity mainActivity = this.activity;
                U1.e_2 scope = mainActivity.scope;
                LinearLayout leftLayout = this.leftLayout;
                LinearLayout rightLayout = this.rightLayout;
                // The stored string, the query, the EditText and both layouts all go to the
                // coroutine; this branch updates no view itself.
                Q1.A_2.r(scope, null, new SearchChannelsCoroutine((String) this.value, mainActivity, query, (EditText) this.input, leftLayout, rightLayout, null), 3);
                return w1.j_2.c;
            }
            default: {
                // p1 is unboxed, so kind 1 must be called with a non-null Integer.
                int intValue = (Integer) p1;
                MainActivity mainActivity = this.activity;
                // filterIndex is written first, so both rebinds run after the activity already
                // holds the new index.
                mainActivity.filterIndex = intValue;
                MainActivity.bindChips((J1.q_2) this.value, this.leftLayout, 0);
                LinearLayout rightLayout = this.rightLayout;
                MainActivity.bindRows((J1.q_2) this.input, rightLayout, mainActivity);
                return w1.j_2.c;
            }
        }
    }
}
