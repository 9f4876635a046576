/*
 * Action run from the ordering and filter screens of MainActivity. Modes 0 and 1 swap an entry
 * with its upper or lower neighbour, apply the new order, redraw the list and scroll after layout.
 * Mode 2 opens a year picker whose choice goes to YearSelectCallback. The first constructor always
 * yields mode 2 with items as a J1.q_2. The second yields modes 0 or 1 with items as an ArrayList.
 * Each branch casts items accordingly.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListOrderAction implements I1.a_2 {
    public final int mode;

    public final int index;
    public final MainActivity activity;
    public final J1.q_2 selector;
    public final LinearLayout container;
    public final LinearLayout footer;
    /**
     * Held as Object because its type depends on which constructor built the action.
     */
    public final Object items;

    public ListOrderAction(int i, J1.q_2 selector, J1.q_2 items, LinearLayout container, LinearLayout footer, MainActivity activity) {
        this.mode = 2;
        this.index = i;
        this.activity = activity;
        this.selector = selector;
        this.container = container;
        this.footer = footer;
        this.items = items;
    }

    public ListOrderAction(ArrayList arrayList, int i, LinearLayout linearLayout, MainActivity mainActivity, J1.q_2 mutableRef, LinearLayout linearLayout2, int i2) {
        this.mode = i2;
        this.items = arrayList;
        this.index = i;
        this.container = linearLayout;
        this.activity = mainActivity;
        this.selector = mutableRef;
        this.footer = linearLayout2;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                {
                    boolean debugFlag = MainActivity.flag;
                    int i = index;
                    List list = (List) items;
                    // Moves the entry at index up one slot. index must be at least 1, or
                    // Collections.swap throws IndexOutOfBoundsException.
                    Collections.swap(list, i, i - 1);
                    ArrayList arrayList = (ArrayList) list;
                    J1.q_2 mutableRef = selector;
                    ReorderCallback reorderCallback = new ReorderCallback(mutableRef, 1);
                    activity.applyOrder(arrayList, reorderCallback);
                    LinearLayout linearLayout = container;
                    // The list is redrawn only after the new order has been applied. The scroll is
                    // posted so it runs after the redrawn rows are laid out, with kind 2 marking
                    // an upward move.
                    MainActivity.renderOrderList(linearLayout, arrayList, activity, mutableRef);
                    linearLayout.post(new ScrollAction(footer, linearLayout, i, 2));
                    break;
                }
            case 1:
                {
                    boolean debugFlag = MainActivity.flag;
                    int i = index;
                    List list = (List) items;
                    // Moves the entry down one slot. index must be below size - 1.
                    Collections.swap(list, i, i + 1);
                    ArrayList arrayList = (ArrayList) list;
                    J1.q_2 mutableRef = selector;
                    ReorderCallback reorderCallback = new ReorderCallback(mutableRef, 1);
                    activity.applyOrder(arrayList, reorderCallback);
                    LinearLayout linearLayout = container;
                    MainActivity.renderOrderList(linearLayout, arrayList, activity, mutableRef);
                    linearLayout.post(new ScrollAction(footer, linearLayout, i, 1));
                    break;
                }
            default:
                {
                    boolean debugFlag = MainActivity.flag;
                    int i = index;
                    // Years from index down to 1950
                    M1.a_2 intRange = new M1.a_2(i, 1950, -1);
                    // Here index holds the starting year, not a list position. Example: 2025 gives
                    // 76 years, 2025 through 1950.
                    List years = x1.h_2.k0(intRange);
                    List header = android.support.v4.media.session.b_2.w("All years");
                    ArrayList<String> arrayList = new ArrayList<>(x1.j_2.N(years, 10));
                    for (Object next : years) {
                        // Each year is converted to its decimal text so it can be matched against
                        // the selected year as a string.
                        arrayList.add(String.valueOf(((Number) next).intValue()));
                    }
                    ArrayList options = x1.h_2.d0(header, arrayList);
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
                    mainActivity.showPicker("Year", options, i2, null, new YearSelectCallback(mainActivity, years, selector, container, footer, (J1.q_2) items, 0));
                    break;
                }
        }
        return w1.j_2.c;
    }
}
