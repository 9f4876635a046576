/*
 * Updates a detail panel for the Title it receives. It bumps a shared request counter, shows the
 * name, and fills the year, subtitle and meta views from JsonUtils metadata or from the
 * description. It then dims the backdrop and schedules a PosterLoader with both the new number and
 * the shared counter. pendingRef holds the last scheduled loader, so each call replaces the
 * previous one.
 */
package app.pelrobex.ui;

import android.widget.ImageView;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ResultCallback implements Function1 {
    public final Ref.IntRef requestSeq;
    public final TextView titleView;
    public final ImageView posterView;
    public final TextView yearView;
    public final TextView subtitleView;
    public final TextView metaView;
    public final ImageView backdropView;
    public final Ref.ObjectRef pendingRef;
    public final boolean showNotice;
    public final MainActivity activity;
    public final int posterWidth;
    public final int posterHeight;

    public ResultCallback(Ref.IntRef requestSeq, TextView titleView, ImageView posterView, TextView yearView, TextView subtitleView, TextView metaView, ImageView backdropView, Ref.ObjectRef pendingRef, boolean showNotice, MainActivity activity, int posterWidth, int posterHeight) {
        this.requestSeq = requestSeq;
        this.titleView = titleView;
        this.posterView = posterView;
        this.yearView = yearView;
        this.subtitleView = subtitleView;
        this.metaView = metaView;
        this.backdropView = backdropView;
        this.pendingRef = pendingRef;
        this.showNotice = showNotice;
        this.activity = activity;
        this.posterWidth = posterWidth;
        this.posterHeight = posterHeight;
    }

    @Override
    public final Object invoke(Object obj) {
        Title title = (Title) obj;
        Intrinsics.checkNotNullParameter(title, "t");
        Ref.IntRef intRef = this.requestSeq;
        // Incrementing before scheduling gives each call its own number. If the counter was 4,
        // this call uses 5, and a loader still holding 4 no longer matches intRef.element.
        int seq = intRef.element + 1;
        intRef.element = seq;
        TextView textView = this.titleView;
        textView.setText(title.name);
        // 0 is View.VISIBLE and 8 is View.GONE, so the poster is hidden until the loader runs.
        textView.setVisibility(0);
        posterView.setVisibility(8);
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        String type = title.type;
        String id = title.id;
        MediaMeta meta = JsonUtils.findMeta(type, id);
        TextView textView2 = this.yearView;
        TextView textView3 = this.subtitleView;
        TextView textView4 = this.metaView;
        boolean notice = this.showNotice;
        // When findMeta returns null, the year is cleared, the description is shown (empty text if
        // it is null), and the meta view is hidden.
        if (meta != null) {
            MainActivity.bindMeta(textView2, textView3, notice, textView4, meta);
        } else {
            textView2.setText("");
            String description = title.description;
            if (description == null) {
                description = "";
            }
            textView3.setText(description);
            textView4.setVisibility(8);
        }
        ImageView imageView = this.backdropView;
        // Only a backdrop that already has a drawable is faded, to 45% alpha over 120 ms.
        if (imageView.getDrawable() != null) {
            imageView.animate().alpha(0.45f).setDuration(120).start();
        }
        String idPrefix = StringsKt.substringBefore(id, ":", id);
        Ref.ObjectRef ref = this.pendingRef;
        // Removing the previous loader leaves at most one pending on imageView, so quick
        // successive calls do not stack up loads.
        Runnable runnable = (Runnable) ref.element;
        if (runnable != null) {
            imageView.removeCallbacks(runnable);
        }
        int width = this.posterWidth;
        int height = this.posterHeight;
        PosterLoader loader = new PosterLoader(seq, intRef, idPrefix, imageView, title, this.activity, width, height, textView2, textView3, notice, textView4);
        ref.element = loader;
        // With no backdrop drawable the loader runs on the next pass of the message queue.
        // Otherwise it waits 280 ms, so a newer call arriving in that window cancels it first.
        if (imageView.getDrawable() == null) {
            imageView.post(loader);
        } else {
            imageView.postDelayed(loader, 280L);
        }
        return Unit.INSTANCE;
    }
}
