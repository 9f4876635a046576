/*
 * Immutable channel value whose equals and hashCode cover all six fields, with a copy helper that
 * changes only the favorite flag.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class Channel extends AltTitle {
    public final String channelId;
    public final String name;
    public final String logoUrl;
    public final String section;
    public final boolean favorite;
    public final List programs;

    public Channel(
            @NonNull String channelId,
            @NonNull String name,
            @NonNull String logoUrl,
            @Nullable String section,
            boolean favorite,
            @NonNull List programs
    ) {
        super(channelId);
        this.channelId = channelId;
        this.name = name;
        this.logoUrl = logoUrl;
        this.section = section;
        this.favorite = favorite;
        this.programs = programs;
    }

    /**
     * Every other field, including the programs list reference, is shared with the source channel
     * rather than duplicated.
     */
    @NonNull
    public static Channel copy(@NonNull final Channel channel, final boolean b) {
        return new Channel(channel.channelId, channel.name, channel.logoUrl, channel.section, b, channel.programs);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Channel)) {
            return false;
        }
        Channel other = (Channel) o;
        // Fields are compared in declaration order through Intrinsics.areEqual, except favorite, which uses a
        // plain boolean comparison.
        if (!Intrinsics.areEqual(channelId, other.channelId)) {
            return false;
        }
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(logoUrl, other.logoUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(section, other.section)) {
            return false;
        }
        if (favorite != other.favorite) {
            return false;
        }
        if (!Intrinsics.areEqual(programs, other.programs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded together with multiplier 31. A null section adds 0, and favorite adds
        // 1231 for true or 1237 for false, the same constants Boolean.hashCode uses. Programs is
        // added last without another multiply.
        int result = util.StringUtils.hashStep(util.StringUtils.hashStep(channelId.hashCode() * 31, 31, name), 31, logoUrl);
        int partial = ((result + (section == null ? 0 : section.hashCode())) * 31 + (favorite ? 1231 : 1237)) * 31;
        return programs.hashCode() + partial;
    }

    @Override
    public final String toString() {
        return "Channel(id=" + channelId + ", name=" + name + ", logo=" + logoUrl + ", section=" + section + ", fav="
                + favorite + ", progs=" + programs + ")";
    }
}
