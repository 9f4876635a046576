/*
 * Handles long clicks on list items, and always returns true. Modes 0 and 1 open an action menu
 * for an episode, titled with its episode number and name. The first option depends on whether
 * SyncStore marks it watched, and mode 0 offers a third option. Any other mode reads payload as an
 * id, scans the profile's favs array for it and flips its favorite state through the activity. It
 * then rewrites the holder TextView's text with MainActivity.favoriteTitle.
 */
package app.pelrobex.ui;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Object payload;
    public final Object holder;
    public final Serializable title;

    /**
     * What holder and title hold depends on mode: in modes 0 and 1 they are a MediaMeta and a
     * Ref.ObjectRef, and in the default mode a TextView and a String.
     */
    public ItemLongClickListener(MainActivity mainActivity, Object obj, Object obj2, Serializable serializable, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.payload = obj;
        this.holder = obj2;
        this.title = serializable;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = this.mode;
        Object obj = this.payload;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0: {
                SyncStore syncStore = SyncStore.INSTANCE;
                Episode episode = (Episode) obj;
                String str = episode.id;
                boolean isWatched = SyncStore.isWatched(mainActivity, str);
                // The first option names the opposite of the current state: a watched episode is
                // offered "Mark as Unwatched".
                List options = CollectionsKt.listOf(new String[]{isWatched ? "Mark as Unwatched" : "Mark as Watched", "Clear Episode Progress", "\ud83d\udea9 Report bad stream"});
                // The integer list has one entry per option, and its first entry switches with
                // isWatched just like the first option's text.
                mainActivity.showActionMenu("E" + episode.episode + " \u00b7 " + episode.name, options, -1, CollectionsKt.listOf(new Integer[]{isWatched ? 2131165305 : 2131165304, 2131165336, 2131165336}), new StreamResultHandler(mainActivity, (MediaMeta) this.holder, episode, (Ref.ObjectRef) this.title));
                return true;
            }
            case 1: {
                SyncStore syncStore2 = SyncStore.INSTANCE;
                Episode episode2 = (Episode) obj;
                String str2 = episode2.id;
                boolean isWatched2 = SyncStore.isWatched(mainActivity, str2);
                List options2 = CollectionsKt.listOf(new String[]{isWatched2 ? "Mark as Unwatched" : "Mark as Watched", "Clear Episode Progress"});
                // Here the episode comes before the MediaMeta in the StreamResultHandler
                // arguments, the reverse of mode 0, which selects a different constructor.
                mainActivity.showActionMenu("E" + episode2.episode + " \u00b7 " + episode2.name, options2, -1, CollectionsKt.listOf(new Integer[]{isWatched2 ? 2131165305 : 2131165304, 2131165336}), new StreamResultHandler(mainActivity, episode2, (MediaMeta) this.holder, (Ref.ObjectRef) this.title));
                return true;
            }
            default: {
                // z ends true only if some favs entry equals the id.
                boolean z = false;
                JSONObject profile = mainActivity.profileData;
                String str3 = (String) obj;
                // Leaving through break search keeps z false. A missing profile, a missing favs
                // array, an empty range or iterator.hasNext() turning false without a match all mean "not
                // yet a favorite".
                search: {
                    if (profile != null) {
                        JSONArray favs = profile.optJSONArray("favs");
                        if (favs != null) {
                            IntProgression range = RangesKt.until(0, favs.length());
                            if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                                Iterator iterator = range.iterator();
                                do {
                                    if (!((IntProgressionIterator) iterator).hasNext()) {
                                        break search;
                                    }
                                } while (!Intrinsics.areEqual(favs.optString(((IntProgressionIterator) iterator).nextInt()), str3));
                                z = true;
                            }
                        }
                    }
                }
                // An id already found in favs gives favorite false, so it is removed; an id that
                // was not found is added.
                boolean favorite = !z;
                this.activity.setFavorite(str3, favorite);
                // The label is built from the new state, so the text shows the result of the
                // toggle.
                SpannableString label = MainActivity.favoriteTitle((String) this.title, favorite);
                ((TextView) this.holder).setText(label);
                return true;
            }
        }
    }
}
