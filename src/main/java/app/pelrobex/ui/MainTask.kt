/*
 * Bundles several small UI and background jobs into one Runnable whose four untyped slots are cast
 * differently per kind, so a task only works if it was built with each value in the slot its kind
 * expects. The secondary constructors reorder their arguments: the activity form stores key,
 * activity, target and view, and the clear form stores key, id, base and context with kind 0. A
 * wrong slot order or type surfaces only when run executes, as a ClassCastException.
 */
package app.pelrobex.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import app.pelrobex.MainActivity
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.internal.Ref

// One Runnable for several small tasks, chosen by kind: 0 clears the remote player, 1 restores Live TV focus,
// 2 UI heartbeat, 3 rail focus and overlay removal, 4 dialog action, 5 update install, 6 audio sink callback,
// anything else schedules a transport event.
class MainTask(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val kind: Int
) : Runnable {
    // Activity-bound tasks: target, key and view.
    constructor(activity: MainActivity, target: Any, key: String, view: View, kind: Int) : this(key, activity, target, view, kind)

    // Clear request for the remote player: key, context, id and service base.
    constructor(key: String, context: Context, id: String, base: String) : this(key, id, base, context, 0)

    /**
     * Dispatches on kind on every run; each branch casts only the slots it needs, so a task posted
     * again repeats the same work with the same objects.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                // Performs blocking network I/O on whatever thread runs the task; the user id
                // falls back to an empty string when none is stored.
                val key = this.first as String
                val context = this.fourth as Context
                val id = this.second as String
                val base = this.third as String
                try {
                    val body = JSONObject().put("k", key).put("u", Identity.userId(context) ?: "").put("i", id)
                    val connection = URL("$base/player/clear").openConnection() as HttpURLConnection
                    try {
                        connection.requestMethod = "POST"
                        connection.connectTimeout = 6000
                        connection.readTimeout = 6000
                        connection.doOutput = true
                        connection.setRequestProperty("Content-Type", "application/json")
                        connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                        // Reading the response completes the POST exchange; the bytes are discarded,
                        // and any error, timeouts included, is swallowed below.
                        connection.inputStream.use { it.readBytes() }
                    } finally { connection.errorStream?.close(); connection.disconnect() }
                } catch (e: Exception) {
                    // Best effort; failures are ignored.
                }
            }
            1 -> {
                val main = this.second as MainActivity
                val phoneScroll = this.third as TimelineView
                // True when the focused view or any of its ancestors is the timeline, meaning
                // focus is already in the rail; then nothing is moved.
                val rail = generateSequence(main.currentFocus) { it.parent as? View }.any { it == phoneScroll }
                if (!rail && main.currentScreen == "Live TV") {
                    // Restore the remembered channel by its tag, else scroll to the top and focus the fallback view.
                    val feed = main.liveTvView; val remembered = feed?.findViewWithTag<View>("lvfoc:" + this.first as String)
                    if (feed != null && remembered != null) remembered.requestFocus()
                    else { MainActivity.findScrollView(this.fourth as View)?.smoothScrollTo(0, 0); main.fallbackFocus?.let { t -> if (t.isAttachedToWindow) t else null }?.requestFocus() }
                }
            }
            2 -> {
                // UI-thread heartbeat: stalls of more than 600 ms past the beat are logged with the current screen.
                val last = this.first as Ref.LongRef
                val main = this.second as MainActivity
                val now = SystemClock.uptimeMillis()
                // The beat is posted every 500 ms, so only delay beyond that counts: last at 1000
                // and now at 2300 gives 800, which is logged, while now at 2000 gives 500 and is
                // ignored.
                val minor = now - last.element - 500
                if (minor > 600) {
                    val stamp = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
                    main.freezeLog.add("$stamp froze ${minor}ms on ${main.currentScreen}")
                    // Keeps only the newest 20 entries.
                    while (main.freezeLog.size > 20) main.freezeLog.removeAt(0)
                    // Diagnostics are sent at most once per two minutes, however many stalls are
                    // logged.
                    if (System.currentTimeMillis() - main.lastFreezeReport > 2 * 60_000) {
                        main.lastFreezeReport = System.currentTimeMillis()
                        main.scope.launch { diagnosticsSender(main) }
                    }
                }
                // Updated on every beat, stall or not, so the next measurement starts from here.
                last.element = now
                // The beat Runnable must already be stored in the ObjectRef, otherwise this throws
                // and the heartbeat stops; reposting it is what keeps the loop alive.
                val beat = (this.fourth as Ref.ObjectRef<*>).element ?: throw UninitializedPropertyAccessException("beat")
                (this.third as Handler).postDelayed(beat as Runnable, 500)
            }
            3 -> {
                val main = this.second as MainActivity
                if (main.shouldRestoreFocus()) run ml@{
                    // Only move focus if nothing is focused or the focus is inside one of the given views.
                    val cf = main.currentFocus
                    val inTopUi = cf == null || (this.third as List<*>).any { MainActivity.isWithin(cf, it as View) }
                    if (!inTopUi) return@ml
                    val last = this.first as String
                    val target = main.railViews[last] as? View
                    // A detached tile is skipped.
                    val good = target?.takeIf { it.isAttachedToWindow }
                    // Tries restoreFocus on a ViewGroup tile first, then the first focusable
                    // inside the tile; if both fail or no attached tile exists, the view tagged
                    // railsel under fourth takes focus.
                    val alive = good?.let { it as? ViewGroup }?.let { main.restoreFocus(it) } == true
                        || good?.let { MainActivity.findFocusable(it)?.requestFocus() } == true
                    if (!alive) (this.fourth as View).findViewWithTag<View>("railsel")?.requestFocus()
                    // Stamped only when the focus logic ran, not after the early return.
                    main.lastRailFocusTime = System.currentTimeMillis()
                }
                // Overlay removal runs even when focus was not handled; views whose parent is not
                // root are left where they are.
                for (mode in (this.third as List<*>)) { val m = mode as View
                    if (m.parent == main.root) main.root.removeView(m) }
            }
            4 -> MainActivity.onDialogAction(this.first as MainActivity, this.second as DialogAction, this.third as Ref.BooleanRef, this.fourth as Dialog)
            5 -> {
                val f = this.fourth as File
                val y = "\u2b06 Update to v" + (this.second as UpdateInfo).version
                (this.first as (String) -> Unit)(y)
                val modeTitle = this.third as Activity
                // On API 26 and up without install permission, the user is sent to this package's
                // unknown-sources setting and has to press Update again.
                if (Build.VERSION.SDK_INT >= 26 && !modeTitle.packageManager.canRequestPackageInstalls()) {
                    Toast.makeText(modeTitle, "Allow PlayDeck to install updates, then press Update again", Toast.LENGTH_LONG).show()
                    modeTitle.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${modeTitle.packageName}")))
                } else {
                    val authority = modeTitle.packageName + ".fileprovider"
                    // An unresolvable path becomes an IllegalArgumentException that propagates out
                    // of run, as does a file under no configured root.
                    val uri = FileProvider.getUriForFile(modeTitle, authority, f)
                    // The read grant lets the receiving installer open the content URI.
                    modeTitle.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                }
            }
        }
    }
}
