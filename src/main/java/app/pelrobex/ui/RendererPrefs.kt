/*
 * The current profile's library as the media list reads it (favourites, watchlist, history,
 * the hide-watched setting and watched marks), read from SyncStore.
 */
package app.pelrobex.ui

import android.content.Context

object RendererPrefs {
    @JvmStatic fun favorites(ctx: Context) = SyncStore.favorites(ctx)
    @JvmStatic fun watchlist(ctx: Context) = SyncStore.loadWatchlist(ctx)
    @JvmStatic fun history(ctx: Context) = SyncStore.history(ctx)
    @JvmStatic fun hideWatched(ctx: Context) = SyncStore.isHideWatched(ctx)
    /** The title is marked watched. */
    @JvmStatic fun isCompleted(ctx: Context, id: String) = SyncStore.isWatched(ctx, id)
}
