/*
 * Click handler for the search chips with two modes fixed by the constructor used. Kind 0 stores
 * the chosen key on the activity and runs every callback in the list; kind 1 advances the
 * activity's current sort to the next option and writes it on the sort chip. Both then reset the
 * panel's scroll position to 0, post a GridRowRunnable to its grid, and reload the results through
 * MainActivity.reloadGrid.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Applies a chip selection or cycles the sort order, then resets and reloads the results grid. */
public final class ChipClickListener2 implements android.view.View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    /**
     * Holds the chip key for kind 0 or the list of sort options for kind 1.
     */
    public final Object payload;
    /**
     * Holds the callback list for kind 0, and for kind 1 the holder object passed on to
     * reloadGrid.
     */
    public final Serializable chipList;
    public final GridRowView searchPanel;
    public final Ref.ObjectRef chipRef;
    public final TextView labelView;



    public ChipClickListener2(MainActivity activity, String sortKey, ArrayList paintPanels, GridRowView searchPanel, Ref.ObjectRef chipRef, TextView labelView) {
        this.kind= 0;
        this.activity = activity;
        this.payload = sortKey;
        this.chipList = paintPanels;
        this.searchPanel = searchPanel;
        this.chipRef = chipRef;
        this.labelView = labelView;

    }

    public ChipClickListener2(MainActivity activity, List sortOptionsStored, Ref.ObjectRef sortChip, GridRowView searchPanel, Ref.ObjectRef paintPanels, TextView labelView) {
        this.kind= 1;
        this.activity = activity;
        this.payload = sortOptionsStored;
        this.chipRef = sortChip;
        this.searchPanel = searchPanel;
        this.chipList = paintPanels;
        this.labelView = labelView;

    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                String sortKey = (String) this.payload;
                MainActivity mainActivity = this.activity;
                mainActivity.selectedKey = sortKey;
                Iterator iterator = ((ArrayList) this.chipList).iterator();
                while (iterator.hasNext()) {
                    ((Function0) iterator.next()).invoke();
                }
                GridRowView panel = this.searchPanel;
                panel.lastRowIndex = 0;
                GridSelectionTask scroll = new GridSelectionTask(panel, 1);
                panel.gridView.post(scroll);
                MainActivity.reloadGrid(this.chipRef, mainActivity, this.labelView, panel);
                break;
            }
            default: {
                MainActivity mainActivity = this.activity;
                String currentSort = mainActivity.currentSort;
                List options = (List) this.payload;
                // Cycling wraps: with options [A, B, C] and current C, 2 + 1 = 3 and 3 % 3 = 0
                // selects A; a current sort absent from the list gives -1 + 1 = 0, the first
                // option. An empty list fails with ArithmeticException.
                String next_sort = (String) options.get((options.indexOf(currentSort) + 1) % options.size());
                mainActivity.currentSort = next_sort;
                Object chip = this.chipRef.element;
                // An unset sort chip ends the click in an exception after currentSort has already
                // changed but before the label and grid update.
                if (chip == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sortChip");
                    throw null;
                }
                ((TextView) chip).setText("\u2195 " + next_sort);
                GridRowView panel = this.searchPanel;
                panel.lastRowIndex = 0;
                GridSelectionTask scroll = new GridSelectionTask(panel, 1);
                panel.gridView.post(scroll);
                MainActivity.reloadGrid((Ref.ObjectRef) this.chipList, this.activity, this.labelView, this.searchPanel);
                break;
            }
        }
    }
}
