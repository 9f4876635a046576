/*
 * Re-filters the multiview channel panel for a query string. The callback keeps the panel's
 * container, source JSON, slot list, item array, activity, state, seen-set and service base, and
 * each invoke forwards them with the new query to MultiviewActivity.filterChannels.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MultiviewActivity;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiviewItemCallback implements kotlin.jvm.functions.Function1 {
    public final LinearLayout $container;
    public final JSONObject $json;
    public final ArrayList $slots;
    public final JSONArray $items;
    public final MultiviewActivity $this_buildChannelPanel;
    public final kotlin.jvm.internal.Ref.BooleanRef $state;
    public final HashSet $tvgSeen;
    public final long $svcBase;

    public MultiviewItemCallback(LinearLayout linearLayout, JSONObject jSONObject, ArrayList arrayList, JSONArray jSONArray, MultiviewActivity multiviewActivity, kotlin.jvm.internal.Ref.BooleanRef state, HashSet hashSet, long j) {
        this.$container = linearLayout;
        this.$json = jSONObject;
        this.$slots = arrayList;
        this.$items = jSONArray;
        this.$this_buildChannelPanel = multiviewActivity;
        this.$state = state;
        this.$tvgSeen = hashSet;
        this.$svcBase = j;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to String, so any other type throws ClassCastException; it is then
        // passed to Intrinsics.checkNotNullParameter under the name q.
        String str = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "q");
        // The same HashSet instance goes to every filter call, so anything filterChannels stores
        // in it carries over between queries.
        HashSet hashSet = this.$tvgSeen;
        long j = this.$svcBase;
        MultiviewActivity.filterChannels(this.$container, this.$json, this.$slots, this.$items, this.$this_buildChannelPanel, this.$state, hashSet, j, str);
        return kotlin.Unit.INSTANCE;
    }
}
