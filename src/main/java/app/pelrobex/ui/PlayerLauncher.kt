/*
 * Starts PlayerActivity for one URL with the extras it reads (url, title, id, next episode label
 * and thumbnail, poster, titleId, type, subtitles JSON, backdrop, logo, live). The Java form takes
 * the Kotlin defaults mask last, as the decompiled callers pass it; null arguments stay null.
 */
package app.pelrobex.ui

import android.content.Context
import android.content.Intent
import app.pelrobex.PlayerActivity

object PlayerLauncher {
    @JvmStatic
    fun launch(
        ctx: Context, url: String, title: String, id: String, nextLabel: String?, nextThumb: String?, poster: String?,
        titleId: String?, type: String?, subs: String?, backdrop: String?, logo: String?, live: String?, defaults: Int,
    ) {
        ctx.startActivity(Intent(ctx, PlayerActivity::class.java)
            .putExtra("url", url).putExtra("title", title).putExtra("id", id)
            .putExtra("nextLabel", nextLabel).putExtra("nextThumb", nextThumb).putExtra("poster", poster)
            .putExtra("titleId", titleId).putExtra("type", type).putExtra("subs", subs)
            .putExtra("backdrop", backdrop).putExtra("logo", logo).putExtra("live", live))
    }
}
