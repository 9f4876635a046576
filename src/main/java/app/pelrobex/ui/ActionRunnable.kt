/*
 * Runs one of many small jobs, chosen by an integer id, on whichever thread posts it; each branch
 * casts target, arg and extra to the types it expects. The jobs include a crash report upload, a
 * remote lookup handed back to the UI thread, and focus repair plus card removal. Others scroll a
 * rail, show or dismiss dialogs, restart playback, forward media library events, and process an
 * intent. Several branches read or update shared activity state, such as lastFocused,
 * pendingInitialFocus, focusRestoredAt and activeDialog. Callers must pair each id with matching
 * argument types, or run() throws ClassCastException.
 */
package app.pelrobex.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import app.pelrobex.MainActivity
import app.pelrobex.PlayerActivity
import com.google.firebase.messaging.EnhancedIntentService
import kotlinx.coroutines.CoroutineScope
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Futures
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import org.json.JSONObject
import com.google.android.gms.tasks.TaskCompletionSource
import tasks.RevealTitleTask
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

internal class ActionRunnable(
    private val target: Any?,
    private val arg: Any?,
    private val extra: Any?,
    private val id: Int,
) : Runnable {

    /**
     * Builds an id-11 runnable: arg holds the stream id, extra holds the url, and the scope is not
     * stored.
     */
    constructor(activity: PlayerActivity, streamId: String, scope: CoroutineScope, url: String) :
        this(activity, streamId, url, 11)

    /**
     * Swaps the first two values so the callback becomes target and the string becomes arg.
     */
    constructor(arg: String?, callback: KeyEvent.Callback, extra: Any?, id: Int) : this(callback, arg, extra, id)

    override fun run() {
        when (id) {
            0 -> {
                val context = target as Context
                val tag = arg as String
                val trace = extra as String
                val version = try {
                    // The version falls back to "?" both when the package lookup throws and when
                    // versionName is null.
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: Exception) {
                    "?"
                }
                // Crash report upload; any failure is silently ignored
                try {
                    val body = JSONObject()
                        .put("v", version ?: "?")
                        .put("model", Build.MANUFACTURER + " " + Build.MODEL)
                        .put("trace", "[$tag] $trace")
                    val conn = URL("https://reports.example/a/tvapp/crash")
                        .openConnection() as HttpURLConnection
                    try {
                        conn.requestMethod = "POST"
                        // Connect and read are each capped at 4 seconds, so a blocking upload never
                        // stalls its thread for long.
                        conn.connectTimeout = 4000
                        conn.readTimeout = 4000
                        conn.doOutput = true
                        conn.setRequestProperty("Content-Type", "application/json")
                        conn.outputStream.use { it.write(body.toString().toByteArray()) }
                        // Reading the response completes the HTTP exchange; the body itself is
                        // discarded.
                        conn.inputStream.use { it.readBytes() }
                    } finally { conn.errorStream?.close(); conn.disconnect() }
                } catch (e: Exception) {
                }
            }
            1 -> {
                val phase = arg as String
                val result = try {
                    // The lookup blocks the current thread, and any exception becomes a null
                    // result, so the UI task is always posted.
                    RemoteLookup.fetch(phase)
                } catch (e: Exception) {
                    null
                }
                val trace = extra as String
                val activity = target as MainActivity
                activity.runOnUiThread(LookupResultTask(activity, result, trace, phase, 1))
            }
            2 -> {
                val activity = target as MainActivity
                val cards = arg as List<View>
                run restore@{
                    if (activity.canMoveFocus()) {
                        val focused = activity.currentFocus
                        // Focus is only restored when it sat on one of the cards being removed
                        if (focused != null && !cards.any { MainActivity.isInside(focused, it) }) return@restore
                        // Restoring focus first tries the saved view, which must still be attached
                        // and inside the page. A ViewGroup goes through restoreFocusIn, any other
                        // view through its first focusable child. If neither works, focus falls
                        // back to the view tagged "railsel".
                        val saved = activity.lastFocused
                        val page = extra as View
                        val restored = saved != null && saved.isAttachedToWindow &&
                            MainActivity.isInside(saved, page) &&
                            ((saved as? ViewGroup)?.let { activity.restoreFocusIn(it) } == true ||
                                MainActivity.focusableChild(saved)?.requestFocus() == true)
                        if (!restored) {
                            val rail = page.findViewWithTag<View?>("railsel")
                            if (rail != null) rail.requestFocus()
                        }
                        activity.focusRestoredAt = System.currentTimeMillis()
                    }
                }
                // Cards are removed only after focus has moved and only when they are direct
                // children of root; cards under any other parent are left in place.
                for (card in cards) {
                    val parent = card.parent
                    if (parent === activity.root) activity.root.removeView(card)
                }
            }
            // The callback fires only if the view still holds focus when this runs, so focus that
            // has already moved on does not report a stale item.
            3 -> if ((target as View).hasFocus()) {
                val activity = arg as MainActivity
                val item = extra as MediaItem3
                val cb = activity.onItemFocused
                if (cb != null) {
                    cb(item)
                }
            }
            4 -> {
                val tile = arg as View
                val activity = extra as MainActivity
                val scroll = target as HorizontalScrollView
                // Scrolls so the tile's left edge sits 20 dp inside the rail: if dp(20) returns
                // 40, a tile at left 300 scrolls to x 260.
                val x = tile.left - activity.dp(20)
                scroll.smoothScrollTo(x, 0)
            }
            5 -> {
                val u = arg as String?
                if (u != null) {
                    val activity = extra as MainActivity
                    (target as LinkOpener).open(u)
                    // pendingRequest is cleared only after a non-null link has been opened.
                    activity.pendingRequest = null
                }
            }
            6 -> {
                val d = arg as Dialog
                val visible = extra as Ref.BooleanRef
                val activity = target as MainActivity
                if (!activity.isFinishing) {
                    runCatching {
                        d.show()
                        // The flag is set only if show() returns without throwing, and nothing is
                        // shown once the activity is finishing.
                        visible.element = true
                    }
                }
            }
            7 -> {
                val url = arg as String
                // Empty or whitespace-only input calls onBlankInput when one is set; anything else
                // goes to the action.
                if (url.isBlank()) {
                    val onBlank = (target as MainActivity).onBlankInput
                    onBlank?.invoke()
                } else {
                    val action = extra as (String) -> Unit
                    action(url)
                }
            }
            8 -> {
                val activity = target as MainActivity
                val view = activity.currentFocus
                // The title takes focus only when nothing is focused, the nav anchor is focused,
                // or focusNeedsReset() says so; the reveal task is posted only if the title has a
                // scrolling parent.
                if (view == null || view === activity.navAnchor || activity.focusNeedsReset()) {
                    val title = arg as TextView
                    title.requestFocus()
                    val scroll = MainActivity.scrollParentOf(title)
                    if (scroll != null) scroll.post(RevealTitleTask(extra as CoroutineScope, activity, title))
                }
            }
            9 -> {
                val activity = target as MainActivity
                val last = MainActivity.focusableChild(arg as LinearLayout)
                if (last != null) {
                    // Focus links need real ids, so both views get a generated id when they have
                    // none. The field and the row's focusable child then point at each other up
                    // and down. Left from that child stays on itself.
                    if (last.getId() == View.NO_ID) last.setId(View.generateViewId())
                    val field = extra as FocusTarget
                    if (field.getId() == View.NO_ID) field.setId(View.generateViewId())
                    field.setNextFocusDownId(last.getId())
                    last.setNextFocusUpId(field.getId())
                    last.setNextFocusLeftId(last.getId())
                    // The first pass consumes pendingInitialFocus and always focuses the child.
                    // Later passes do so only when canMoveFocus() and focusNeedsReset() are both
                    // true.
                    if (activity.pendingInitialFocus) activity.pendingInitialFocus = false
                    else if (!activity.canMoveFocus() || !activity.focusNeedsReset()) return
                    last.requestFocus()
                }
            }
            10 -> {
                val activity = target as PlayerActivity
                val d = arg as Dialog
                val visible = extra as Ref.BooleanRef
                // Acts only while this dialog is still the active one. Setting the flag before
                // dismissing makes any repeat run skip, and the activity then finishes unless it
                // is already finishing.
                if (activity.activeDialog === d && !visible.element) {
                    visible.element = true
                    runCatching { d.dismiss() }
                    PlayerState.dismissed = true
                    if (!activity.isFinishing) activity.finish()
                }
            }
            11 -> {
                val token = extra as String
                val activity = target as PlayerActivity
                // Playback restarts at position 0 with an empty list, and only if the activity is
                // still showing the same stream id and is not finishing.
                if (!activity.isFinishing && activity.currentId == arg as String?) {
                    runCatching { activity.play(token, 0L, emptyList()) }
                }
            }
            // These branches only unpack the three fields and pass them to the named static
            // helpers.
            12 -> {
                // Util.transformFutureAsync: once the input future is done, its value goes through
                // the AsyncFunction into the output future; cancellation and failures pass on too.
                val input = target as ListenableFuture<Any?>
                val output = arg as SettableFuture<Any?>
                val value = try {
                    Futures.getDone(input)
                } catch (e: CancellationException) {
                    output.cancel(false)
                    return
                } catch (e: ExecutionException) {
                    output.setException(e.cause ?: e)
                    return
                } catch (e: RuntimeException) {
                    output.setException(e)
                    return
                } catch (e: Error) {
                    output.setException(e)
                    return
                }
                try {
                    output.setFuture((extra as AsyncFunction<Any?, Any?>).apply(value))
                } catch (e: Throwable) {
                    output.setException(e)
                }
            }
            13 -> {
                // Util.postOrRunWithCompletion: runs the Runnable unless the future was cancelled,
                // then completes the future with the success value, or with whatever the Runnable
                // threw.
                val output = target as SettableFuture<Any?>
                try {
                    if (!output.isCancelled) {
                        (arg as Runnable).run()
                        output.set(extra)
                    }
                } catch (e: Throwable) {
                    output.setException(e)
                }
            }
            14 -> (target as AudioRendererEventListener.EventDispatcher).inputFormatChanged(
                arg as Format,
                extra as DecoderReuseEvaluation
            )
            15 -> (arg as DrmSessionEventListener).onDrmSessionManagerError(
                (target as DrmSessionEventListener.EventDispatcher).windowIndex,
                (target as DrmSessionEventListener.EventDispatcher).mediaPeriodId,
                extra as Exception
            )
            else -> {
                // Every id outside 0 to 16 lands here.
                val intent = arg as Intent
                val databaseTasks = extra as TaskCompletionSource<Void?>
                val usage = target as EnhancedIntentService
                try {
                    usage.handleIntent(intent)
                } finally {
                    // The signal fires in finally, so waiters are released even when processing
                    // throws.
                    databaseTasks.setResult(null)
                }
            }
        }
    }
}
