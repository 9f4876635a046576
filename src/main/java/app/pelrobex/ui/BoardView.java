/*
 * Builds a single-column leanback VerticalGridView backed by a ChannelRowAdapter, and keeps board
 * rows in a TreeMap keyed by slot. putRow inserts or replaces a row, removes any other slots that
 * hold the same non-blank label, and resubmits every row to the adapter in ascending slot order.
 * The callbacks and suppliers passed in are only stored here for the adapter and other users.
 * SHARED_POOL is built once in the static block and shared by every instance.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.graphics.Color;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BoardView {
    public static final RecyclerView.RecycledViewPool SHARED_POOL;
    public final Context context;
    public final boolean isTv;
    public final Function1 onRowLoad;
    public final Function2 onRowFocus;
    public final Function1 onRowClick;
    public final Function2 onRowLongClick;
    public final Function0 rowProvider;
    public final Function1 rowProvider2;
    public final int textColor;
    public final int rowHeight;
    public final ChannelRowAdapter adapter;
    public final HashMap scrollPositions;
    public final TreeMap rows;
    public final VerticalGridView gridView;
    /**
     * Names the row adapter and its listeners use: rowsBySlot is scrollPositions (saved grid
     * position by row title), noIndex the row title color, itemDecoration the shared item pool,
     * and focusTarget the vertical grid that takes focus.
     */
    public static final RecyclerView.RecycledViewPool itemDecoration;
    public final HashMap rowsBySlot;
    public final int noIndex;
    public final VerticalGridView focusTarget;
    /** rows (row by slot), under the name the banner poller reads. */
    public final TreeMap rowsByKey;

    static {
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 24);
        SHARED_POOL = pool;
        itemDecoration = pool;
    }

    public BoardView(Context context, boolean isTv, BoardItemAction onRowLoad, BoardPairAction onRowFocus, BoardItemAction onRowClick,
            BoardPairAction onRowLongClick, BoardAction rowProvider, BoardItemAction rowProvider2) {
        this.context = context;
        this.isTv = isTv;
        this.onRowLoad = onRowLoad;
        this.onRowFocus = onRowFocus;
        this.onRowClick = onRowClick;
        this.onRowLongClick = onRowLongClick;
        this.rowProvider = rowProvider;
        this.rowProvider2 = rowProvider2;
        Color.parseColor("#1B1830");
        // -1 is 0xFFFFFFFF, which is opaque white as an Android color int.
        this.textColor = -1;
        Settings settings = Settings.INSTANCE;
        Settings.init(context);
        dp(112);
        // Row height scales with screen density; for example, 168 at density 2.0 gives 336 pixels.
        this.rowHeight = dp(168);
        this.adapter = new ChannelRowAdapter(this);
        this.scrollPositions = new HashMap<>();
        this.rows = new TreeMap<>();
        this.rowsByKey = this.rows;
        VerticalGridView view = new VerticalGridView(context, null);
        view.setNumColumns(1);
        view.setAdapter(this.adapter);
        view.setItemViewCacheSize(2);
        view.setWindowAlignment(1);
        view.setWindowAlignmentOffset(0);
        view.setWindowAlignmentOffsetPercent(-1.0F);
        view.setItemAlignmentOffset(0);
        view.setItemAlignmentOffsetPercent(0.0F);
        view.setFocusable(true);
        // With clipping off, children can draw outside their own bounds and into the grid's
        // padding.
        view.setClipChildren(false);
        view.setClipToPadding(false);
        // The padding is in dp and converted per device: left 10, top 2, right 26 and bottom 28.
        view.setPadding(dp(10), dp(2), dp(26), dp(28));
        view.setBackgroundColor(0);
        this.gridView = view;
        this.rowsBySlot = this.scrollPositions;
        this.noIndex = this.textColor;
        this.focusTarget = view;
    }

    public final int dp(int value) {
        // Multiplies by display density and truncates toward zero; for example, 168 at density
        // 2.75 gives 462.0, so 462.
        return (int) (value * this.context.getResources().getDisplayMetrics().density);
    }

    public final void putRow(int slot, BoardRow row) {
        String label = row.label;
        boolean hasLabel = !StringsKt.isBlank(label);
        TreeMap rows = this.rows;
        if (hasLabel) {
            // Drop other slots that already show a row with the same label.
            Iterable keys = rows.keySet();
            // Matching keys are collected first and removed afterwards, so the keySet is never
            // changed while it is being iterated. For example, with rows {0:"Top", 2:"Top"},
            // putRow(5, "Top") removes 0 and 2 and leaves only slot 5.
            ArrayList duplicates = new ArrayList<>();
            for (Object key : keys) {
                Integer slotKey = (Integer) key;
                // The slot being written is skipped here because the put below replaces it anyway.
                if (slotKey == null || slotKey.intValue() != slot) {
                    BoardRow other = (BoardRow) rows.get(slotKey);
                    if (Intrinsics.areEqual(other != null ? other.label : null, label)) {
                        duplicates.add(key);
                    }
                }
            }
            for (Integer key : (ArrayList<Integer>) duplicates) {
                rows.remove(key);
            }
        }
        // A blank label skips the duplicate check, so several unlabelled rows can coexist in
        // different slots.
        rows.put(slot, row);
        // Copied in TreeMap order, so the adapter receives rows sorted by ascending slot.
        ArrayList values = new ArrayList<>(rows.values());
        this.adapter.submitRows(values);
    }
}
