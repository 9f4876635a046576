/*
 * Holds one banner's eight values as an immutable record with value equality, a combined hash and
 * a readable text form; two instances are equal exactly when every field matches.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class BannerData {
    public final String channel;
    public final String name;
    public final String platform;
    public final String title;
    public final String game;
    /**
     * The only primitive field: equals compares it with != and hashCode adds it as it is.
     */
    public final int viewers;
    public final String thumb;
    public final String embedPath;

    public BannerData(String channel, String name, String platform, String title, String game, int viewers, String thumb, String embedPath) {
      this.channel = channel;
      this.name = name;
      this.platform = platform;
      this.title = title;
      this.game = game;
      this.viewers = viewers;
      this.thumb = thumb;
      this.embedPath = embedPath;
   }

   @Override
   public final boolean equals(Object other){
      // Identity returns true at once; otherwise the chain stops at the first differing field,
      // comparing strings with the null-safe Intrinsics.areEqual.
      if(this != other) {
         if(!(other instanceof BannerData)) {
            return false;
         } else {
            BannerData var2 = (BannerData)other;
            if(!Intrinsics.areEqual(this.channel, var2.channel)) {
               return false;
            } else if(!Intrinsics.areEqual(this.name, var2.name)) {
               return false;
            } else if(!Intrinsics.areEqual(this.platform, var2.platform)) {
               return false;
            } else if(!Intrinsics.areEqual(this.title, var2.title)) {
               return false;
            } else if(!Intrinsics.areEqual(this.game, var2.game)) {
               return false;
            } else if(this.viewers != var2.viewers) {
               return false;
            } else if(!Intrinsics.areEqual(this.thumb, var2.thumb)) {
               return false;
            } else if(!Intrinsics.areEqual(this.embedPath, var2.embedPath)) {
               return false;
            }
         }
      }

      return true;
   }

   @Override
   public final int hashCode(){
      // Fields are folded in declaration order with multiplier 31 through StringUtils.addHash;
      // channel and embedPath call hashCode directly, so both must be non-null here even though
      // equals accepts nulls.
      int hash = StringUtils.addHash((StringUtils.addHash(StringUtils.addHash(StringUtils.addHash(StringUtils.addHash(this.channel.hashCode() * 31, 31, this.name), 31, this.platform), 31, this.title), 31, this.game) + this.viewers) * 31, 31, this.thumb);
      // The hash of embedPath is added last with no further multiply, so it enters at weight 1.
      return this.embedPath.hashCode() + hash;
   }

   /** The stream's thumbnail, the creator row's logo in the guide (LiveGamesRefreshCoroutine). */
   public final String getImageUrl() {
      return this.thumb;
   }

   @Override
   public final String toString(){
      // Lists all fields in declaration order; a null string appears as the text null.
      return "BannerData(channel=" + this.channel + ", name=" + this.name + ", platform=" + this.platform + ", title=" + this.title + ", game=" + this.game + ", viewers=" + this.viewers + ", thumb=" + this.thumb + ", embedPath=" + this.embedPath + ")";
   }
}
