/*
 * Value holding an auth outcome: an ok flag, a created flag and an optional error message, with
 * equals, hashCode and toString over all three.
 */
package app.pelrobex.ui;

import util.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AuthResult {
    public final boolean ok;
    public final boolean created;
    public final String error;

    /**
     * Arguments come in the order error, ok, created, which is not the field order.
     */
    public AuthResult(String error, boolean ok, boolean created) {
        this.ok = ok;
        this.created = created;
        this.error = error;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthResult)) {
            return false;
        }
        AuthResult authResult = (AuthResult) obj;
        return this.ok == authResult.ok && this.created == authResult.created && Intrinsics.areEqual(this.error, authResult.error);
    }

    public final int hashCode() {
        // Each boolean adds 1231 or 1237, chained with 31, and a null error adds 0.
        int base = ((this.ok ? 1231 : 1237) * 31 + (this.created ? 1231 : 1237)) * 31;
        String str = this.error;
        return base + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AuthResult(ok=");
        sb.append(this.ok);
        sb.append(", created=");
        sb.append(this.created);
        sb.append(", error=");
        return StringUtils.appendAndBuild(sb, this.error, ")");
    }
}
