/*
 * Value that identifies which title and episode a stream belongs to, plus its site, subKey, title
 * and user. key() builds a lookup string from imdbId, season and episode. equals, hashCode and
 * toString cover all seven fields.
 */
package app.pelrobex.ui;

import util.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class StreamCtx {
    public final String site;
    public final String subKey;
    public final String imdbId;
    public final Integer season;
    public final Integer episode;
    public final String title;
    public final String user;
    /** The series the stream belongs to (its imdbId) when it is an episode, else null. */
    public final String seriesId;

    public StreamCtx(String site, String subKey, String imdbId, Integer season, Integer episode, String title, String user) {
        // imdbId is the only argument checked here. The other six may be null, and hashCode maps
        // each of them to 0 when null.
        Intrinsics.checkNotNullParameter(imdbId, "imdbId");
        this.site = site;
        this.subKey = subKey;
        this.imdbId = imdbId;
        this.season = season;
        this.episode = episode;
        this.title = title;
        this.user = user;
        this.seriesId = season != null ? imdbId : null;
    }

    /**
     * Without a season the key is the bare imdbId. With a season it is imdbId:season:episode, and
     * a missing episode is written as 0. For example, imdbId tt1 with season 2 and no episode
     * gives tt1:2:0. An episode without a season is ignored.
     */
    public final String key() {
        String str = this.imdbId;
        Integer seasonNumber = this.season;
        if (seasonNumber != null) {
            Integer episodeNumber = this.episode;
            str = str + ":" + seasonNumber + ":" + (episodeNumber != null ? episodeNumber.intValue() : 0);
        }
        return str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamCtx)) {
            return false;
        }
        StreamCtx streamCtx = (StreamCtx) obj;
        return Intrinsics.areEqual(this.site, streamCtx.site) && Intrinsics.areEqual(this.subKey, streamCtx.subKey) && Intrinsics.areEqual(this.imdbId, streamCtx.imdbId) && Intrinsics.areEqual(this.season, streamCtx.season) && Intrinsics.areEqual(this.episode, streamCtx.episode) && Intrinsics.areEqual(this.title, streamCtx.title) && Intrinsics.areEqual(this.user, streamCtx.user);
    }

    public final int hashCode() {
        String siteValue = this.site;
        // Fields are folded in the same order equals compares them, with multiplier 31. A null
        // field contributes 0, so two contexts with the same nulls hash alike.
        int hashCode = (siteValue == null ? 0 : siteValue.hashCode()) * 31;
        String subKeyValue = this.subKey;
        int withImdb = StringUtils.hashStep((hashCode + (subKeyValue == null ? 0 : subKeyValue.hashCode())) * 31, 31, this.imdbId);
        Integer seasonValue = this.season;
        int hashCode2 = (withImdb + (seasonValue == null ? 0 : seasonValue.hashCode())) * 31;
        Integer episodeValue = this.episode;
        int hashCode3 = (hashCode2 + (episodeValue == null ? 0 : episodeValue.hashCode())) * 31;
        String titleValue = this.title;
        int hashCode4 = (hashCode3 + (titleValue == null ? 0 : titleValue.hashCode())) * 31;
        String userValue = this.user;
        return hashCode4 + (userValue != null ? userValue.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("StreamCtx(site=");
        sb.append(this.site);
        sb.append(", subKey=");
        sb.append(this.subKey);
        sb.append(", imdbId=");
        sb.append(this.imdbId);
        sb.append(", season=");
        sb.append(this.season);
        sb.append(", episode=");
        sb.append(this.episode);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", user=");
        return StringUtils.appendAndBuild(sb, this.user, ")");
    }
}
