/*
 * Fills a programme card on the main screen for a channel and its optional current programme,
 * following the same steps as the player header but with a delayed fetch. Nothing happens unless
 * channel id plus programme start differs from the key in the shared $lastKey holder. A missing
 * upcoming-programme list is requested by posting a LaunchCoroutineRunnable on the activity
 * handler after 250 ms, and any earlier pending request is removed first, so rapid selection
 * changes leave at most one fetch waiting.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.HashMap;

import org.json.JSONArray;

public final class ProgramCardBinder implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.internal.Ref.ObjectRef $lastKey;
    public final ImageView $logoView;
    public final TextView $titleView;
    public final TextView $descView;
    public final TextView $timeView;
    public final FrameLayout $progressContainer;
    public final View $progressBar;
    public final MainActivity this$0;
    public final kotlin.jvm.internal.Ref.ObjectRef $pendingRunnable;
    public final HashMap $programCache;
    public final kotlin.jvm.internal.Ref.IntRef $requestCounter;




    public ProgramCardBinder(kotlin.jvm.internal.Ref.ObjectRef lastKey, ImageView logoView, TextView titleView, TextView descView, TextView timeView, FrameLayout progressContainer, View progressBar, MainActivity activity, kotlin.jvm.internal.Ref.ObjectRef pendingRunnable, HashMap programCache, kotlin.jvm.internal.Ref.IntRef requestCounter) {
        this.$lastKey = lastKey;
        this.$logoView = logoView;
        this.$titleView = titleView;
        this.$descView = descView;
        this.$timeView = timeView;
        this.$progressContainer = progressContainer;
        this.$progressBar = progressBar;
        this.this$0 = activity;
        this.$pendingRunnable = pendingRunnable;
        this.$programCache = programCache;
        this.$requestCounter = requestCounter;

    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Channel channel = (Channel) obj;
        Program program = (Program) obj2;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel, "c");
        final long startTs = (program != null ? program.start : 0L);

        // Example: channel "c7" with a programme starting at 5000 gives "c7:5000"; no programme
        // gives "c7:0".
        String cacheKey = channel.id + ":" + startTs;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(cacheKey, this.$lastKey.element)) {
            this.$lastKey.element = cacheKey;

            String logoUrl = channel.logoUrl;
            if (!kotlin.text.StringsKt.isBlank(logoUrl)) {
                coil.ImageLoader loader = coil.Coil.imageLoader(this.$logoView.getContext());
                coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(this.$logoView.getContext());
                builder.data(logoUrl);
                builder.target(this.$logoView);
                loader.enqueue(builder.build());
            } else {
                this.$logoView.setImageDrawable(null);
            }

            final long now = System.currentTimeMillis();
            MainActivity mainActivity = this.this$0;
            // Times go through the activity's formatTime, joined by an en dash and led by three
            // spaces; no programme leaves only the channel name.
            String timeParams = (program != null ? "   " + mainActivity.formatTime(program.start) + " \u2013 " + mainActivity.formatTime(program.end) : "");
            if (timeParams == null) { timeParams = ""; }
            this.$titleView.setText(util.StringUtils.appendAndBuild(new StringBuilder(), channel.name, timeParams));
            String epgDescription = (program != null ? program.title : null);
            if (epgDescription == null) { epgDescription = "Live programming"; }
            this.$descView.setText(epgDescription);
            this.$timeView.setText("");

            long pStart;
            // Progress is shown only while start <= now < end, so duration is positive; e.g. 30 of
            // 120 minutes is a raw ratio of 0.25, which after RangesKt.coerceIn scales a 170 dp track.
            if (program != null && (pStart = program.start) <= now && program.end > now) {
                this.$progressContainer.setVisibility(0);
                long duration = program.end - pStart;
                float fraction = kotlin.ranges.RangesKt.coerceIn((float) (now - pStart) / kotlin.ranges.RangesKt.coerceAtLeast(duration, 1L), 0.0f, 1.0f);
                android.view.ViewGroup.LayoutParams progressLayoutParams = (new FrameLayout.LayoutParams((int) (mainActivity.dp(170) * fraction), -1));
                this.$progressBar.setLayoutParams(progressLayoutParams);
            } else {
                this.$progressContainer.setVisibility(8);
            }

            // The pending fetch is removed whenever the key changes, even when the new card has no
            // programme, so a stale request is not run later for a card that moved on.
            Runnable existingRunnable = (Runnable) this.$pendingRunnable.element;
            if (existingRunnable != null) {
                this.this$0.handler.removeCallbacks(existingRunnable);
            }

            if (program != null) {
                MainActivity mainActivity2 = this.this$0;
                HashMap cache = this.$programCache;
                String channelId = channel.id;
                JSONArray cachedPrograms = (JSONArray) cache.get(channelId);
                if (cachedPrograms != null) {
                    MainActivity.bindUpcomingPrograms(program, this.$timeView, cachedPrograms);
                } else {
                    // Each scheduled fetch carries a fresh request number along with the shared
                    // counter, lastKey and cacheKey.
                    this.$requestCounter.element = this.$requestCounter.element + 1;
                    Runnable r = new LaunchCoroutineRunnable(mainActivity2, channel, cache, 
                                this.$requestCounter.element, this.$requestCounter, 
                        this.$lastKey, cacheKey, program, this.$timeView);
                    this.$pendingRunnable.element = r;
                    // The 250 ms delay lets a newer bind remove this runnable before it runs.
                    mainActivity2.handler.postDelayed(r, 250L);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
