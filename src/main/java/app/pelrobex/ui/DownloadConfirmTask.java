/*
 * Holds everything a download needs. When run, it opens DialogUtils.confirm, whose action is a
 * mode-1 DownloadAction2 carrying the same values. The detail line shows the size in gigabytes
 * when sizeBytes is positive, with a warning suffix at 5,000,000,000 bytes or more; for zero or
 * negative sizes it is null.
 */
package app.pelrobex.ui;

import android.app.Activity;

/**
 * Asks the user to confirm a download, showing its size when known, and starts it
 * once confirmed.
 */
public final class DownloadConfirmTask implements Runnable {
    public final long sizeBytes;

    public final int season;

    public final kotlin.jvm.internal.Ref.ObjectRef viewRef;

    public final String showTitle;

    public final int episodeNo;

    @Override // java.lang.Runnable
    public final void run() {

        long j = this.sizeBytes;
        String stringPlus;
        // 6,000,000,000 bytes passes the threshold, so the text is the formatted size followed by
        // the big-file note; 0 gives no detail line.
        if (j <= 0) {
            stringPlus = null;
        } else {
            DownloadManager downloadManager = DownloadManager.INSTANCE;
            stringPlus = DownloadManager.formatGigabytes(j).concat(j >= 5000000000L ? " GB \u2014 that's a big file" : " GB");
        }
        int style = DialogUtils.style;
        // In mode 1 DownloadAction2 passes posterUrl on as its file URL and reads subtitles from
        // the Stream's subsJson.
        DialogUtils.confirm(this.activity, "Download " + this.fileName + "?", stringPlus, new DownloadAction2(this.activity, this.url, this.folder, this.fileName, this.referer, this.season, this.episodeNo, this.showTitle, this.posterUrl, this.item, this.viewRef, 1));
    }

    public DownloadConfirmTask(long j, Activity activity, String str, String str2, String str3, String str4, int i, int i2, String str5, String str6, Stream stream, kotlin.jvm.internal.Ref.ObjectRef mutableRef) {

        this.sizeBytes = j;
        this.activity = activity;
        this.fileName = str;
        this.url = str2;
        this.folder = str3;
        this.referer = str4;
        this.season = i;
        this.episodeNo = i2;
        this.showTitle = str5;
        this.posterUrl = str6;
        this.item = stream;
        this.viewRef = mutableRef;
    }

    public final Activity activity;
    public final String fileName;
    public final String url;
    public final String folder;
    public final String referer;
    public final String posterUrl;
    public final Stream item;
}
