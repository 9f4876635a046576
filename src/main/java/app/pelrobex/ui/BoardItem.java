/*
 * Immutable catalogue entry holding an item's metadata, artwork links, trailer id and list of
 * videos. copyWith$default builds a modified copy in which only the name and videos can change,
 * selected by a bit mask. Equality, hashing and toString cover all fifteen fields.
 */
package app.pelrobex.ui;

import java.util.ArrayList;
import java.util.List;

public final class BoardItem {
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
     * Poster, background, logo and trailerYoutubeId are the only arguments not passed to J1.j_2.e,
     * and they are the fields hashCode treats as possibly null.
     */
    public BoardItem(String str, String str2, String str3, String str4, String str5, String str6, List list, List list2, List list3, String str7, String str8, String str9, String str10, String str11, List list4) {
        J1.j_2.e("id", str);
        J1.j_2.e("type", str2);
        J1.j_2.e("name", str3);
        J1.j_2.e("year", str4);
        J1.j_2.e("runtime", str5);
        J1.j_2.e("imdbRating", str6);
        J1.j_2.e("genres", list);
        J1.j_2.e("cast", list2);
        J1.j_2.e("director", list3);
        J1.j_2.e("description", str7);
        J1.j_2.e("videos", list4);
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
        // The rebuilt values go through the same J1.j_2.e calls as the constructor before the new
        // instance is made.
        boardItem.getClass();
        J1.j_2.e("id", id);
        J1.j_2.e("type", type);
        J1.j_2.e("name", str);
        J1.j_2.e("year", year);
        J1.j_2.e("runtime", runtime);
        J1.j_2.e("imdbRating", imdbRating);
        J1.j_2.e("genres", genres);
        J1.j_2.e("cast", cast);
        J1.j_2.e("director", director);
        J1.j_2.e("description", description);
        J1.j_2.e("videos", videos);
        return new BoardItem(id, type, str, year, runtime, imdbRating, genres, cast, director, description, poster, background, logo, trailerYoutubeId, videos);
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BoardItem)) return false;
        BoardItem boardItem = (BoardItem) obj;
        // Fields are compared in declaration order and the chain stops at the first mismatch. The
        // lists are compared as whole objects, so their element order matters.
        return J1.j_2.a(this.id, boardItem.id) && J1.j_2.a(type, boardItem.type) && J1.j_2.a(name, boardItem.name) && J1.j_2.a(year, boardItem.year) && J1.j_2.a(runtime, boardItem.runtime) && J1.j_2.a(imdbRating, boardItem.imdbRating) && J1.j_2.a(genres, boardItem.genres) && J1.j_2.a(cast, boardItem.cast) && J1.j_2.a(director, boardItem.director) && J1.j_2.a(description, boardItem.description) && J1.j_2.a(poster, boardItem.poster) && J1.j_2.a(background, boardItem.background) && J1.j_2.a(logo, boardItem.logo) && J1.j_2.a(trailerYoutubeId, boardItem.trailerYoutubeId) && J1.j_2.a(videos, boardItem.videos);
    }

    public final int hashCode() {
        // The first six string fields are folded in order through B.a_2.c with multiplier 31, and
        // the lists are then mixed in with their own hashCode.
        int c = B.a_2.c(B.a_2.c(B.a_2.c(B.a_2.c(B.a_2.c(this.id.hashCode() * 31, 31, type), 31, name), 31, year), 31, runtime), 31, imdbRating);
        int hashCode = this.genres.hashCode();
        int hashCode2 = (c + hashCode) * 31;
        int hashCode3 = hashCode2 + cast.hashCode();
        int hashCode4 = director.hashCode() + (hashCode3 * 31);
        int c2 = B.a_2.c(hashCode4 * 31, 31, description);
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
