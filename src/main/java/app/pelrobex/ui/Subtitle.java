/*
 * Value pairing a subtitle url with its required display name, compared and hashed on both fields.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Subtitle {
    public final String url;
    public final String name;

    public Subtitle(String url, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.url = url;
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Subtitle)) {
            return false;
        }
        Subtitle subtitle = (Subtitle) obj;
        return Intrinsics.areEqual(this.url, subtitle.url) && Intrinsics.areEqual(this.name, subtitle.name);
    }

    public final int hashCode() {
        // A null url, which the constructor does not check, counts as 0. For example, name hash n
        // and url hash u give n + 31u.
        return this.name.hashCode() + ((this.url == null ? 0 : this.url.hashCode()) * 31);
    }

    public final String toString() {
        return "Sub(url=" + this.url + ", name=" + this.name + ")";
    }
}
