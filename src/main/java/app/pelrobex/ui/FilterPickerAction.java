/*
 * Action behind the browse filter chips: mode 0 opens the catalog picker, mode 1 opens the genre
 * picker, and mode 2 applies the text in the search field. The pickers get callbacks that carry
 * the same scheduleSearchT holder, chip layouts and query holder, so a selection can update the
 * browse view afterwards. Every mode returns w1.j_2.c.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class FilterPickerAction implements I1.a_2 {

    public final int mode;
    public final MainActivity activity;
    public final J1.q_2 scheduleSearchT;
    public final LinearLayout chipScroller;
    public final LinearLayout chipRow;
    /**
     * Holds a J1.q_2 in modes 0 and 1 and a BackAwareEditText in mode 2; each case casts it back.
     */
    public final Object query;

    public FilterPickerAction(int mode, J1.q_2 scheduleSearchT, J1.q_2 query, LinearLayout chipScroller, LinearLayout chipRow, MainActivity activity) {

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
    public FilterPickerAction(BackAwareEditText query, LinearLayout chipScroller, LinearLayout chipRow, MainActivity activity, J1.q_2 scheduleSearchT) {

        this.mode = 2;
        this.query = query;
        this.chipScroller = chipScroller;
        this.chipRow = chipRow;
        this.activity = activity;
        this.scheduleSearchT = scheduleSearchT;
    }

    @Override
    public final Object a() {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                ArrayList catalogs = MainActivity.getCatalogs(activity);
                // The picker entries are the catalog names in catalog order, so catalogIndex lines
                // up with the list shown.
                ArrayList names = new ArrayList<>(x1.j_2.N(catalogs, 10));
                for (GenreEntry it : (ArrayList<GenreEntry>) catalogs) {
                    names.add(it.name);
                }

                int currentIdx = activity.catalogIndex;
                activity.showPicker("Catalog", names, currentIdx, null, new SearchQueryHandler(activity, this.scheduleSearchT, this.chipScroller, this.chipRow, (J1.q_2) this.query));
                return w1.j_2.c;
            }
            case 1: {
                MainActivity activity = this.activity;
                // A catalogType of "movie" selects the movie genres, and any other value gets the
                // series genres.
                List genres = J1.j_2.a(activity.catalogType, "movie") ? JsonUtils.movieGenres : JsonUtils.seriesGenres;

                ArrayList options = x1.h_2.d0(android.support.v4.media.session.b_2.w("All genres"), genres);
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

                activity.showPicker("Genre", options, pick, null, new SelectionCallback(activity, genres, this.scheduleSearchT, this.chipScroller, this.chipRow, (J1.q_2) this.query, 1));
                return w1.j_2.c;
            }
            default:
                // Passes the field, the chip layouts, the activity and the schedule holder to
                // applySearch.
                MainActivity.applySearch((BackAwareEditText) this.query, this.chipScroller, this.chipRow, this.activity, this.scheduleSearchT);

                return w1.j_2.c;
        }
    }
}
