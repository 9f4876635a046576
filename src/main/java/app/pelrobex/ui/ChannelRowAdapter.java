/*
 * Feeds the board's vertical list of rows, each either a banner wrapper or a titled horizontal
 * grid with its own inner adapter. New row lists arrive through submitItems and are diffed against
 * a snapshot of the old ones; binding refreshes the inner adapter's items the same way. Each
 * holder remembers which row id it shows, and the board's rowsBySlot map, keyed by row title and
 * written by RowScrollListener, restores each grid's selected position when a row is rebound.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Adapter for the top-level rows RecyclerView.
 *
 * Each position maps to a BoardRow – either a normal channel row or a banner row.
 * Banner rows are rendered as full-width FrameLayout wrappers.
 * Normal rows show a title above a horizontal grid of items.
 */
public final class ChannelRowAdapter extends RecyclerView.Adapter {
    public final BoardView this$0;
    /**
     * Backing list read by every position-based callback; only submitItems replaces its contents.
     */
    public final ArrayList items;



    public ChannelRowAdapter(BoardView owner) {
        this$0 = owner;
        this.items = new ArrayList<>();
        // Stable ids come from BoardRow.id, so two rows sharing an id would clash.
        setHasStableIds(true);
    }

    public final void submitItems(ArrayList rows) {
        // The snapshot is taken before items is cleared below, because the DiffCallback compares
        // these old rows with the new ones.
        final ArrayList list = new ArrayList<>(this.items);

        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffCallback(
                list,
                rows));

