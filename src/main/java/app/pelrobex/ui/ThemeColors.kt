/*
 * The theme's colours: accent is the accent colour picked in Settings (SyncStore's accentColor,
 * Royal #7B5BF5 by default).
 */
package app.pelrobex.ui

import android.content.Context

object ThemeColors {
    @JvmStatic fun accent(ctx: Context): Int = SyncStore.getAccentColor(ctx)
}
