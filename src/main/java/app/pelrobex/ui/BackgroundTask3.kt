/*
 * Runnable that carries three unrelated jobs, picked by the private mode set in whichever
 * secondary constructor was used, with the five untyped fields cast back inside run. Modes 0 and 1
 * are timers that reschedule themselves: each reads Ref holders shared with their creator and
 * posts a Runnable taken from one of those holders again. Mode 2 is a one-shot blocking HTTP POST,
 * so it has to run off the Android main thread.
 */
package app.pelrobex.ui

import android.content.Context
import android.os.Build
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.pelrobex.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** Generic throwaway background tasks, selected by behavior code. */
class BackgroundTask3 private constructor(
    private val mode: Int,
    private val target: Any?,
    private val state: Any?,
    private val callback: Any?,
    private val counter: Any?,
    private val ticker: Any?,
) : Runnable {
    /** Idle check every 3 s: after 8.5 s without interaction and without focus, shows the next entry. */
    constructor(
        d: FrameLayout,
        e: Ref.LongRef,
        c: Ref.ObjectRef<*>,
        b: Ref.IntRef,
        f: Ref.ObjectRef<*>,
    ) : this(0, d, e, c, b, f)

    /** Hero auto-advance tick. */
    constructor(
        d: MainActivity,
        b: Ref.IntRef,
        e: List<BoardItem>,
        f: LinearLayout,
        c: Ref.ObjectRef<*>,
    ) : this(1, d, e, c, b, f)

    /** Push registration POST. */
    constructor(
        d: String,
        e: String,
        c: Context,
        f: String,
        b: String,
    ) : this(2, d, e, c, b, f)

    /**
     * Each field means something different per mode, so the casts hold only for the constructor
     * that set that mode. The mode 2 constructor stores its fourth argument in counter and its
     * fifth in ticker.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val d = target as FrameLayout
                // Once the view is detached, run returns without reposting, and this ends the
                // polling loop.
                if (!d.isAttachedToWindow) return
                // The empty branch means nothing happens within 8.5 s of the last interaction.
                // With the last touch at 0 s, ticks at 3 s and 6 s do nothing, and the tick at 9 s
                // passes because 9000 ≥ 8500.
                if (System.currentTimeMillis() - (state as Ref.LongRef).element < 8500L) {
                } else {
                    // The next index is counter plus one. Which entry that is depends on the
                    // callback.
                    if (!d.hasFocus()) {
                        ((callback as Ref.ObjectRef<*>).element as (Int) -> Unit)
                            .invoke((counter as Ref.IntRef).element + 1)
                    }
                }
                // The ticker runnable is reposted every 3 s while the view is attached, whether or
                // not anything fired.
                d.postDelayed((ticker as Ref.ObjectRef<*>).element as Runnable, 3000)
                return
            }
            1 -> {
                // A post after 9 s always follows, with or without an advance, using the runnable
                // in callback and ticker as the view that posts it.
                val d = target as MainActivity
                if (d.showHeroItem != null && System.currentTimeMillis() - d.lastHeroInteraction > 15000L) {
                    val f = counter as Ref.IntRef
                    // The index wraps around. With 4 entries and index 3, (3 + 1) % 4 gives 0, the
                    // first entry.
                    f.element = (f.element + 1) % (state as List<BoardItem>).size
                    d.showHeroItem?.invoke((state as List<BoardItem>)[f.element])
                }
                (ticker as LinearLayout).postDelayed((callback as Ref.ObjectRef<*>).element as Runnable, 9000)
                return
            }
            else -> {
                // Push registration POST. target=event, state=deviceId, callback=ctx, ticker=token, counter=svc.
                val eventName = target as String
                val deviceId = state as String
                val ctx = callback as Context
                val tok = ticker as String
                val svc = counter as String
                try {
                    val body =
                        JSONObject()
                            .put("e", eventName)
                            .put("t", deviceId)
                            .put("pid", SyncStore.getCurProfile(ctx))
                            .put("platform", "fcm")
                            .put("token", tok)
                            .put("model", Build.MODEL ?: "")
                    // Two known service host prefixes are rewritten to the stream host path. Any
                    // other base is used as it is.
                    val u = "$svc/tvapp/push-register".replace("https://service.example/", "https://stream.service.example/a/")
                    val wi = u.replace("https://www.service.example/", "https://stream.service.example/a/")
                    val c =
                        URL(
                            wi,
                        ).openConnection() as HttpURLConnection
                    try {
                        c.requestMethod = "POST"
                        c.setRequestProperty("Content-Type", "application/json")
                        c.connectTimeout = 10000
                        c.readTimeout = 10000
                        // doOutput must be set before outputStream is used to send the JSON body.
                        c.doOutput = true
                        c.outputStream.use { it.write(body.toString().toByteArray()) }
                        // Reading inputStream completes the exchange. For HTTP error codes it throws,
                        // and the catch below absorbs that.
                        c.inputStream.use { it.readBytes() }
                    } finally { c.errorStream?.close(); c.disconnect() }
                } catch (e: Throwable) {
                    // Registration is best effort; failures are ignored.
                }
                return
            }
        }
    }
}
