/*
 * Serves as a one-argument callback for two unrelated search-screen jobs, with the constructor
 * used deciding kind. Kind 0 receives a query string and passes a new SearchChannelsCoroutine to
 * BuildersKt.launch along with the activity's scope; kind 1 receives a filter index, stores it on the
 * activity and rebuilds the chip and row layouts.
 */
package app.pelrobex.ui;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import android.widget.EditText;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.io.Serializable;

public final class SearchQueryHandler implements Function1 {
    public final int kind;
    public final MainActivity activity;
    /**
     * Holds an EditText for kind 0 and a Ref.ObjectRef for kind 1; invoke casts it according to kind, so
     * the field's type must match the constructor that set kind.
     */
    public final Object input;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    /**
     * Holds a String for kind 0 and a Ref.ObjectRef for kind 1, and is cast by kind in the same way as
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

    public SearchQueryHandler(MainActivity mainActivity, Ref.ObjectRef chipsRef, LinearLayout leftLayout, LinearLayout rightLayout, Ref.ObjectRef rowsRef) {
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
                Intrinsics.checkNotNullParameter(query, "q");
                MainActivity mainActivity = this.activity;
                CoroutineScope scope = mainActivity.scope;
                LinearLayout leftLayout = this.leftLayout;
                LinearLayout rightLayout = this.rightLayout;
                // The stored string, the query, the EditText and both layouts all go to the
                // coroutine; this branch updates no view itself.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchChannelsCoroutine((String) this.value, mainActivity, query, (EditText) this.input, leftLayout, rightLayout, null));
                return Unit.INSTANCE;
            }
            default: {
                // p1 is unboxed, so kind 1 must be called with a non-null Integer.
                int intValue = (Integer) p1;
                MainActivity mainActivity = this.activity;
                // filterIndex is written first, so both rebinds run after the activity already
                // holds the new index.
                mainActivity.filterIndex = intValue;
                MainActivity.bindChips((Ref.ObjectRef) this.value, this.leftLayout, 0);
                LinearLayout rightLayout = this.rightLayout;
                MainActivity.bindRows((Ref.ObjectRef) this.input, rightLayout, mainActivity);
                return Unit.INSTANCE;
            }
        }
    }
}
