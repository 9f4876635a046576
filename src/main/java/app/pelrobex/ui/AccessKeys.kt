/*
 * The player's access key: the subKey stored in the "ckplayer" preferences when a stream URL is
 * parsed (the same key StreamUtilsKt.getSubKey reads); null when none is stored.
 */
package app.pelrobex.ui

import android.content.Context

object AccessKeys {
    @JvmStatic fun getSubKey(ctx: Context): String? =
        runCatching { ctx.getSharedPreferences("ckplayer", Context.MODE_PRIVATE).getString("subKey", null) }.getOrNull()?.takeIf { it.isNotBlank() }
}
