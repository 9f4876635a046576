/*
 * Click handler for a catalog-type chip. Switching to a different type resets the catalog index
 * and the genre, repaints the chips, puts focus back on the chip at idx and refreshes the browse
 * content. Clicking the chip whose type is already active does nothing.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

public final class FilterChipClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final w1.e_2 option;
    public final J1.q_2 paint;
    public final LinearLayout chipScroller;
    public final int idx;
    public final LinearLayout chipRow;
    public final J1.q_2 refreshBrowse;

    public FilterChipClickListener(MainActivity activity, w1.e_2 option, J1.q_2 paint, LinearLayout chipScroller, int idx, LinearLayout chipRow, J1.q_2 refreshBrowse) {
        this.activity = activity;
        this.option = option;
        this.paint = paint;
        this.chipScroller = chipScroller;
        this.idx = idx;
        this.chipRow = chipRow;
        this.refreshBrowse = refreshBrowse;
    }

    @Override
    public final void onClick(View it) {
        MainActivity activity = this.activity;
        if (!J1.j_2.a(activity.catalogType, this.option.a)) {
            // option.a must be a String, since it becomes catalogType.
            activity.catalogType = (String) this.option.a;
            // The index and genre belong to the old type, so they are cleared before anything is
            // redrawn.
            activity.catalogIndex = 0;
            activity.selectedGenre = null;
            Object repaint = this.paint.a;
            if (repaint == null) {
                J1.j_2.i("paint");
                throw null;
            }
            ((I1.a_2) repaint).a();
            LinearLayout scroller = this.chipScroller;

            // Posted rather than done now, so the focus request runs after the repaint call has
            // returned.
            scroller.post(new FocusRunnable(scroller, this.idx, 0));

            MainActivity.refreshBrowse(this.refreshBrowse, this.chipRow, activity);
        }
    }
}
