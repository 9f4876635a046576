/*
 * Records the latest non-negative index as lastRowIndex. In horizontal mode it calls onEmpty once
 * the index comes within 8 of the end of the adapter's list, for example at index 22 or later when
 * the list holds 30 items. It fires again on every qualifying call, and does nothing when onEmpty
 * is null.
 */
package app.pelrobex.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import kotlin.jvm.functions.Function0;

public final class LoadMoreScrollListener extends OnChildViewHolderSelectedListener {
    public final GridRowView adapterHolder;

    public LoadMoreScrollListener(GridRowView gridRowView) {
        this.adapterHolder = gridRowView;
    }

    @Override
    public final void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder child, int i, int subposition) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        GridRowView gridRowView = this.adapterHolder;
        // A negative index is not recorded but is still compared; with a list of 5 the threshold
        // is -3, so index -1 triggers onEmpty.
        if (i >= 0) {
            gridRowView.lastRowIndex = i;
        }
        if (gridRowView.useHorizontal) {
            Function0 valueSupplier = gridRowView.onEmpty;
            if (valueSupplier == null) {
                return;
            }
            if (i >= ((ArrayList) gridRowView.adapter.b).size() - 8) {
                valueSupplier.invoke();
            }
        }
    }
}
