/*
 * Pairs a url with a label and a timestamp; the url is passed to Intrinsics.checkNotNullParameter before any field is set.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

public final class UrlRecord {
    public final String label;
    public final long timestamp;
    public final String url;

    public UrlRecord(long j, String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "url");
        this.label = str;
        this.timestamp = j;
        this.url = str2;
    }
}
