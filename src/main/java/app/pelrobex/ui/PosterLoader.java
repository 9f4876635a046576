/*
 * Runs deferred poster work for one title card and drops it when the card has since been bound to
 * a newer request. It compares its own requestId with the current value in the shared Ref.IntRef
 * holder, chooses which images to pass to MainActivity.loadPoster, and then starts an
 * ItemInfoUpdater with the same request id, holder and text views.
 */
package app.pelrobex.ui;

import android.widget.ImageView;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PosterLoader implements Runnable {
    public final int requestId;
    public final Ref.IntRef info;
    public final String posterUrl;
    public final ImageView poster;
    public final Title item;
    public final MainActivity activity;
    public final int width;
    public final int height;
    public final TextView titleView;
    public final TextView subtitleView;
    public final boolean showTitle;
    public final TextView ratingView;

    public PosterLoader(int requestId, Ref.IntRef info, String posterUrl, ImageView poster, Title item, MainActivity activity, int width, int height, TextView titleView, TextView subtitleView, boolean showTitle, TextView ratingView) {
        this.requestId = requestId;
        this.info = info;
        this.posterUrl = posterUrl;
        this.poster = poster;
        this.item = item;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.showTitle = showTitle;
        this.ratingView = ratingView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Ref.IntRef info = this.info;
        // info.element is read when the runner executes, not when it was built, so rebinding the view
        // between posting and running makes the two ids differ.
        int currentId = info.element;
        int requestId = this.requestId;
        // Skip when a newer request has taken over this view.
        if (requestId != currentId) {
            return;
        }
        String posterUrl = this.posterUrl;
        boolean isImdbId = StringsKt.startsWith(posterUrl, "tt", false);
        ImageView poster = this.poster;
        Title item = this.item;
        MainActivity activity = this.activity;
        int width = this.width;
        int height = this.height;
        // When StringsKt.startsWith(posterUrl, "tt", false) holds, item.poster is loaded only if the ImageView
        // is still empty, and the background image built around posterUrl is then requested
        // regardless, so one run can issue two loads.
        if (isImdbId) {
            if (poster.getDrawable() == null) {
                String itemPoster = item.poster;
                if (itemPoster != null) {
                    MainActivity.loadPoster(activity, width, height, requestId, info, poster, itemPoster);
                }
            }
            MainActivity.loadPoster(activity, width, height, requestId, info, poster, "https://images.metahub.space/background/medium/" + posterUrl + "/img");
        } else if (poster.getDrawable() == null) {
            String itemPoster = item.poster;
            if (itemPoster != null) {
                MainActivity.loadPoster(activity, width, height, requestId, info, poster, itemPoster);
            }
        }
        // Started in both branches, even when no image load was issued, and given the same
        // requestId and info as the loads above.
        BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ItemInfoUpdater(item, requestId, info, this.titleView, this.subtitleView, this.showTitle, this.ratingView, activity, width, height, poster, null));
    }
}
