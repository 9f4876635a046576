/*
 * Click handler for one catalog-type option. When the option's type differs from the activity's
 * current type, it stores the new type, goes back to catalog entry 0 and clears the genre. It then
 * runs the paint callback and reloads the grid row with the shared state, page index and label.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.TextView;

import app.pelrobex.MainActivity;

/**
 * Switches the catalog type, resets the catalog and genre selection, and reloads the grid.
 */
public final class TypeSelectListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * option.a holds the type string that is compared with catalogType and then stored as it.
     */
    public final w1.e_2 option;
    public final J1.q_2 paintRef;
    public final J1.q_2 stateRef;
    public final J1.o_2 pageIndex;
    public final GridRowView gridRow;
    public final TextView label;

    public TypeSelectListener(MainActivity mainActivity, w1.e_2 option, J1.q_2 paintRef, J1.q_2 stateRef, J1.o_2 pageIndex, GridRowView gridRow, TextView label) {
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
        if (!J1.j_2.a(mainActivity.catalogType, this.option.a)) {
            mainActivity.catalogType = (String) this.option.a;
            mainActivity.catalogIndex = 0;
            mainActivity.genre = null;
            Object obj = this.paintRef.a;
            if (obj != null) {
                ((I1.a_2) obj).a();
                MainActivity.reloadGrid(this.stateRef, this.pageIndex, this.gridRow, this.label, mainActivity);
                return;
            }
            J1.j_2.i("paint");
            throw null;
        }
    }
}
