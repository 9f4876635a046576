/*
 * Fills the player's info header for a channel and its optional current programme: logo, title
 * with time range, description, a progress fill for a programme on air, and the upcoming-programme
 * rows. Work is skipped unless the channel id and programme start form a key different from the
 * one in the shared $lastKey holder. Upcoming rows come from the per-channel JSONArray cache when
 * present; otherwise a numbered EpgLoader2 job is launched in the activity scope, receiving the
 * same lastKey, key and generation counter that later calls update.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.pelrobex.PlayerActivity;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

/** Binds the current channel and programme to the player's info header. */
public final class ProgramInfoBinder implements Function2 {
    public final Ref.ObjectRef $lastKey;
    public final PlayerActivity this$0;
    public final ImageView $logoView;
    public final TextView $titleText;
    public final TextView $descText;
    public final TextView $epgRows;
    public final FrameLayout $progressContainer;
    public final View $progressFill;
    public final HashMap $programCache;
    public final Ref.IntRef $fetchGeneration;
    public final SimpleDateFormat $timeFormat;
    public final float $density;


    public ProgramInfoBinder(Ref.ObjectRef lastKey, PlayerActivity activity, ImageView logoView, TextView titleText, TextView descText, TextView epgRows, FrameLayout progressContainer, View progressFill, HashMap programCache, Ref.IntRef fetchGeneration, SimpleDateFormat timeFormat, float density) {
        this.$lastKey = lastKey;
        this.this$0 = activity;
        this.$logoView = logoView;
        this.$titleText = titleText;
        this.$descText = descText;
        this.$epgRows = epgRows;
        this.$progressContainer = progressContainer;
        this.$progressFill = progressFill;
        this.$programCache = programCache;
        this.$fetchGeneration = fetchGeneration;
        this.$timeFormat = timeFormat;
        this.$density = density;

    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Channel c = (Channel) obj;
        Program p = (Program) obj2;
        Intrinsics.checkNotNullParameter(c, "c");
        final long pStart = (p != null ? p.start : 0L);
        // Example: channel "news" with no programme gives "news:0", so repeated calls for the same
        // pairing do no work.
        String key = c.id + ":" + pStart;
        if (!Intrinsics.areEqual(key, this.$lastKey.element)) {
            this.$lastKey.element = key;
            String logoUrl = c.logoUrl;
            if (!StringsKt.isBlank(logoUrl)) {
                ImageLoader loader = Coil.imageLoader(this.this$0);
                ImageRequest.Builder builder = new ImageRequest.Builder(this.this$0);
                builder.data(logoUrl);
                builder.target(this.$logoView);
                loader.enqueue(builder.build());
            } else {
                // When StringsKt.isBlank accepts the URL the view is cleared, so the previous channel's
                // logo does not remain.
                this.$logoView.setImageDrawable(null);
            }

            final long now = System.currentTimeMillis();
            String timeStr;
            if (p != null) {
                DateFormat format = this.$timeFormat;
                // Times are rendered with the shared $timeFormat, joined by an en dash and
                // prefixed by three spaces; no programme leaves only the channel name.
                timeStr = "   " + format.format(new Date(p.start)) + " \u2013 " + format.format(new Date(p.end));
            } else {
                timeStr = "";
            }
            if (timeStr == null) { timeStr = ""; }
            this.$titleText.setText(util.StringUtils.appendAndBuild(new StringBuilder(), c.name, timeStr));
            String epgDescription = (p != null ? p.title : null);
            if (epgDescription == null) { epgDescription = "Live programming"; }
            this.$descText.setText(epgDescription);
            // Upcoming rows are emptied first; they are refilled from the cache here or later by
            // the loader.
            this.$epgRows.setText("");
            long localStart;
            // The bar shows only while start <= now < end, which also makes duration positive and
            // the elapsed ratio lie in [0, 1); e.g. 15 of 60 minutes gives 0.25 before RangesKt.coerceAtMost,
            // applied to a 150 dp track converted with $density.
            if (p != null && (localStart = p.start) <= now && p.end > now) {
                this.$progressContainer.setVisibility(0);
                long duration = p.end - localStart;
                float fraction = RangesKt.coerceAtMost((float) (now - localStart) / RangesKt.coerceAtLeast(duration, 1L), 1.0f);
                android.view.ViewGroup.LayoutParams progressLayoutParams = (new FrameLayout.LayoutParams((int) ((int) (150 * this.$density) * fraction), -1));
                this.$progressFill.setLayoutParams(progressLayoutParams);
            } else {
                this.$progressContainer.setVisibility(8);
            }

            if (p != null) {
                PlayerActivity playerActivity = this.this$0;
                HashMap cache = this.$programCache;
                String epgId = c.id;
                JSONArray cached = (JSONArray) cache.get(epgId);
                if (cached != null) {
                    PlayerActivity.bindUpcomingPrograms(p, this.$epgRows, cached);
                } else {
                    // Each uncached fetch takes a new generation number; the loader receives that
                    // number together with the shared counter, so a later call raises the counter
                    // past it.
                    this.$fetchGeneration.element = this.$fetchGeneration.element + 1;
                    BuildersKt.launch(playerActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EpgLoader2(this.$fetchGeneration.element, 
                        this.$fetchGeneration, playerActivity, c, cache, 
                        this.$lastKey, key, p, this.$epgRows, null));
                }
            }
        }

        return Unit.INSTANCE;
    }
}
