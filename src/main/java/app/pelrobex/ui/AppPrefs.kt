/*
 * The account and settings calls some screens make under the name AppPrefs. Each one is the
 * same "pelrobex" preference as SyncStore's (account, token, serviceBase, curProfile, addons,
 * accent), so it hands the call to SyncStore and one key keeps one value.
 */
package app.pelrobex.ui

import android.content.Context

object AppPrefs {
    @JvmStatic fun getAccount(ctx: Context) = SyncStore.getAccount(ctx)
    @JvmStatic fun setAccount(ctx: Context, email: String) = SyncStore.setAccount(ctx, email)
    @JvmStatic fun getToken(ctx: Context) = SyncStore.getToken(ctx)
    @JvmStatic fun setToken(ctx: Context, token: String) = SyncStore.setToken(ctx, token)
    /** The app's own service; blank means each caller's default. */
    @JvmStatic fun getServiceBase(ctx: Context) = SyncStore.getServiceBase(ctx)
    @JvmStatic fun getCurProfile(ctx: Context) = SyncStore.getCurProfile(ctx)
    @JvmStatic fun saveAddons(ctx: Context, addons: List<Addon>) = SyncStore.saveAddons(ctx, addons)
    @JvmStatic fun clearUserData(ctx: Context) = SyncStore.clearUserData(ctx)
    @JvmStatic fun getAccentColor(ctx: Context) = SyncStore.getAccentColor(ctx)
}
