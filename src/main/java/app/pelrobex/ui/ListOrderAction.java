/*
 * Action run from the ordering and filter screens of MainActivity. Modes 0 and 1 swap an entry
 * with its upper or lower neighbour, apply the new order, redraw the list and scroll after layout.
 * Mode 2 opens a year picker whose choice goes to YearSelectCallback. The first constructor always
 * yields mode 2 with items as a Ref.ObjectRef. The second yields modes 0 or 1 with items as an ArrayList.
 * Each branch casts items accordingly.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListOrderAction implements Function0 {
    public final int mode;

    public final int index;
    public final MainActivity activity;
    public final Ref.ObjectRef selector;
    public final LinearLayout container;
    public final LinearLayout footer;
    /**
     * Held as Object because its type depends on which constructor built the action.
     */
    public final Object items;

    public ListOrderAction(int i, Ref.ObjectRef selector, Ref.ObjectRef items, LinearLayout container, LinearLayout footer, MainActivity activity) {
        this.mode = 2;
        this.index = i;
        this.activity = activity;
        this.selector = selector;
        this.container = container;
        this.footer = footer;
        this.items = items;
    }

    public ListOrderAction(ArrayList arrayList, int i, LinearLayout linearLayout, MainActivity mainActivity, Ref.ObjectRef mutableRef, LinearLayout linearLayout2, int i2) {
        this.mode = i2;
        this.items = arrayList;
        this.index = i;
        this.container = linearLayout;
        this.activity = mainActivity;
        this.selector = mutableRef;
        this.footer = linearLayout2;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                {
                    int i = index;
                    List list = (List) items;
                    // Moves the entry at index up one slot. index must be at least 1, or
                    // Collections.swap throws IndexOutOfBoundsException.
                    Collections.swap(list, i, i - 1);
                    ArrayList arrayList = (ArrayList) list;
                    Ref.ObjectRef mutableRef = selector;
                    ReorderCallback reorderCallback = new ReorderCallback(mutableRef, 1);
                    activity.applyOrder(arrayList, reorderCallback);
                    LinearLayout linearLayout = container;
                    // The list is redrawn only after the new order has been applied. The scroll is
                    // posted so it runs after the redrawn rows are laid out, with kind 2 marking
                    // an upward move.
                    MainActivity.renderOrderList(linearLayout, arrayList, activity, mutableRef);
                    linearLayout.post(new FocusRunnable(footer, linearLayout, i, 2));
                    break;
                }
            case 1:
                {
                    int i = index;
                    List list = (List) items;
                    // Moves the entry down one slot. index must be below size - 1.
                    Collections.swap(list, i, i + 1);
                    ArrayList arrayList = (ArrayList) list;
                    Ref.ObjectRef mutableRef = selector;
                    ReorderCallback reorderCallback = new ReorderCallback(mutableRef, 1);
                    activity.applyOrder(arrayList, reorderCallback);
                    LinearLayout linearLayout = container;
                    MainActivity.renderOrderList(linearLayout, arrayList, activity, mutableRef);
                    linearLayout.post(new FocusRunnable(footer, linearLayout, i, 1));
                    break;
                }
            default:
                {
                    int i = index;
                    // Years from index down to 1950
                    IntProgression intRange = new IntProgression(i, 1950, -1);
                    // Here index holds the starting year, not a list position. Example: 2025 gives
                    // 76 years, 2025 through 1950.
                    List years = CollectionsKt.toList(intRange);
                    List header = CollectionsKt.listOf("All years");
                    ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(years, 10));
                    for (Object next : years) {
                        // Each year is converted to its decimal text so it can be matched against
                        // the selected year as a string.
                        arrayList.add(String.valueOf(((Number) next).intValue()));
                    }
                    ArrayList options = (ArrayList) CollectionsKt.plus(header, arrayList);
                    MainActivity mainActivity = activity;
                    Integer num = mainActivity.selectedYear;
                    int i2 = 0;
                    if (num != null) {
                        int indexOf = options.indexOf(String.valueOf(num));
                        // A selected year not in the options gives indexOf -1, which Math.max
                        // turns into 0, as does having no selected year, so the picker opens on
                        // the first entry.
                        i2 = Math.max(indexOf, 0);
                    }
                    mainActivity.showPicker("Year", options, i2, null, new SelectionCallback(mainActivity, years, selector, container, footer, (Ref.ObjectRef) items, 0));
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
