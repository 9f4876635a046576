/*
 * Value type pairing an addon url with a name. equals and hashCode are built from both fields, url
 * first, so instances holding equal pairs match in sets and maps.
 */
package app.pelrobex.ui;

public final class Addon {
    public final String url;
    public final String name;

    public Addon(String url, String name) {
        J1.j_2.e("url", url);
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
        return name.hashCode() + result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Addon)) {
            return false;
        } else {
            Addon addon = (Addon)other;
            if (!J1.j_2.a(url, addon.url)) {
                return false;
            } else {
                return J1.j_2.a(name, addon.name);
            }
        }
    }
}
