/*
 * Immutable value for one stream: its name, title, url, subtitle JSON and three flags. equals,
 * hashCode and toString are all value-based over the seven fields.
 */
package app.pelrobex.ui;

import util.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class Stream {
    public final String name;
    public final String title;
    public final String url;
    public final String subsJson;
    public final boolean notice;
    public final boolean expired;
    public final boolean blocked;

    public Stream(String name, String title, String url, String subsJson, boolean notice, boolean expired, boolean blocked, int mask) {
        this.name = name;
        this.title = title;
        this.url = url;
        this.subsJson = subsJson;
        this.notice = notice;
        // Mask bits override the passed flags: bit 32 forces expired to false and bit 64 forces
        // blocked to false. For example, mask 96 clears both flags, and mask 0 keeps the arguments
        // as given.
        this.expired = (mask & 32) != 0 ? false : expired;
        this.blocked = (mask & 64) != 0 ? false : blocked;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Stream)) {
            return false;
        }
        Stream stream = (Stream) obj;
        // Two streams are equal only when all four strings match through Intrinsics.areEqual and all three
        // flags are identical.
        return Intrinsics.areEqual(this.name, stream.name) && Intrinsics.areEqual(this.title, stream.title) && Intrinsics.areEqual(this.url, stream.url) && Intrinsics.areEqual(this.subsJson, stream.subsJson) && this.notice == stream.notice && this.expired == stream.expired && this.blocked == stream.blocked;
    }

    public final int hashCode() {
        // Fields are chained in declaration order with multiplier 31, and each boolean adds 1231
        // or 1237. name.hashCode() is called directly, so name must be non-null here.
        return ((((StringUtils.hashStep(StringUtils.hashStep(StringUtils.hashStep(this.name.hashCode() * 31, 31, this.title), 31, this.url), 31, this.subsJson) + (this.notice ? 1231 : 1237)) * 31) + (this.expired ? 1231 : 1237)) * 31) + (this.blocked ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Stream(name=");
        sb.append(this.name);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", subsJson=");
        sb.append(this.subsJson);
        sb.append(", notice=");
        sb.append(this.notice);
        sb.append(", expired=");
        sb.append(this.expired);
        sb.append(", blocked=");
        sb.append(this.blocked);
        sb.append(")");
        return sb.toString();
    }
}