        // diff.dispatchUpdatesTo(this) runs only after this swap, with items already holding the new rows.
        this.items.clear();
        this.items.addAll(rows);
        diff.dispatchUpdatesTo(this);
    }

    /** The name BoardView.putRow calls; same as submitItems. */
    public final void submitRows(ArrayList rows) {
        submitItems(rows);
    }

    /** The name the banner poller calls; same as submitItems. */
    public final void submit(ArrayList rows) {
        submitItems(rows);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        BoardRow item = (BoardRow) this.items.get(position);
        return item.id;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 2 marks a banner row and 0 a normal row; onCreateViewHolder builds a different
        // layout for each.
        return ((BoardRow) this.items.get(position)).banner != null ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowHolder = (RowViewHolder) holder;
        Intrinsics.checkNotNullParameter(rowHolder, "holder");
        Object element = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(element, "get(...)");
        BoardRow item = (BoardRow) element;
        BoardView boardView = rowHolder.board;
        int slot = item.id;
        BannerData banner = item.banner;
        if (banner != null) {
            ViewGroup bannerContainer = rowHolder.bannerContainer;
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            Function1 rowLoader = boardView.onRowLoad;
            if (rowLoader != null) {
                View bannerView = (View) rowLoader.invoke(banner);
                if (bannerView != null && bannerContainer != null) {
                    bannerContainer.addView(bannerView);
                }
            }
        } else {
            // A holder rebound to a different row id scrolls its grid back to position 0.
            boolean resetScroll = rowHolder.selectedIndex != slot;
            // selectedIndex stays -1 for the rest of the bind, so RowScrollListener ignores any
            // state reported while the grid is refilled.
            rowHolder.selectedIndex = -1;
            TextView titleView = rowHolder.title;
            String row = item.title;
            if (titleView != null) {
                titleView.setText(row);
            }
            if (titleView != null) {
                // The title is hidden (8, View.GONE) when StringsKt.isBlank accepts it and shown (0,
                // View.VISIBLE) otherwise.
                titleView.setVisibility(StringsKt.isBlank(row) ? 8 : 0);
            }
            List rowState = item.items;
            PanelState channelsAdapter = rowHolder.innerAdapter;
            if (channelsAdapter != null) {
                ArrayList current = (ArrayList) channelsAdapter.items;
                ArrayList previous = new ArrayList(current);
                BoardRow previousRow = (BoardRow) channelsAdapter.currentRow;
                // currentRow is updated before the diff, and EpisodeDiffCallback2 gets a copy of
                // the old items plus the previous row, since the live list is cleared next.
                channelsAdapter.currentRow = item;
                DiffUtil.DiffResult innerDiff = DiffUtil.calculateDiff(new EpisodeDiffCallback2(previous, item, previousRow));
                current.clear();
                current.addAll(rowState);
                innerDiff.dispatchUpdatesTo(channelsAdapter);
            }

            BaseGridView indexMap = rowHolder.recycler;
            if (resetScroll && indexMap != null) {
                indexMap.scrollToPosition(0);
            }

            if (indexMap != null) {
                Integer savedPosition = (Integer) boardView.rowsBySlot.get(row);
                int selected = savedPosition != null ? savedPosition : 0;
                // lastIndex is floored at 0 so an empty row still gives bounds 0..0; e.g. a saved
                // position 7 in a 5-item row is passed with bounds 0..4.
                int lastIndex = rowState.size() - 1;
                if (lastIndex < 0) {
                    lastIndex = 0;
                }

                indexMap.setSelectedPosition(RangesKt.coerceIn(selected, 0, lastIndex));
            }

            rowHolder.selectedKey = row;
        }

        // Recording the row id on both paths lets the next bind detect a row change and re-enables
        // RowScrollListener.
        rowHolder.selectedIndex = slot;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        BoardView boardView = this$0;
        RowViewHolder holder;
        if (viewType == 2) {

            Context context = boardView.context;

            FrameLayout frameLayout = new FrameLayout(context);

            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(margin);

            frameLayout.setClipChildren(false);
            frameLayout.setClipToPadding(false);
            // The FrameLayout is both the item view and the banner container; title and grid are
            // null for banners.
            holder = new RowViewHolder(this$0, frameLayout, null, null, frameLayout);
            return holder;

        } else {

            Context context = this$0.context;

            TextView title = new TextView(context);
            util.StringUtils.applyTextStyle(title, this$0.noIndex, 16f, 1);

            title.setPadding(
                    this$0.dp(8),
                    this$0.dp(14),
                    0,
                    this$0.dp(6)
            );

            // Horizontal grid for the row's items.

            Context context1 = this$0.context;
            HorizontalGridView recyclerView = new HorizontalGridView(context1);
            recyclerView.setNumRows(1);
            recyclerView.setRecycledViewPool(BoardView.itemDecoration);
            recyclerView.setItemViewCacheSize(2);
            recyclerView.setClipChildren(false);
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(
                    this$0.dp(6),
                    this$0.dp(8),
                    this$0.dp(6),
                    this$0.dp(12)
            );

            // Height adds the grid's top and bottom padding (8 + 12 dp) to 12 dp, the row height
            // and 26 dp more on TV; e.g. at density 2 with rowHeight 200 and no TV: 24 + 200 + 16
            // + 24 = 264.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    this$0.dp(12)
                            + this$0.rowHeight
                            + (this$0.isTv ? this$0.dp(26) : 0)
                            + this$0.dp(8)
                            + this$0.dp(12)
            );
            recyclerView.setLayoutParams(lp);
            recyclerView.setWindowAlignment(1);
            recyclerView.setWindowAlignmentOffset(this$0.dp(28));
            recyclerView.setWindowAlignmentOffsetPercent(-1f);
            recyclerView.setItemAlignmentOffset(0);
            recyclerView.setItemAlignmentOffsetPercent(0f);

            LinearLayout frame = new LinearLayout(context1);
            frame.setOrientation(LinearLayout.VERTICAL);
            frame.setClipChildren(false);
            frame.setClipToPadding(false);

            ViewGroup.MarginLayoutParams marg = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);

            frame.setLayoutParams(marg);
            frame.addView(title);
            frame.addView(recyclerView);

            holder = new RowViewHolder(this$0, frame, title, recyclerView, null);
            return holder;

        }
    }
}
