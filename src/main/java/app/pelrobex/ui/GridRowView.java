/*
 * Wraps one leanback grid and its PanelState adapter. The grid is a single horizontal row when
 * largePoster is set, otherwise a VerticalGridView with columnCount columns. The callbacks passed
 * in are kept on this object, which the adapter and the listeners receive. Row changes go through
 * updateRows, which diffs old contents against new and then posts a selection task. selectPosition
 * moves the selection and posts a retrying focus task.
 */
package app.pelrobex.ui;

import android.content.Context;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GridRowView {

    /**
     * Static, so every grid built here draws its recycled item views from this one pool.
     */
    public static final RecyclerView.RecycledViewPool sharedPool;
    public int lastRowIndex;
    public final Context ctx;
    public final boolean isPosterGrid;
    public final int columnCount;
    public final boolean largePoster;
    public final Function1 onSelect;
    public final Function2 onClick;
    public final Function1 onFocus;
    public final Function2 onEndReached;
    public final Function0 onFastScroll;
    public final Function0 onLoadMore;
    public final Function0 onRetry;
    public final PanelState adapter;
    public final BaseGridView gridView;
    /*
     * The names the grid's listeners read, each the same value as a constructor argument:
     * useHorizontal = largePoster (single horizontal row); onItemClick = onClick, run with
     * (Title, cell index) on a click; onItemSelected = onEndReached, run with (Title, card view)
     * when a card gains focus; onFocusItem = onFocus, run with the Title on a long press; onEmpty
     * = onLoadMore, run when the selection nears the end of a horizontal row; onScrollEnd =
     * onFastScroll, run (returning Boolean) on D-pad left at the first column, as onRetry is on
     * D-pad up at the first row; focusTarget = gridView.
     */
    public final boolean useHorizontal;
    public final Function2 onItemClick;
    public final Function2 onItemSelected;
    public final Function1 onFocusItem;
    public final Function0 onEmpty;
    public final Function0 onScrollEnd;
    public final BaseGridView focusTarget;

    static {
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 24);
        sharedPool = pool;
    }

    public GridRowView(Context ctx,
                       boolean isPosterGrid,
                       int columnCount,
                       boolean largePoster,
                       Function1 onSelect,
                       Function2 onClick,
                       Function1 onFocus,
                       Function2 onEndReached,
                       Function0 onFastScroll,
                       Function0 onLoadMore,
                       Function0 onRetry) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.ctx = ctx;
        this.isPosterGrid = isPosterGrid;
        this.columnCount = columnCount;
        this.largePoster = largePoster;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.onFocus = onFocus;
        this.onEndReached = onEndReached;
        this.onFastScroll = onFastScroll;
        this.onLoadMore = onLoadMore;
        this.onRetry = onRetry;
        this.useHorizontal = largePoster;
        this.onItemClick = onClick;
        this.onItemSelected = onEndReached;
        this.onFocusItem = onFocus;
        this.onEmpty = onLoadMore;
        this.onScrollEnd = onFastScroll;
        // Created before the view so it can be attached in either branch below.
        this.adapter = new PanelState(this);
        BaseGridView chipsRow;
        if (largePoster) {
            HorizontalGridView row = new HorizontalGridView(ctx);
            chipsRow = row;
            // A single row with a small item view cache of 2.
            row.setNumRows(1);
            chipsRow.setAdapter(this.adapter);
            chipsRow.setRecycledViewPool(sharedPool);
            chipsRow.setItemViewCacheSize(2);
            chipsRow.setClipChildren(false);
            chipsRow.setClipToPadding(false);
            // With clipping off, children drawn beyond their bounds (such as scaled focused items)
            // stay visible inside the padding.
            chipsRow.setPadding(this.dp(6), this.dp(8), this.dp(6), this.dp(12));
            chipsRow.setWindowAlignment(1);
            chipsRow.setWindowAlignmentOffset(this.dp(28));
            // A percent of -1 disables percentage alignment, so only the fixed offset positions
            // the selected item: 28 dp here, 0 in the grid branch.
            chipsRow.setWindowAlignmentOffsetPercent(-1.0F);
            chipsRow.setItemAlignmentOffset(0);
            chipsRow.setItemAlignmentOffsetPercent(0.0F);
            chipsRow.setFocusable(true);
            chipsRow.setBackgroundColor(0);
        } else {
            VerticalGridView grid = new VerticalGridView(ctx, null);
            grid.setNumColumns(columnCount);
            grid.setAdapter(this.adapter);
            grid.setRecycledViewPool(sharedPool);
            // Caches one row's worth of views, one per column.
            grid.setItemViewCacheSize(columnCount);
            grid.setClipChildren(false);
            grid.setClipToPadding(false);
            grid.setPadding(this.dp(10), dp(4), this.dp(26), this.dp(28));
            grid.setWindowAlignment(1);
            grid.setWindowAlignmentOffset(0);
            grid.setWindowAlignmentOffsetPercent(-1.0F);
            grid.setItemAlignmentOffset(0);
            grid.setItemAlignmentOffsetPercent(0.0F);
            grid.setFocusable(true);
            grid.setBackgroundColor(0);
            chipsRow = grid;
        }

        this.gridView = chipsRow;
        this.focusTarget = chipsRow;
        this.gridView.setOnChildViewHolderSelectedListener(new LoadMoreScrollListener(this));
        // The key-intercept listener is attached only to the multi-column grid.
        if (!largePoster) {
            this.gridView.setOnKeyInterceptListener(new MultiCallback(0, this));
        }

    }

    public final int dp(int v) {
        // Truncates toward zero. For example, at density 1.5, dp(7) is 10.5, which becomes 10.
        return (int) (v * ctx.getResources().getDisplayMetrics().density);
    }

    public final void selectPosition(int pos) {
        BaseGridView grid = this.gridView;

        // A failure in smooth selection is handed to ResultKt.createFailure instead of being propagated, and the
        // focus retry below is posted either way.
        try {
            grid.setSelectedPositionSmooth(pos);

        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        grid.post(new FocusRetryRunnable(this, pos, 8, 0));
    }

    public final void updateRows(List newList, Map newStates) {
        PanelState adapter = this.adapter;
        ArrayList items = (ArrayList) adapter.items;

        // The copy is taken before items is cleared below, because the diff callback must compare
        // against the old contents. adapter.items must be an ArrayList or the cast fails.
        ArrayList oldList = new ArrayList<>(items);
        Map oldStates = (Map) adapter.states;

        // The new states are installed before the diff is computed and dispatched, while the old
        // map is still passed to the callback for comparison.
        adapter.states = newStates;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new EpisodeDiffCallback(oldList, newList, oldStates, newStates));
        // The list is replaced in place before the diff result is applied to the adapter, so the
        // notifications describe the contents it now holds.
        items.clear();
        items.addAll(newList);
        diffResult.dispatchUpdatesTo(adapter);

        GridSelectionTask selectionTask = new GridSelectionTask(this, 0);
        // Posted to the view's queue, so it runs after this update returns and not in the middle
        // of it.
        this.gridView.post(selectionTask);
    }

    /** The name the paging action calls; same as updateRows. */
    public final void setItems(List newList, Map newStates) {
        updateRows(newList, newStates);
    }
}
