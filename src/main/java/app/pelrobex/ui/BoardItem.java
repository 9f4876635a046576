/*
 * Immutable catalogue entry holding an item's metadata, artwork links, trailer id and list of
 * videos. copyWith$default builds a modified copy in which only the name and videos can change,
 * selected by a bit mask. Equality, hashing and toString cover all fifteen fields.
 */
package app.pelrobex.ui;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class BoardItem extends MediaMeta {
    public final String id;
    public final String type;
    public final String name;
    public final String year;
    public final String runtime;
    public final String imdbRating;
    public final List genres;
    public final List cast;
    public final List director;
    public final String description;
    public final String poster;
    public final String background;
    public final String logo;
    public final String trailerYoutubeId;
    public final List videos;

    /**
     * Poster, background, logo and trailerYoutubeId are the only arguments not passed to Intrinsics.checkNotNullParameter,
     * and they are the fields hashCode treats as possibly null.
     */
    public BoardItem(String str, String str2, String str3, String str4, String str5, String str6, List list, List list2, List list3, String str7, String str8, String str9, String str10, String str11, List list4) {
        super(str, str2, str3, str4, str5, str6, list, list2, list3, str7, str8, str9, str10, str11, list4, java.util.Collections.emptyList());
        Intrinsics.checkNotNullParameter(str, "id");
        Intrinsics.checkNotNullParameter(str2, "type");
        Intrinsics.checkNotNullParameter(str3, "name");
        Intrinsics.checkNotNullParameter(str4, "year");
        Intrinsics.checkNotNullParameter(str5, "runtime");
        Intrinsics.checkNotNullParameter(str6, "imdbRating");
        Intrinsics.checkNotNullParameter(list, "genres");
        Intrinsics.checkNotNullParameter(list2, "cast");
        Intrinsics.checkNotNullParameter(list3, "director");
        Intrinsics.checkNotNullParameter(str7, "description");
        Intrinsics.checkNotNullParameter(list4, "videos");
        this.id = str;
        this.type = str2;
        this.name = str3;
        this.year = str4;
        this.runtime = str5;
        this.imdbRating = str6;
        this.genres = list;
        this.cast = list2;
        this.director = list3;
        this.description = str7;
        this.poster = str8;
        this.background = str9;
        this.logo = str10;
        this.trailerYoutubeId = str11;
        this.videos = list4;
    }

    // Bit 4 of the mask keeps the current name, bit 0x4000 keeps the current videos
    public static BoardItem copyWith$default(BoardItem boardItem, String str, ArrayList arrayList, int i) {
        String id = boardItem.id;
        String type = boardItem.type;
        if ((i & 4) != 0) {
            str = boardItem.name;
        }
        
        String year = boardItem.year;
        String runtime = boardItem.runtime;
        String imdbRating = boardItem.imdbRating;
        List genres = boardItem.genres;
        List cast = boardItem.cast;
        List director = boardItem.director;
        String description = boardItem.description;
        String poster = boardItem.poster;
        String background = boardItem.background;
        String logo = boardItem.logo;
        String trailerYoutubeId = boardItem.trailerYoutubeId;
        List videos;
        if ((i & 0x4000) != 0) {
            videos = boardItem.videos;
        } else {
            videos = arrayList;
        }
        // The rebuilt values go through the same Intrinsics.checkNotNullParameter calls as the constructor before the new
        // instance is made.
        boardItem.getClass();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(year, "year");
        Intrinsics.checkNotNullParameter(runtime, "runtime");
        Intrinsics.checkNotNullParameter(imdbRating, "imdbRating");
        Intrinsics.checkNotNullParameter(genres, "genres");
        Intrinsics.checkNotNullParameter(cast, "cast");
        Intrinsics.checkNotNullParameter(director, "director");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(videos, "videos");
        return new BoardItem(id, type, str, year, runtime, imdbRating, genres, cast, director, description, poster, background, logo, trailerYoutubeId, videos);
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BoardItem)) return false;
        BoardItem boardItem = (BoardItem) obj;
        // Fields are compared in declaration order and the chain stops at the first mismatch. The
        // lists are compared as whole objects, so their element order matters.
        return Intrinsics.areEqual(this.id, boardItem.id) && Intrinsics.areEqual(type, boardItem.type) && Intrinsics.areEqual(name, boardItem.name) && Intrinsics.areEqual(year, boardItem.year) && Intrinsics.areEqual(runtime, boardItem.runtime) && Intrinsics.areEqual(imdbRating, boardItem.imdbRating) && Intrinsics.areEqual(genres, boardItem.genres) && Intrinsics.areEqual(cast, boardItem.cast) && Intrinsics.areEqual(director, boardItem.director) && Intrinsics.areEqual(description, boardItem.description) && Intrinsics.areEqual(poster, boardItem.poster) && Intrinsics.areEqual(background, boardItem.background) && Intrinsics.areEqual(logo, boardItem.logo) && Intrinsics.areEqual(trailerYoutubeId, boardItem.trailerYoutubeId) && Intrinsics.areEqual(videos, boardItem.videos);
    }

    public final int hashCode() {
        // The first six string fields are folded in order through StringUtils.hashStep with multiplier 31, and
        // the lists are then mixed in with their own hashCode.
        int c = util.StringUtils.hashStep(util.StringUtils.hashStep(util.StringUtils.hashStep(util.StringUtils.hashStep(util.StringUtils.hashStep(this.id.hashCode() * 31, 31, type), 31, name), 31, year), 31, runtime), 31, imdbRating);
        int hashCode = this.genres.hashCode();
        int hashCode2 = (c + hashCode) * 31;
        int hashCode3 = hashCode2 + cast.hashCode();
        int hashCode4 = director.hashCode() + (hashCode3 * 31);
        int c2 = util.StringUtils.hashStep(hashCode4 * 31, 31, description);
        String str = this.poster;
        // Each nullable field adds 0 when null, so an item with no poster still hashes without
        // throwing.
        int hashCode5 = c2 + (str == null ? 0 : str.hashCode());
        String str2 = this.background;
        int hashCode6 = hashCode5 * 31;
        int intAtIndex = hashCode6 + (str2 == null ? 0 : str2.hashCode());
        String str3 = this.logo;
        int hashCode7 = (intAtIndex * 31) + (str3 == null ? 0 : str3.hashCode());
        String str4 = this.trailerYoutubeId;
        int hashCode8 = (hashCode7 * 31) + (str4 == null ? 0 : str4.hashCode());
        return (hashCode8 * 31) + this.videos.hashCode();
    }

    public final String toString() {
        // The text begins with "Meta(" rather than the class name.
        StringBuilder sb = new StringBuilder("Meta(id=");
        sb.append(this.id);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(", runtime=");
        sb.append(this.runtime);
        sb.append(", imdbRating=");
        sb.append(this.imdbRating);
        sb.append(", genres=");
        sb.append(this.genres);
        sb.append(", cast=");
        sb.append(this.cast);
        sb.append(", director=");
        sb.append(this.director);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", poster=");
        sb.append(this.poster);
        sb.append(", background=");
        sb.append(this.background);
        sb.append(", logo=");
        sb.append(this.logo);
        sb.append(", trailerYoutubeId=");
        sb.append(this.trailerYoutubeId);
        sb.append(", videos=");
        sb.append(this.videos);
        sb.append(")");
        return sb.toString();
    }
}
