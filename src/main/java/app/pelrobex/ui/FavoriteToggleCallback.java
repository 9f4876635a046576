/*
 * Reacts to a favourite toggle for one channel id: it persists the choice through the activity,
 * mirrors it in the shared favouriteIds set, reorders the channel and group lists in place and,
 * when a guide panel exists, resubmits freshly built guide rows. It returns the new state as a
 * boxed Boolean.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/** Toggles a channel favourite, reorders the channel lists and refreshes the guide panel. */
public final class FavoriteToggleCallback implements Function2 {
    public final MainActivity this$0;
    public final HashSet $favoriteIds;
    public final ArrayList $streamChannels;
    public final ArrayList $streamGroups;
    public final List $stationOrderLive;


    public FavoriteToggleCallback(MainActivity activity, HashSet favoriteIds, ArrayList streamChannels, ArrayList streamGroups, ArrayList stationOrderLive) {
        this.this$0 = activity;
        this.$favoriteIds = favoriteIds;
        this.$streamChannels = streamChannels;
        this.$streamGroups = streamGroups;
        this.$stationOrderLive = stationOrderLive;

    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String cid = (String) obj;
        boolean on = (Boolean) obj2;
        Intrinsics.checkNotNullParameter(cid, "cid");
        this.this$0.setFavorite(cid, on);
        // The set holds the id as produced by StringsKt.removePrefix with "cklive:", not the raw cid passed to
        // setFavorite; adding a present key or removing an absent one changes nothing.
        String key = StringsKt.removePrefix(cid, "cklive:");
        if (on) {
            this.$favoriteIds.add(key);
        } else {
            this.$favoriteIds.remove(key);
        }
        MainActivity.applyFavoriteOrder(this.$streamChannels, this.$streamGroups, (ArrayList) this.$stationOrderLive, this.$favoriteIds);
        // Any failure while rebuilding the guide is passed to ResultKt.createFailure, so the toggle still
        // returns its state.
        try {
            TimelineView gameFeed = this.this$0.guideView;
            if (gameFeed != null) {
                gameFeed.submit(new GuideModel(MainActivity.buildGuideRows(
                        this.$streamChannels, this.$streamGroups, this.this$0.gameFeeds)), true);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return on;
    }
}
