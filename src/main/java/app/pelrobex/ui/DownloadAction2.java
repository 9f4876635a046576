/*
 * Starts a download when invoke() is called: it queues the download with DownloadManager.enqueue, shows
 * a long toast pointing to the Downloads tab, and sets the label in viewRef to
 * DownloadManager.statusIcon for the same URL. The two modes differ only in how first and second
 * are read. Mode 0 takes the file URL from a UrlRecord and subtitles from
 * DownloadOptions.subsJson. Any other mode uses first as the URL string and reads subtitles from a
 * Stream. DownloadConfirmTask builds mode 1 with its poster URL and stream.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.DownloadOptions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Starts a download and updates the status label held in {@link #viewRef}.
 */
public final class DownloadAction2 implements Function0 {
    public final String referer;
    /**
     * A UrlRecord in mode 0 or a String otherwise; either way it ends up as the file-URL argument
     * of enqueue.
     */
    public final Object first;

    public final String fileName;
    /**
     * DownloadOptions in mode 0, Stream otherwise; only its subsJson is read.
     */
    public final Object second;

    public final int mode;

    public final Activity activity;

    public final String url;

    public final String folder;

    public final int season;

    public final String showTitle;

    public final int episodeNo;

    public final Ref.ObjectRef viewRef;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (mode) {
            case 0:
                DownloadManager downloadManager = DownloadManager.INSTANCE;
                String fileUrl = ((UrlRecord) first).url;
                String cap = (String) ((DownloadOptions) second).subsJson;
                Activity context = activity;
                String url = this.url;
                downloadManager.enqueue(context, url, folder, fileName, referer, season, episodeNo, showTitle, fileUrl, cap);
                // Toast duration 1 is the long length. The label is set only after enqueue has
                // returned.
                Toast.makeText(context, "Downloading — see the Downloads tab", 1).show();
                // viewRef must already hold the label. An empty ref reaches Intrinsics.throwUninitializedPropertyAccessException and throw
                // null, after the download has been queued and the toast shown.
                TextView textView = (TextView) viewRef.element;
                if (textView != null) {
                    textView.setText(DownloadManager.statusIcon(context, url));
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                return Unit.INSTANCE;
            default:
                DownloadManager downloadManager2 = DownloadManager.INSTANCE;
                String subs = ((Stream) second).subsJson;
                Activity context2 = activity;
                String url2 = this.url;
                downloadManager2.enqueue(context2, url2, folder, fileName, referer, season, episodeNo, showTitle, (String) first, subs);
                Toast.makeText(context2, "Downloading — see the Downloads tab", 1).show();
                TextView textView2 = (TextView) viewRef.element;
                if (textView2 != null) {
                    textView2.setText(DownloadManager.statusIcon(context2, url2));
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * i2 becomes mode: 0 selects the UrlRecord/DownloadOptions reading and any other value the
     * String/Stream reading.
     */
    public DownloadAction2(Activity activity, String url, String folder, String fileName, String referer, int season, int episodeNo, String showTitle, Object first, Object second, Ref.ObjectRef viewRef, int i2) {
        this.mode = i2;
        this.activity = activity;
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.referer = referer;
        this.season = season;
        this.episodeNo = episodeNo;
        this.showTitle = showTitle;
        this.first = first;
        this.second = second;
        this.viewRef = viewRef;
    }
}
