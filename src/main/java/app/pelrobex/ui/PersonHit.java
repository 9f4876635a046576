/*
 * Immutable value holding a person's name, photo and role, with equality, hashing and text form
 * built from all three fields.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

public final class PersonHit {
    public final String name;
    public final String photo;
    public final String role;

    public PersonHit(String name, String photo, String role) {
        this.name = name;
        this.photo = photo;
        this.role = role;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PersonHit)) return false;
        PersonHit personHit = (PersonHit) obj;
        return Intrinsics.areEqual(this.name, personHit.name) &&
               Intrinsics.areEqual(this.photo, personHit.photo) &&
               Intrinsics.areEqual(this.role, personHit.role);
    }

    /**
     * Only photo is null-guarded, so name and role must be non-null here. Example: with photo null
     * the result is name.hashCode()*961 + role.hashCode(), since the name term is multiplied by 31
     * twice.
     */
    public final int hashCode() {
        int i = this.name.hashCode() * 31;
        String str = this.photo;
        return this.role.hashCode() + ((i + (str == null ? 0 : str.hashCode())) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PersonHit(name=");
        sb.append(this.name);
        sb.append(", photo=");
        sb.append(this.photo);
        sb.append(", role=");
        return util.StringUtils.appendAndBuild(sb, this.role, ")");
    }
}
