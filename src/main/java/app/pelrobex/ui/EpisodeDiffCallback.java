/*
 * Tells DiffUtil how the episode list changed between two snapshots, each made of Title rows plus
 * a per-title TileState map. Rows are matched by titleId. A matched row counts as unchanged only
 * when the Title objects are equal and the states looked up by titleId are equal too, so a
 * state-only change still triggers a rebind.
 */
package app.pelrobex.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * DiffUtil callback for the episode rows. Identity is the title id; a row's contents
 * match when both its item and its TileState are equal.
 */
public final class EpisodeDiffCallback extends DiffUtil.Callback {
    public final ArrayList oldItems;
    public final List newItems;
    public final Map oldStates;
    public final Map newStates;

    public EpisodeDiffCallback(final ArrayList oldItems, final List newItems, final Map oldStates, final Map newStates) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.oldStates = oldStates;
        this.newStates = newStates;
    }

    @Override
    public final int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public final boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Comparing the items first skips both map lookups when the rows already differ.
        if (Intrinsics.areEqual(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition))) {
            // A title with no entry in the state map is compared as a default TileState, so a
            // missing entry and one equal to that default count as unchanged.
            TileState oldState = (TileState)this.oldStates.get(((Title)this.oldItems.get(oldItemPosition)).titleId);
            if (oldState == null) {
                oldState = new TileState(0, false, false, false, 63);
            }
            TileState newState = (TileState)this.newStates.get(((Title)this.newItems.get(newItemPosition)).titleId);
            if (newState == null) {
                newState = new TileState(0, false, false, false, 63);
            }
            if (oldState.equals(newState)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Intrinsics.areEqual treats two nulls as equal, so two rows whose titleId is null count
        // as the same item.
        return Intrinsics.areEqual(((Title)this.oldItems.get(oldItemPosition)).titleId, ((Title)this.newItems.get(newItemPosition)).titleId);
    }
}
