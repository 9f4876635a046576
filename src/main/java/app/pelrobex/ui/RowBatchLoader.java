/*
 * Scroll callback for a horizontal row that appends title cards lazily, in batches of at most 20.
 * nextIndex is shared state counting how many items are already shown. Each call that crosses the
 * threshold adds the next slice, advances nextIndex, and then runs linkFocus and refreshFocus on
 * the row. The maps and sets are passed to every new card unchanged.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;

public final class RowBatchLoader implements Function2 {
    public final IntRef nextIndex;
    public final List items;
    public final LinearLayout rowContainer;
    public final MainActivity activity;
    public final boolean listMode;
    public final Map cwPct;
    public final HashSet inList;
    public final Set done;

    public RowBatchLoader(IntRef nextIndex, List items, LinearLayout rowContainer, MainActivity activity, boolean listMode, Map cwPct, HashSet inList, HashSet done) {
        this.nextIndex = nextIndex;
        this.items = items;
        this.rowContainer = rowContainer;
        this.activity = activity;
        this.listMode = listMode;
        this.cwPct = cwPct;
        this.inList = inList;
        this.done = done;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scrollX, Object hsv) {
        int scroll = (Integer) scrollX;
        View view = (HorizontalScrollView) hsv;
        // Once every item has been added, later scroll events do nothing.
        if (this.nextIndex.element < this.items.size()) {
            // Append the next batch once the visible area nears the end of the row.
            if (view.getWidth() + scroll > this.rowContainer.getWidth() - this.activity.dp(600)) {
                // Fires when the visible right edge passes the container width minus 600 dp. For
                // example, a width of 1000 with scroll 3000 against a container of 4500 and
                // dp(600) = 1650 gives 4000 > 2850, so a batch is loaded.
                View lastCard = MainActivity.findFocusTarget(this.rowContainer.getChildAt(this.rowContainer.getChildCount() - 1));
                if (lastCard != null) {
                    // The last existing card's explicit right focus target is cleared before new
                    // cards follow it, and linkFocus runs afterwards over the longer row.
                    lastCard.setNextFocusRightId(View.NO_ID);
                }
                int start = this.nextIndex.element;
                // The slice end is capped at the list size: with 45 items and nextIndex 40, it
                // takes items 40 to 44 and moves nextIndex to 45.
                List batch = this.items.subList(start, Math.min(start + 20, this.items.size()));
                this.nextIndex.element = batch.size() + this.nextIndex.element;
                for (Title title : (List<Title>) batch) {
                    HashSet done = (HashSet) this.done;
                    // done is cast back to HashSet for createTitleCard; the constructor only ever
                    // receives a HashSet, so the cast holds.
                    this.rowContainer.addView(MainActivity.createTitleCard(this.activity, this.listMode, this.cwPct, this.inList, done, title, false));
                }
                this.activity.linkFocus(this.rowContainer);
                this.activity.refreshFocus();
            }
        }
        return Unit.INSTANCE;
    }
}
