/*
 * The player's user name: "user" in the "ckplayer" preferences (from a stream URL's u= parameter),
 * sent as u with the player's progress and clear requests; null when blank.
 */
package app.pelrobex.ui

import android.content.Context

object Identity {
    @JvmStatic fun userId(ctx: Context): String? =
        runCatching { ctx.getSharedPreferences("ckplayer", Context.MODE_PRIVATE).getString("user", null) }.getOrNull()?.takeIf { it.isNotBlank() }
}
