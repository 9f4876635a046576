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

public final class ProgramCardBinder implements I1.p_2 {
    public final J1.q_2 $lastKey;
    public final ImageView $logoView;
    public final TextView $titleView;
    public final TextView $descView;
    public final TextView $timeView;
    public final FrameLayout $progressContainer;
    public final View $progressBar;
    public final MainActivity this$0;
    public final J1.q_2 $pendingRunnable;
    public final HashMap $programCache;
    public final J1.o_2 $requestCounter;




    public ProgramCardBinder(J1.q_2 lastKey, ImageView logoView, TextView titleView, TextView descView, TextView timeView, FrameLayout progressContainer, View progressBar, MainActivity activity, J1.q_2 pendingRunnable, HashMap programCache, J1.o_2 requestCounter) {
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
    public final Object f(Object obj, Object obj2) {
        Channel channel = (Channel) obj;
        Program program = (Program) obj2;
        boolean flag = MainActivity.staticFlag;
        J1.j_2.e("c", channel);
        final long startTs = (program != null ? program.start : 0L);

        // Example: channel "c7" with a programme starting at 5000 gives "c7:5000"; no programme
        // gives "c7:0".
        String cacheKey = channel.id + ":" + startTs;
        if (!J1.j_2.a(cacheKey, this.$lastKey.a)) {
            this.$lastKey.a = cacheKey;

            String logoUrl = channel.logoUrl;
            if (!P1.l_2.j0(logoUrl)) {
                O.l_2 loader = O.a_2.a(this.$logoView.getContext());
                Y.h_2 builder = new Y.h_2(this.$logoView.getContext());
                builder.c = logoUrl;
                builder.c(this.$logoView);
                loader.b(builder.a());
            } else {
                this.$logoView.setImageDrawable(null);
            }

            final long now = System.currentTimeMillis();
            MainActivity mainActivity = this.this$0;
            // Times go through the activity's formatTime, joined by an en dash and led by three
            // spaces; no programme leaves only the channel name.
            String timeParams = (program != null ? "   " + mainActivity.formatTime(program.start) + " \u2013 " + mainActivity.formatTime(program.end) : "");
            if (timeParams == null) { timeParams = ""; }
            this.$titleView.setText(B.a_2.n(new StringBuilder(), channel.name, timeParams));
            String epgDescription = (program != null ? program.title : null);
            if (epgDescription == null) { epgDescription = "Live programming"; }
            this.$descView.setText(epgDescription);
            this.$timeView.setText("");

            long pStart;
            // Progress is shown only while start <= now < end, so duration is positive; e.g. 30 of
            // 120 minutes is a raw ratio of 0.25, which after g2.d_2.k scales a 170 dp track.
            if (program != null && (pStart = program.start) <= now && program.end > now) {
                this.$progressContainer.setVisibility(0);
                long duration = program.end - pStart;
                float fraction = g2.d_2.k((float) (now - pStart) / g2.d_2.i(duration, 1L));
                android.view.ViewGroup.LayoutParams progressLayoutParams = (new FrameLayout.LayoutParams((int) (mainActivity.dp(170) * fraction), -1));
                this.$progressBar.setLayoutParams(progressLayoutParams);
            } else {
                this.$progressContainer.setVisibility(8);
            }

            // The pending fetch is removed whenever the key changes, even when the new card has no
            // programme, so a stale request is not run later for a card that moved on.
            Runnable existingRunnable = (Runnable) this.$pendingRunnable.a;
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
                    this.$requestCounter.a = this.$requestCounter.a + 1;
                    Runnable r = new LaunchCoroutineRunnable(mainActivity2, channel, cache, 
                                this.$requestCounter.a, this.$requestCounter, 
                        this.$lastKey, cacheKey, program, this.$timeView);
                    this.$pendingRunnable.a = r;
                    // The 250 ms delay lets a newer bind remove this runnable before it runs.
                    mainActivity2.handler.postDelayed(r, 250L);
                }
            }
        }
        return w1.j_2.c;
    }
}
