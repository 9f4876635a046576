/*
 * Shows one of two pickers for the grid row, chosen by kind. Kind 0 lists the labels of the
 * activity's catalog entries, with the current catalogIndex preselected. Any other kind lists the
 * genres for the current catalog type, with an "All genres" entry. The choice is handed to a
 * SelectionCallback or an OptionSelector, which receive the same shared references, page index,
 * grid row and label. invoke() returns Unit.INSTANCE in both cases.
 */
package app.pelrobex.ui;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Opens the catalog or genre picker for the grid row.
 */
public final class FilterListSupplier implements Function0 {
    public final int kind;
    public final Ref.ObjectRef paintRef;
    public final Ref.ObjectRef stateRef;
    public final Ref.IntRef pageIndex;
    public final GridRowView gridRow;
    public final TextView label;
    public final MainActivity activity;

    public FilterListSupplier(int i, Ref.IntRef pageIndex, Ref.ObjectRef paintRef, Ref.ObjectRef stateRef, GridRowView gridRow, TextView label, MainActivity mainActivity) {
        this.kind = i;
        this.activity = mainActivity;
        this.paintRef = paintRef;
        this.stateRef = stateRef;
        this.pageIndex = pageIndex;
        this.gridRow = gridRow;
        this.label = label;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                ArrayList entries = MainActivity.catalogEntries(mainActivity);
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
                Iterator it2 = entries.iterator();
                while (it2.hasNext()) {
                    // The picker shows only each Row's label, in the same order as catalogEntries,
                    // so a picked index matches the entry at that index.
                    arrayList.add(((Row) it2.next()).label);
                }
                mainActivity.showPicker("Catalog", arrayList, mainActivity.catalogIndex, (String) null, new SelectionCallback(mainActivity, this.paintRef, this.stateRef, this.pageIndex, this.gridRow, this.label));
                return Unit.INSTANCE;
            default:
                MainActivity mainActivity2 = this.activity;
                // Only the type "movie" picks the movie genres; any other type uses the series
                // genres.
                List list = Intrinsics.areEqual(mainActivity2.catalogType, "movie") ? JsonUtils.movieGenres : JsonUtils.seriesGenres;
                ArrayList options = (ArrayList) CollectionsKt.plus(CollectionsKt.listOf("All genres"), list);
                String str = mainActivity2.selectedGenre;
                // With no genre stored, the "All genres" entry is the one looked up for
                // preselection.
                if (str == null) {
                    str = "All genres";
                }
                int indexOf = options.indexOf(str);
                // A stored genre that is not among the options falls back to index 0 instead of
                // passing -1 to the picker.
                if (indexOf < 0) {
                    indexOf = 0;
                }
                // The OptionSelector receives the plain genre list, not the options with the extra
                // entry, along with kind 0.
                mainActivity2.showPicker("Genre", options, indexOf, (String) null, new OptionSelector(mainActivity2, list, this.paintRef, this.stateRef, this.pageIndex, this.gridRow, this.label, 0));
                return Unit.INSTANCE;
        }
    }
}
