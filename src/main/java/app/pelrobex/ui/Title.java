/*
 * Immutable record of a title's id, media type, display name, poster and description, with
 * equality, hashing and a readable text form over all five fields.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class Title extends MediaItem3 {
    public final String titleId;

    public final String mediaType;

    public final String title;

    public final String poster;

    public final String description;

    /**
     * For a series in continue watching, the season and episode last played (from its last stream
     * key <id>:<season>:<episode>); 0 when not known. SyncStore sets them when it loads that list.
     */
    public int currentSeason;
    public int currentEpisode;

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("Title(id=");
        sb.append(this.titleId);
        sb.append(", type=");
        sb.append(this.mediaType);
        sb.append(", name=");
        sb.append(this.title);
        sb.append(", poster=");
        sb.append(this.poster);
        sb.append(", desc=");
        // The description and the closing parenthesis go to StringUtils.appendAndBuild, whose
        // result is the returned text.
        return StringUtils.appendAndBuild(sb, this.description, ")");
    }

    public Title(String titleId, String type, String title, String poster, String description) {
        super(titleId, type, title, poster, description);
        // Only id, type and name are passed to checkNotNullParameter; poster and description are stored as
        // given and may be null.
        Intrinsics.checkNotNullParameter(titleId, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(title, "name");
        this.titleId = titleId;
        this.mediaType = type;
        this.title = title;
        this.poster = poster;
        this.description = description;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Title)) {
            return false;
        }
        Title title = (Title) other;
        return Intrinsics.areEqual(this.titleId, title.titleId) && Intrinsics.areEqual(this.mediaType, title.mediaType) && Intrinsics.areEqual(this.title, title.title) && Intrinsics.areEqual(this.poster, title.poster) && Intrinsics.areEqual(this.description, title.description);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // id, type and name are folded in with factor 31 through StringUtils.hashStep. The two
        // nullable fields are then added, counting 0 for null, which matches equals comparing all
        // five.
        int m = StringUtils.hashStep(StringUtils.hashStep(this.titleId.hashCode() * 31, 31, this.mediaType), 31, this.title);
        String str = this.poster;
        int hashCode = (m + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.description;
        return hashCode + (str2 != null ? str2.hashCode() : 0);
    }
}
