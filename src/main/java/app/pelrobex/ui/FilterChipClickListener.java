/*
 * Click handler for a catalog-type chip. Switching to a different type resets the catalog index
 * and the genre, repaints the chips, puts focus back on the chip at idx and refreshes the browse
 * content. Clicking the chip whose type is already active does nothing.
 */
package app.pelrobex.ui;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import android.view.View;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

public final class FilterChipClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Pair option;
    public final Ref.ObjectRef paint;
    public final LinearLayout chipScroller;
    public final int idx;
    public final LinearLayout chipRow;
    public final Ref.ObjectRef refreshBrowse;

    public FilterChipClickListener(MainActivity activity, Pair option, Ref.ObjectRef paint, LinearLayout chipScroller, int idx, LinearLayout chipRow, Ref.ObjectRef refreshBrowse) {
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
        if (!Intrinsics.areEqual(activity.catalogType, this.option.getFirst())) {
            // option.getFirst() must be a String, since it becomes catalogType.
            activity.catalogType = (String) this.option.getFirst();
            // The index and genre belong to the old type, so they are cleared before anything is
            // redrawn.
            activity.catalogIndex = 0;
            activity.selectedGenre = null;
            Object repaint = this.paint.element;
            if (repaint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paint");
                throw null;
            }
            ((Function0) repaint).invoke();
            LinearLayout scroller = this.chipScroller;

            // Posted rather than done now, so the focus request runs after the repaint call has
            // returned.
            scroller.post(new FocusRunnable(scroller, this.idx, 0));

            MainActivity.refreshBrowse(this.refreshBrowse, this.chipRow, activity);
        }
    }
}
