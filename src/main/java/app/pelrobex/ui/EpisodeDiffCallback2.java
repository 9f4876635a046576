/*
 * Diff callback that compares a saved list of a board row's old titles with the new BoardRow
 * state. areItemsTheSame matches items by titleId alone. areContentsTheSame also requires Intrinsics.areEqual on the two items and unchanged
 * per-title data, all looked up by titleId in oldState and newState: cwPct, the newEps count, and
 * membership in inList, done and theaters. Old positions index oldItems, not oldState.items, so
 * oldItems must hold the list as it was before the update.
 */
package app.pelrobex.ui;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Map;

public final class EpisodeDiffCallback2 extends DiffUtil.Callback {

    public final ArrayList oldItems;

    public final BoardRow newState;

    public final BoardRow oldState;

    public EpisodeDiffCallback2(ArrayList oldItems, BoardRow newState, BoardRow oldState) {
        this.oldItems = oldItems;
        this.newState = newState;
        this.oldState = oldState;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i4) {
        // The checks run in order and stop at the first difference, which leaves same false.
        boolean same = false;
        if (Intrinsics.areEqual(this.oldItems.get(i), this.newState.items.get(i4))) {
            String str = ((Title) this.newState.items.get(i4)).titleId;
            if (Intrinsics.areEqual(this.oldState.cwPct.get(str), this.newState.cwPct.get(str))) {
                Map map3 = this.oldState.newEps;
                Integer num;
                // A null newEps map or a missing entry counts as 0, so an absent count and a count
                // of 0 compare as equal.
                int intValue = (map3 == null || (num = (Integer) map3.get(str)) == null) ? 0 : num.intValue();
                Map map4 = this.newState.newEps;
                Integer num2;
                if (intValue == ((map4 == null || (num2 = (Integer) map4.get(str)) == null) ? 0 : num2.intValue())) {
                    boolean contains = this.oldState.inList.contains(str);
                    if (contains == this.newState.inList.contains(str)) {
                        boolean contains2 = this.oldState.done.contains(str);
                        if (contains2 == this.newState.done.contains(str)) {
                            boolean contains3 = this.oldState.theaters.contains(str);
                            if (contains3 == this.newState.theaters.contains(str)) {
                                same = true;
                            }
                        }
                    }
                }
            }
        }
        return same;
    }

    @Override
    public final boolean areItemsTheSame(int i, int i4) {
        // Because identity is titleId alone, a title whose badges change still matches here and is
        // rejected only by areContentsTheSame.
        return Intrinsics.areEqual(((Title) this.oldItems.get(i)).titleId, ((Title) this.newState.items.get(i4)).titleId);
    }

    @Override
    public final int getNewListSize() {
        // getNewListSize counts new items and getOldListSize counts old items; throughout, i indexes oldItems and i4 indexes
        // newState.items.
        return this.newState.items.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }
}
