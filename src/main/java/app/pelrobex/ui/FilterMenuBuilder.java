/*
 * Builds filter UI for MainActivity, with the work chosen by which constructor was used. Mode 0
 * clears and refills a row of type chips and a row of three filter buttons, for catalog, genre and
 * year. It wires each to listeners that share the same two Ref.ObjectRef references. Mode 1 builds a year
 * list, finds the current year in it and opens the activity's picker with an OptionSelector that
 * applies the choice.
 */
package app.pelrobex.ui;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Mode 0 rebuilds the type chips and filter buttons; mode 1 opens the year picker. */
public final class FilterMenuBuilder implements Function0 {
    public final int mode;
    public final int maxYear;
    /**
     * The Object-typed fields hold different things by mode, and invoke() casts them to match the
     * constructor that set them. A mismatch fails with a ClassCastException.
     */
    public final Object secondary;
    public final View anchor;
    public final MainActivity activity;
    public final Ref.ObjectRef onSelect;
    public final Object container;
    public final Ref.ObjectRef onReset;

    /**
     * Mode 0: container is the chip row, secondary is the button row, and anchor is a third layout
     * handed to every listener. maxYear is only passed on to ListOrderAction.
     */
    public FilterMenuBuilder(LinearLayout linearLayout, MainActivity mainActivity, LinearLayout linearLayout2, Ref.ObjectRef mutableRef, LinearLayout linearLayout3, Ref.ObjectRef mutableRef2, int i) {
        this.mode = 0;
        this.container = linearLayout;
        this.activity = mainActivity;
        this.secondary = linearLayout2;
        this.onSelect = mutableRef;
        this.anchor = linearLayout3;
        this.onReset = mutableRef2;
        this.maxYear = i;
    }

    /**
     * Mode 1: container holds the Ref.IntRef reference, secondary the FilterOption and anchor the
     * TextView, all passed through to OptionSelector.
     */
    public FilterMenuBuilder(int i, Ref.IntRef intRef, Ref.ObjectRef mutableRef, Ref.ObjectRef mutableRef2, GridRowView filterOption, TextView textView, MainActivity mainActivity) {
        this.mode = 1;
        this.maxYear = i;
        this.activity = mainActivity;
        this.onSelect = mutableRef;
        this.onReset = mutableRef2;
        this.container = intRef;
        this.secondary = filterOption;
        this.anchor = textView;
    }

