/*
 * Immutable value holding one episode's season and episode numbers, name, aired flag and
 * thumbnail. Its equality, hash code and text form are all derived from those five fields.
 */
package app.pelrobex.ui;

import app.pelrobex.util.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeInfo {
    public final int episode;
    public final boolean aired;
    public final String name;
    public final int season;
    public final String thumb;

    public EpisodeInfo(int season, int episode, String name, boolean aired, String thumb) {
        this.season = season;
        this.episode = episode;
        this.name = name;
        this.aired = aired;
        this.thumb = thumb;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EpisodeInfo)) {
            return false;
        }
        EpisodeInfo that = (EpisodeInfo) other;
        if (this.season != that.season) {
            return false;
        }
        if (this.episode != that.episode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (this.aired != that.aired) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumb, that.thumb)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from (season * 31 + episode) * 31: season 1, episode 2 gives 1023, which mixHash
        // combines with name. The aired flag then adds 1231 or 1237 before the next multiply by
        // 31, and a null thumb adds nothing.
        int hash = StringUtils.mixHash((this.season * 31 + this.episode) * 31, 31, this.name);
        int result = (hash + (this.aired ? 1231 : 1237)) * 31;
        String thumb = this.thumb;
        if (thumb == null) {
            return result;
        }
        return result + thumb.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text that begins "Episode(season=1, episode=2, name=" followed by the name and
        // aired flag. The thumb and closing parenthesis are added by appendAndBuild.
        StringBuilder sb = new StringBuilder("Episode(season=");
        sb.append(this.season);
        sb.append(", episode=");
        sb.append(this.episode);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", aired=");
        sb.append(this.aired);
        sb.append(", thumb=");
        return StringUtils.appendAndBuild(sb, this.thumb, ")");
    }
}
