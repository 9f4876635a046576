/*
 * App version helpers: the build's version name 2.0.330, isNewer for the update check
 * (dotted numbers compared part by part, "2.0.10" > "2.0.9"), the boot trace that BootPingCoroutine
 * sends as t (buffer: one "<ms since start> <step>" line per trace call, newest 40 kept), and the
 * episode thumbnail loader (Coil; blurred while unwatched when "blur unwatched" is on).
 */
package app.pelrobex.ui

import android.content.Context
import android.os.SystemClock
import android.widget.ImageView
import coil.dispose
import coil.load

object VersionUtils {
    const val VERSION_NAME = "2.0.330"
    private val started = SystemClock.elapsedRealtime()

    /** The boot trace; readers and writers lock on it. */
    @JvmField val buffer = StringBuilder()

    @JvmStatic fun trace(step: String) = synchronized(buffer) {
        buffer.append(SystemClock.elapsedRealtime() - started).append(' ').append(step).append('\n')
        while (buffer.count { it == '\n' } > 40) buffer.delete(0, buffer.indexOf("\n") + 1)
    }

    /** True when version a is newer than b. */
    @JvmStatic fun isNewer(a: String, b: String): Boolean {
        fun parts(v: String) = v.trim().removePrefix("v").split('.', '-', '_').map { p -> p.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val x = parts(a); val y = parts(b)
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c > 0
        }
        return false
    }

    @JvmStatic fun loadImage(view: ImageView, ctx: Context, url: String?, watched: Boolean) {
        if (url.isNullOrBlank()) { view.dispose(); view.setImageDrawable(null); return }
        val blur = !watched && SyncStore.isBlurUnwatched(ctx)
        view.load(url) { crossfade(true); if (blur) transformations(StackBlurTransformation()) }
    }
}