    public final Object invoke() {
        int index = 0;
        switch (this.mode) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) this.container;
                // Clearing first lets invoke() run again after each selection without stacking
                // duplicate chips.
                linearLayout.removeAllViews();
                Iterator iterator = CollectionsKt.listOf(new Pair[]{new Pair("movie", "Movies"), new Pair("series", "Shows")}).iterator();
                while (iterator.hasNext()) {
                    // index is the chip's position (0 for Movies, 1 for Shows) and is given to
                    // that chip's click listener.
                    int i2 = index + 1;
                    Pair feedPair = (Pair) iterator.next();
                    MainActivity mainActivity = this.activity;
                    // A chip counts as selected when its first pair value ("movie" or "series")
                    // matches the activity's selectedType.
                    boolean a = Intrinsics.areEqual(mainActivity.catalogType, feedPair.getFirst());
                    TextView textView = new TextView(mainActivity);
                    textView.setText((CharSequence) feedPair.getSecond());
                    textView.setTextSize(15.0f);
                    textView.setTypeface(textView.getTypeface(), 1);
                    // The selected chip gets white text on the accent colour; the others get muted
                    // text on a fixed dark colour.
                    textView.setTextColor(a ? -1 : mainActivity.mutedTextColor);
                    int i3;
                    if (a) {
                        SyncStore syncStore = SyncStore.INSTANCE;
                        i3 = SyncStore.getAccentColor(mainActivity);
                    } else {
                        i3 = Color.parseColor("#241F3D");
                    }
                    textView.setBackground(mainActivity.chipBackground(i3, 10, -1));
                    textView.setPadding(mainActivity.dp(18), mainActivity.dp(9), mainActivity.dp(18), mainActivity.dp(9));
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(0, mainActivity.dp(4), mainActivity.dp(10), mainActivity.dp(2));
                    textView.setLayoutParams(layoutParams);
                    textView.setClickable(true);
                    textView.setFocusable(true);
                    textView.setOnClickListener(new FilterChipClickListener(mainActivity, feedPair, this.onSelect, linearLayout, index, (LinearLayout) this.anchor, this.onReset));
                    linearLayout.addView(textView);
                    index = i2;
                }
                LinearLayout linearLayout2 = (LinearLayout) this.secondary;
                // Both rows are rebuilt together, so the button labels always reflect the current
                // catalog, genre and year.
                linearLayout2.removeAllViews();
                MainActivity mainActivity2 = this.activity;
                LinearLayout linearLayout3 = (LinearLayout) this.anchor;
                Ref.ObjectRef mutableRef = this.onSelect;
                Ref.ObjectRef mutableRef2 = this.onReset;
                FilterPickerAction filterPickerAction = new FilterPickerAction(0, mutableRef, mutableRef2, linearLayout2, linearLayout3, mainActivity2);
                // The catalog button shows the label of the catalogOptions entry picked through
                // RangesKt.coerceAtMost from catalogIndex and CollectionsKt.getLastIndex of that list.
                linearLayout2.addView(mainActivity2.filterButton(((Row) MainActivity.catalogOptions(mainActivity2).get(RangesKt.coerceAtMost(mainActivity2.catalogIndex, CollectionsKt.getLastIndex(MainActivity.catalogOptions(mainActivity2))))).label, filterPickerAction));
                FilterPickerAction filterPickerAction2 = new FilterPickerAction(1, mutableRef, mutableRef2, linearLayout2, linearLayout3, mainActivity2);
                String str = mainActivity2.selectedGenre;
                if (str == null) {
                    str = "All genres";
                }
                linearLayout2.addView(mainActivity2.filterButton(str, filterPickerAction2));
                ListOrderAction listOrderAction = new ListOrderAction(this.maxYear, mutableRef, mutableRef2, linearLayout2, linearLayout3, mainActivity2);
                Integer num = mainActivity2.selectedYear;
                // str is reused here: a null year gives "All years", otherwise the year's digits,
                // and the genre text is no longer needed.
                if (num == null || (str = num.toString()) == null) {
                    str = "All years";
                }
                linearLayout2.addView(mainActivity2.filterButton(str, listOrderAction));
                return Unit.INSTANCE;
            default:
                int i4 = this.maxYear;
                // The year values come from maxYear, 1950 and -1. They are turned into strings and
                // combined with the "All years" list to make list2, the picker's entries.
                List list = CollectionsKt.toList(new IntProgression(i4, 1950, -1));
                List w = CollectionsKt.listOf("All years");
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(String.valueOf(((Number) it.next()).intValue()));
                }
                ArrayList list2 = (ArrayList) CollectionsKt.plus(w, arrayList);
                MainActivity mainActivity3 = this.activity;
                Integer num2 = mainActivity3.selectedYear;
                // The picker opens on index 0 unless the selected year's text is found in list2,
                // in which case it opens on that entry.
                if (num2 != null) {
                    int indexOf = list2.indexOf(String.valueOf(num2.intValue()));
                    if (indexOf >= 0) {
                        index = indexOf;
                    }
                }
                GridRowView filterOption = (GridRowView) this.secondary;
                TextView textView2 = (TextView) this.anchor;
                Ref.ObjectRef mutableRef3 = this.onSelect;
                Ref.ObjectRef mutableRef4 = this.onReset;
                Ref.IntRef intRef = (Ref.IntRef) this.container;
                // OptionSelector receives the numeric list, not list2, along with the shared
                // references and mode 1.
                OptionSelector optionSelector = new OptionSelector(mainActivity3, list, mutableRef3, mutableRef4, intRef, filterOption, textView2, 1);
                mainActivity3.showPicker("Year", list2, index, null, optionSelector);
                return Unit.INSTANCE;
        }
    }

}
