/*
 * Wraps one of four actions behind a single no-argument function selected by kind, casting target
 * to the type that action needs; a mismatched target throws ClassCastException. Any kind other
 * than 0 to 2 returns an iterator over target.
 */
package app.pelrobex.ui

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.provider.Settings
import app.pelrobex.LiveStreamActivity
import app.pelrobex.PlayerActivity

class ProbeThunk(private val kind: Int, private val target: Any) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 reports whether the device declares either the leanback feature or the television
        // feature.
        0 -> (target as LiveStreamActivity)
            .packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                (target as LiveStreamActivity)
                    .packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
        // Kind 1 calls the function only for its effect and always returns Unit.
        1 -> {
            (target as Function0<*>).invoke()
            Unit
        }
        // Kind 2 is true in television UI mode, or when the named global setting equals 1; a
        // missing setting defaults to 0, and any error while reading it counts as false.
        2 -> (target as PlayerActivity).run {
            val ui = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            ui.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                try {
                    Settings.Global.getInt(
                        contentResolver,
                        "ck_force_tv",
                        0,
                    ) == 1
                } catch (_: Throwable) {
                    false
                }
        }
        else -> (target as Iterable<*>).iterator()
    }
}
