/*
 * Immutable value that keeps a stream URL, its subtitle list and the StreamCtx it belongs to
 * together, with equality, hashing and the text form all built from those three fields.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ResolvedStream {
    public final StreamCtx context;
    public final List subtitles;
    public final String url;

    public ResolvedStream(String url, ArrayList subtitles, StreamCtx context) {
        this.url = url;
        this.subtitles = subtitles;
        this.context = context;
    }

    /** For Kotlin callers that hold the subtitles as a List. */
    public ResolvedStream(String url, List subtitles, StreamCtx context) {
        this(url, new ArrayList(subtitles), context);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResolvedStream)) {
            return false;
        }
        ResolvedStream resolvedStream = (ResolvedStream) other;
        return Intrinsics.areEqual(this.url, resolvedStream.url) && Intrinsics.areEqual(this.subtitles, resolvedStream.subtitles) && Intrinsics.areEqual(this.context, resolvedStream.context);
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes as (url * 31 + subtitles) * 31 + context; for hashes 1, 2 and
        // 3 that is (31 + 2) * 31 + 3 = 1026. Every field is dereferenced, so all three must be
        // non-null.
        return this.context.hashCode() + ((this.subtitles.hashCode() + (this.url.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Resolved(url=" + this.url + ", subs=" + this.subtitles + ", ctx=" + this.context + ")";
    }
}
