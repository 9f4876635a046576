/*
 * Immutable update announcement holding a version, a download URL, a mandatory flag and notes,
 * with value equality across all four fields.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
    public final String version, apkUrl;
    public final String notes;
    public final boolean mandatory;

    public UpdateInfo(String version, String apkUrl, boolean mandatory, String notes) {
        this.version = version;
        this.apkUrl = apkUrl;
        this.mandatory = mandatory;
        this.notes = notes;
    }

    @Override public String toString() { return "Update(version="+version+", apkUrl="+apkUrl+", mandatory="+mandatory+", notes="+notes+")"; }
    @Override public int hashCode() {
        int nn1 = version.hashCode() * 31;
        nn1 = (nn1 + apkUrl.hashCode()) * 31;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the flag
        // hashes as a boxed Boolean would.
        int nn2 = mandatory ? 1231 : 1237;
        // version, apkUrl and notes are all dereferenced, so hashCode needs every one of them
        // non-null.
        return ((nn1 + nn2) * 31) + notes.hashCode();
    }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateInfo)) return false;
        UpdateInfo u = (UpdateInfo) o;
        if (!Intrinsics.areEqual(version, u.version)) return false;
        if (!Intrinsics.areEqual(apkUrl, u.apkUrl)) return false;
        if (mandatory != u.mandatory) return false;
        if (!Intrinsics.areEqual(notes, u.notes)) return false;
        return true;
    }
}
