/*
 * A single Runnable that does one of several main-screen jobs, chosen by kind. Kind 0 builds home
 * rows from the activity's rows JSON, kind 1 scrolls the enclosing ScrollView to the top, and kind
 * 2 and any other value refresh the layout through refreshRow. Kind 3 gives the layout's first
 * child focus when nothing better holds it. Kind 0 shares state with MainActivity through
 * rowTiles, keyed by row label, so running it again adds only rows whose label has not been added
 * yet.
 */
package app.pelrobex.ui;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RowTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final LinearLayout layout;

    public RowTask(MainActivity activity, LinearLayout layout, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                LinearLayout layout = this.layout;
                Iterator slots;
                try {
                    // No JSON means there is nothing to build, so the task ends quietly.
                    String json = activity.readRowsJson();
                    if (json == null) {
                        return;
                    }

                    JSONArray array = new JSONArray(json);
                    IntRange range = RangesKt.until(0, array.length());
                    ArrayList objects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                    Iterator indices = range.iterator();
                    while (((IntProgressionIterator) indices).hasNext()) {
                        objects.add(array.getJSONObject(((IntProgressionIterator) indices).nextInt()));
                    }

                    // Rows are added in the order SortComparator(9) gives, not in the order of the
                    // JSON array.
                    slots = CollectionsKt.sortedWith(objects, new SortComparator(9)).iterator();
                } catch (Throwable err) {
                    ResultKt.createFailure(err);
                    return;
                }

                while (true) {
                    try {
                        if (!slots.hasNext()) {
                            return;
                        }

                        JSONObject slot = (JSONObject) slots.next();
                        String label = slot.getString("label");
                        HashMap rowTiles = activity.rowTiles;
                        // A label already in rowTiles was built by an earlier run, so it is
                        // skipped; this keeps repeated runs from duplicating rows.
                        if (rowTiles.containsKey(label)) {
                            continue;
                        }

                        JSONArray items = slot.getJSONArray("items");
                        IntRange itemRange = RangesKt.until(0, items.length());
                        ArrayList parsed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemRange, 10));
                        Iterator itemIndices = itemRange.iterator();

                        while (((IntProgressionIterator) itemIndices).hasNext()) {
                            JSONObject o = items.getJSONObject(((IntProgressionIterator) itemIndices).nextInt());
                            Intrinsics.checkNotNullExpressionValue(o, "getJSONObject(...)");
                            String id = o.optString("id");
                            Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
                            // A missing type falls back to "movie"; org.json's optString returns
                            // an empty string for a missing id, name, poster or description.
                            String type = o.optString("type", "movie");
                            Intrinsics.checkNotNullExpressionValue(type, "optString(...)");
                            String name = o.optString("name");
                            Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                            String it = o.optString("poster");
                            // poster and description become null when StringsKt.isBlank holds for them, so
                            // later code sees null instead of the raw text.
                            String poster = StringsKt.isBlank(it) ? null : it;
                            String description = o.optString("description");
                            String desc = StringsKt.isBlank(description) ? null : description;
                            parsed.add(new MediaItem3(id, type, name, poster, desc));
                        }

                        ArrayList valid = new ArrayList<>();
                        for (Object element : parsed) {
                            // Items whose id satisfies StringsKt.isBlank are dropped. A row left with no
                            // items is neither added nor recorded, so a later run tries it again.
                            if (!StringsKt.isBlank(((MediaItem3) element).id)) {
                                valid.add(element);
                            }
                        }

                        if (!valid.isEmpty()) {
                            // The child count is taken before addRow so that the span up to the
                            // new count can be read back. For example, 6 children before and 9
                            // after gives indices 6, 7 and 8.
                            int childCount = layout.getChildCount();
                            MainActivity.addRow(activity, layout, label, valid, false, null, 24);
                            // remember the views the new row added to the layout
                            IntRange addedRange = RangesKt.until(childCount, layout.getChildCount());
                            ArrayList added = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(addedRange, 10));
                            Iterator addedIndices = addedRange.iterator();

                            while (((IntProgressionIterator) addedIndices).hasNext()) {
                                added.add(layout.getChildAt(((IntProgressionIterator) addedIndices).nextInt()));
                            }

                            // Storing the views under the label is what later runs check to skip
                            // this row.
                            rowTiles.put(label, added);
                        }
                    } catch (Throwable err) {
                        ResultKt.createFailure(err);
                        continue;
                    }
                }
            }

            case 1: {
                MainActivity activity = this.activity;
                LinearLayout layout = this.layout;

                try {
                    // With no ScrollView there is nothing to scroll; errors go to ResultKt.createFailure instead
                    // of leaving run.
                    ScrollView scrollView = MainActivity.findScrollView(layout);
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                } catch (Throwable err) {
                    ResultKt.createFailure(err);
                }
                return;
            }

            case 2: {
                this.activity.refreshRow(this.layout);
                return;
            }

            case 3: {
                MainActivity activity = this.activity;
                // In TV mode a saved focus is left alone. Outside TV mode any focused view is left
                // alone. Otherwise the first child takes focus.
                if (activity.isTvMode() && activity.hasSavedFocus()) {
                    return;
                }

                if (activity.getCurrentFocus() != null && !activity.isTvMode()) {
                    return;
                }

                View firstChild = this.layout.getChildAt(0);
                // An empty layout yields no child, so nothing is focused.
                if (firstChild != null) {
                    firstChild.requestFocus();
                }

                return;
            }

            default: {
                this.activity.refreshRow(this.layout);
                return;
            }
        }
    }
}
