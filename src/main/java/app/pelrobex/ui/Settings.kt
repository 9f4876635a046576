/*
 * The app's settings as the board view starts them: init writes every setting that has no stored
 * value yet (autoplay, seek step, subtitles, guide sports, ...) with its default, in SyncStore's
 * "pelrobex" preferences.
 */
package app.pelrobex.ui

import android.content.Context

object Settings {
    @JvmStatic fun init(ctx: Context) = SyncStore.ensureDefaults(ctx)
}
