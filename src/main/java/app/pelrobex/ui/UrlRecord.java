/*
 * Pairs a url with a label and a timestamp; the url is passed to J1.j_2.e before any field is set.
 */
package app.pelrobex.ui;

public final class UrlRecord {
    public final String label;
    public final long timestamp;
    public final String url;

    public UrlRecord(long j, String str, String str2) {
        J1.j_2.e("url", str2);
        this.label = str;
        this.timestamp = j;
        this.url = str2;
    }
}
