/*
 * Click handler for one catalog-type option. When the option's type differs from the activity's
 * current type, it stores the new type, goes back to catalog entry 0 and clears the genre. It then
 * runs the paint callback and reloads the grid row with the shared state, page index and label.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Switches the catalog type, resets the catalog and genre selection, and reloads the grid.
 */
public final class TypeSelectListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * option.getFirst() holds the type string that is compared with catalogType and then stored as it.
     */
    public final Pair option;
    public final Ref.ObjectRef paintRef;
    public final Ref.ObjectRef stateRef;
    public final Ref.IntRef pageIndex;
    public final GridRowView gridRow;
    public final TextView label;

    public TypeSelectListener(MainActivity mainActivity, Pair option, Ref.ObjectRef paintRef, Ref.ObjectRef stateRef, Ref.IntRef pageIndex, GridRowView gridRow, TextView label) {
        this.activity = mainActivity;
        this.option = option;
        this.paintRef = paintRef;
        this.stateRef = stateRef;
        this.pageIndex = pageIndex;
        this.gridRow = gridRow;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // Clicking the type that is already selected changes nothing and triggers no reload.
        if (!Intrinsics.areEqual(mainActivity.catalogType, this.option.getFirst())) {
            mainActivity.catalogType = (String) this.option.getFirst();
            mainActivity.catalogIndex = 0;
            mainActivity.selectedGenre = null;
            Object obj = this.paintRef.element;
            if (obj != null) {
                ((Function0) obj).invoke();
                MainActivity.reloadGrid(this.stateRef, this.pageIndex, this.gridRow, this.label, mainActivity);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("paint");
            throw null;
        }
    }
}
