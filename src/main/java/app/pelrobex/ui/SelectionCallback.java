/*
 * Applies a picker choice, given as an integer position, to MainActivity and then asks
 * MainActivity to repaint the picker. Kinds 0 and 1 set a number or text filter: position 0 means
 * no filter and position n picks element n-1 of the items list. Kind 2 stores the selected index,
 * runs the function held in paintRef and updates the grid. The two constructors decide what the
 * generic fields hold and invoke casts them to match, so each kind must come from its own
 * constructor.
 */
package app.pelrobex.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.List;

/**
 * Callback for a picker choice; {@link #kind} selects which picker it serves.
 */
public final class SelectionCallback implements Function1 {
    /**
     * Holds a LinearLayout for kinds 0 and 1 and a GridRowView for kind 2.
     */
    public final Object container;

    /**
     * The list of choices for kinds 0 and 1, or a Ref.IntRef for kind 2.
     */
    public final Object items;

    public final View rowView;

    public final int kind;

    public final Ref.ObjectRef paintRef;

    public final Ref.ObjectRef listRef;

    public final MainActivity activity;

    @Override // Function1
    public final Object invoke(Object p1) {
        String str;
        Integer num;

        switch (kind) {
            case 0:
                // With items [5, 10], position 2 gives items.get(1) = 10 and position 0 stores
                // null.
                int intValue = ((Number) p1).intValue();
                MainActivity activity = this.activity;
                // Index 0 is the "any" entry, so the list is offset by one.
                if (intValue != 0) {
                    num = (Integer) ((List) items).get(intValue - 1);
                } else {
                    num = null;
                }
                activity.selectedYear = num;
                // The last argument differs by kind: 2 for the number filter, 1 for the text
                // filter.
                MainActivity.highlightPicker(paintRef, (LinearLayout) container, 2);
                LinearLayout linearLayout = (LinearLayout) rowView;
                MainActivity.showPickerRow(listRef, linearLayout, activity);
                return Unit.INSTANCE;
            case 1:
                int intValue2 = ((Number) p1).intValue();
                MainActivity activity2 = this.activity;
                if (intValue2 != 0) {
                    str = (String) ((List) items).get(intValue2 - 1);
                } else {
                    str = null;
                }
                activity2.selectedGenre = str;
                MainActivity.highlightPicker(paintRef, (LinearLayout) container, 1);
                LinearLayout linearLayout2 = (LinearLayout) rowView;
                MainActivity.showPickerRow(listRef, linearLayout2, activity2);
                return Unit.INSTANCE;
            default:
                int intValue3 = ((Number) p1).intValue();
                MainActivity mainActivity = this.activity;
                mainActivity.catalogIndex = intValue3;
                // paintRef must be filled before a kind-2 choice arrives. An empty ref reaches
                // Intrinsics.throwUninitializedPropertyAccessException and then throw null, after selectedIndex has already been set.
                Function0 paint = (Function0) paintRef.element;
                if (paint != null) {
                    paint.invoke();
                    MainActivity.updateGrid(listRef, (Ref.IntRef) items, (GridRowView) container, (TextView) rowView, mainActivity);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("paint");
                throw null;
        }
    }

    public SelectionCallback(MainActivity mainActivity, List list, Ref.ObjectRef mutableRef, LinearLayout linearLayout, LinearLayout linearLayout2, Ref.ObjectRef mutableRef2, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.items = list;
        this.paintRef = mutableRef;
        this.container = linearLayout;
        this.rowView = linearLayout2;
        this.listRef = mutableRef2;
    }

    public SelectionCallback(MainActivity mainActivity, Ref.ObjectRef mutableRef, Ref.ObjectRef mutableRef2, Ref.IntRef intRef, GridRowView gridRowView, TextView textView) {
        this.kind = 2;
        this.activity = mainActivity;
        this.paintRef = mutableRef;
        this.listRef = mutableRef2;
        this.items = intRef;
        this.container = gridRowView;
        this.rowView = textView;
    }
}
