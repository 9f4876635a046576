/*
 * Handles a click in one of six ways chosen by kind: toggling a season section, toggling a genre
 * in a selection list, opening an item, setting the active filter, cycling the sort mode, or
 * adding or retuning a multiview tile. The constructors only store arguments in the generic slots
 * owner, key, extra, target and payload. onClick casts them back according to kind, so each caller
 * must put the matching types in the matching slots or the click throws a ClassCastException.
 */
package app.pelrobex.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import app.pelrobex.MultiviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ActionClickListener2 implements View.OnClickListener {
    // Selects which of the merged click actions this instance performs.
    public final int kind;
    /**
     * What each slot holds depends on kind; for kind 0, owner is the set of open season keys,
     * target the section layout, extra the header label and payload the season number.
     */
    public final Object owner;
    public final Object key;
    public final Object extra;
    public final Object target;
    public final Serializable payload;

    public ActionClickListener2(MainActivity mainActivity, Object item, Serializable serializable, LinearLayout linearLayout, Ref.ObjectRef ref, int i) {
        this.kind = i;
        this.owner = mainActivity;
        this.key = item;
        this.extra = serializable;
        this.target = linearLayout;
        this.payload = ref;
    }

    /**
     * Target is always null here, so an instance built by this constructor always adds a new tile
     * and never retunes one.
     */
    public ActionClickListener2(MultiviewActivity multiviewActivity, String id, String title, String logo) {
        this.kind = 5;
        this.owner = multiviewActivity;
        this.target = null;
        this.key = id;
        this.extra = title;
        this.payload = logo;
    }

    public ActionClickListener2(Object owner, Object key, Object target, Object extra, Serializable payload, int i) {
        this.kind = i;
        this.owner = owner;
        this.key = key;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.kind == 0) {
            HashSet hashSet = (HashSet) this.owner;
            String str = (String) this.key;
            // remove returns false when the key was absent, so this toggles membership: with key
            // "2" and payload 2, the first click adds it, shows the layout (0 is VISIBLE) and sets
            // "▾  Season 2"; the next click removes it, hides the layout (8 is GONE) and sets "▸".
            if (!hashSet.remove(str)) {
                hashSet.add(str);
            }
            boolean zContains = hashSet.contains(str);
            ((LinearLayout) this.target).setVisibility(zContains ? 0 : 8);
            Integer num = (Integer) this.payload;
            ((TextView) this.extra).setText((zContains ? "▾  " : "▸  ") + "Season " + num);
            return;
        }

        if (this.kind == 1) {
            GenreEntry item = (GenreEntry) this.key;
            List list = (List) this.owner;
            boolean contains = list.contains(item.name);
            String str2 = item.name;
            // The list is changed before updateOrder runs, so the update sees the new selection,
            // and the callbacks in payload run after it; the cast requires an ArrayList.
            if (contains) {
                list.remove(str2);
            } else {
                list.add(str2);
            }
            ReorderCallback callback = new ReorderCallback((Ref.ObjectRef) this.extra, 0);
            ((MainActivity) this.target).updateOrder((ArrayList) list, callback);
            Iterator it = ((ArrayList) this.payload).iterator();
            while (it.hasNext()) {
                ((Function0) it.next()).invoke();
            }
            return;
        }

        if (this.kind == 2) {
            ((MainActivity) this.owner).openItem((String) this.key, (String) this.target, (String) this.extra, (String) this.payload, false);
            return;
        }

        if (this.kind == 3) {
            MainActivity mainActivity = (MainActivity) this.owner;
            // The filter is set before the callbacks and applyFilters run, so both see the new
            // value.
            mainActivity.activeFilter = (String) this.key;
            Iterator it2 = ((ArrayList) this.extra).iterator();
            while (it2.hasNext()) {
                ((Function0) it2.next()).invoke();
            }
            MainActivity.applyFilters((Ref.ObjectRef) this.payload, (LinearLayout) this.target, mainActivity);
            return;
        }

        if (this.kind == 4) {
            MainActivity mainActivity2 = (MainActivity) this.owner;
            String str3 = mainActivity2.sortMode;
            List list2 = (List) this.key;
            // Moves to the next mode and wraps: with [A, B, C] and mode C, (2 + 1) % 3 = 0 picks
            // A; a mode not in the list gives index -1, so the first entry is picked. The list
            // must not be empty, because size 0 makes the modulo throw.
            mainActivity2.sortMode = (String) list2.get((list2.indexOf(str3) + 1) % list2.size());
            Object sortChip = ((Ref.ObjectRef) this.extra).element;
            // A null chip ends the click by throwing, before the label or the filters change.
            if (sortChip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sortChip");
                throw null;
            }
            ((TextView) sortChip).setText("↕ " + mainActivity2.sortMode);
            MainActivity.applyFilters((Ref.ObjectRef) this.payload, (LinearLayout) this.target, mainActivity2);
            return;
        }

        // Runs for kind 5 and any other value not handled above. It closes the search first and
        // prefixes the id, so id 42 becomes "cklive:42".
        MultiviewActivity multiviewActivity = (MultiviewActivity) this.owner;
        multiviewActivity.closeSearch();
        MultiviewTile tile = (MultiviewTile) this.target;
        String id = (String) this.key;
        String title = (String) this.extra;
        String logo = (String) this.payload;
        String str4 = "cklive:" + id;
        Intrinsics.checkNotNull(title);
        Intrinsics.checkNotNull(logo);
        if (tile == null) {
            multiviewActivity.addTile(str4, title, logo);
        } else {
            multiviewActivity.tuneTile(tile, str4, title, logo);
        }
    }
}
