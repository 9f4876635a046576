/*
 * Value type pairing an addon url with a name. equals and hashCode are built from both fields, url
 * first, so instances holding equal pairs match in sets and maps.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

public class Addon implements CatalogEntry, LoaderEntry {
    public final String url;
    public final String name;

    public Addon(String url, String name) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.name = name;
    }

    @Override
    public final String toString() { return "Addon(url=" + url + ", name=" + name + ")"; }

    @Override
    public final int hashCode() {
        // The hash is url's hash times 31 plus name's hash, so swapping the two strings changes
        // the result.
        int result = url.hashCode() * 31;
        return (name == null ? 0 : name.hashCode()) + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Addon)) {
            return false;
        } else {
            Addon addon = (Addon)other;
            if (!Intrinsics.areEqual(url, addon.url)) {
                return false;
            } else {
                return Intrinsics.areEqual(name, addon.name);
            }
        }
    }
}
