/*
 * Immutable value type for a profile: id, name, avatar, color and the long mt. Equality, hashing
 * and printing all use all five fields, so two profiles with the same values are interchangeable
 * as map keys.
 */
package app.pelrobex.ui;

public final class Profile {
    public final String id;
    public final String name;
    public final String avatar;
    public final String color;
    public final long mt;

    /**
     * Every String argument is passed to Intrinsics.checkNotNullParameter with its field name before it is stored. mt is
     * stored without a check.
     */
    public Profile(String id, String name, String avatar, String color, long mt) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(avatar, "avatar");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(color, "color");
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.color = color;
        this.mt = mt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Profile)) {
            return false;
        }
        Profile profile = (Profile) obj;
        // Fields are compared in declaration order. The first mismatch returns false, and mt is
        // compared by value.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, profile.id)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, profile.name)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.avatar, profile.avatar)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.color, profile.color)) {
            return false;
        }
        if (this.mt == profile.mt) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds id, name, avatar and color, with 31 passed to StringUtils.hashStep at each step. The long mt
        // then adds its high and low 32 bits XORed together, as Long.hashCode does.
        int c = util.StringUtils.hashStep(util.StringUtils.hashStep(util.StringUtils.hashStep(this.id.hashCode() * 31, 31, this.name), 31, this.avatar), 31, this.color);
        long j = this.mt;
        return c + ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        // Produces text such as "Profile(id=a, name=b, avatar=c, color=d, mt=5)".
        StringBuilder sb = new StringBuilder("Profile(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", avatar=");
        sb.append(this.avatar);
        sb.append(", color=");
        sb.append(this.color);
        sb.append(", mt=");
        return util.StringUtils.appendAndBuild(sb, this.mt, ")");
    }
}
