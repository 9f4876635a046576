/*
 * Action behind the browse filter chips: mode 0 opens the catalog picker, mode 1 opens the genre
 * picker, and mode 2 applies the text in the search field. The pickers get callbacks that carry
 * the same scheduleSearchT holder, chip layouts and query holder, so a selection can update the
 * browse view afterwards. Every mode returns Unit.INSTANCE.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class FilterPickerAction implements Function0 {

    public final int mode;
    public final MainActivity activity;
    public final Ref.ObjectRef scheduleSearchT;
    public final LinearLayout chipScroller;
    public final LinearLayout chipRow;
    /**
     * Holds a Ref.ObjectRef in modes 0 and 1 and a BackAwareEditText in mode 2; each case casts it back.
     */
    public final Object query;

    public FilterPickerAction(int mode, Ref.ObjectRef scheduleSearchT, Ref.ObjectRef query, LinearLayout chipScroller, LinearLayout chipRow, MainActivity activity) {

        this.mode = mode;
        this.activity = activity;
        this.scheduleSearchT = scheduleSearchT;
        this.chipScroller = chipScroller;
        this.chipRow = chipRow;
        this.query = query;
    }

    /**
     * The search-field form, whose mode is always 2.
     */
    public FilterPickerAction(BackAwareEditText query, LinearLayout chipScroller, LinearLayout chipRow, MainActivity activity, Ref.ObjectRef scheduleSearchT) {

        this.mode = 2;
        this.query = query;
        this.chipScroller = chipScroller;
        this.chipRow = chipRow;
        this.activity = activity;
        this.scheduleSearchT = scheduleSearchT;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                ArrayList catalogs = MainActivity.getCatalogs(activity);
                // The picker entries are the catalog names in catalog order, so catalogIndex lines
                // up with the list shown.
                ArrayList names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(catalogs, 10));
                for (GenreEntry it : (ArrayList<GenreEntry>) catalogs) {
                    names.add(it.name);
                }

                int currentIdx = activity.catalogIndex;
                activity.showPicker("Catalog", names, currentIdx, null, new SearchQueryHandler(activity, this.scheduleSearchT, this.chipScroller, this.chipRow, (Ref.ObjectRef) this.query));
                return Unit.INSTANCE;
            }
            case 1: {
                MainActivity activity = this.activity;
                // A catalogType of "movie" selects the movie genres, and any other value gets the
                // series genres.
                List genres = Intrinsics.areEqual(activity.catalogType, "movie") ? JsonUtils.movieGenres : JsonUtils.seriesGenres;

                ArrayList options = (ArrayList) CollectionsKt.plus(CollectionsKt.listOf("All genres"), genres);
                String current = activity.selectedGenre;
                // No selected genre is treated as "All genres".
                if(current == null) {
                    current = "All genres";
                }

                int found = options.indexOf(current);
                int pick;
                // A genre that isn't among the options falls back to index 0.
                if (found >= 0) {
                    pick = found;
                } else {
                    pick = 0;
                }

                activity.showPicker("Genre", options, pick, null, new SelectionCallback(activity, genres, this.scheduleSearchT, this.chipScroller, this.chipRow, (Ref.ObjectRef) this.query, 1));
                return Unit.INSTANCE;
            }
            default:
                // Passes the field, the chip layouts, the activity and the schedule holder to
                // applySearch.
                MainActivity.applySearch((BackAwareEditText) this.query, this.chipScroller, this.chipRow, this.activity, this.scheduleSearchT);

                return Unit.INSTANCE;
        }
    }
}
