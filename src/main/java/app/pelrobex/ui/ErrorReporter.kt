/*
 * A Runnable with two jobs, chosen by the constructor:
 * - kind 0, ErrorReporter(context, tag, message): posts an error report {v, model, trace "[tag] message"}
 *   to https://stream.streamhub.example/a/tvapp/crash (4 s timeouts, blocking: run it on its own
 *   thread); failures are ignored.
 * - kind 7, ErrorReporter(query, activity, handler, 7): the search typed in the live channel search,
 *   posted 350 ms after the last change; runs handler(query) unless the activity is finishing.
 */
package app.pelrobex.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class ErrorReporter private constructor(private val kind: Int, private val a: Any, private val b: Any, private val c: Any) : Runnable {
    constructor(context: Context, tag: String, message: String) : this(0, context, tag, message)
    constructor(query: String, activity: Activity, handler: (String) -> Any?, kind: Int) : this(kind, query, activity, handler)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (kind == 7) {
            if (!(b as Activity).isFinishing) (c as (String) -> Any?)(a as String)
            return
        }
        val ctx = a as Context
        runCatching {
            val v = runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName }.getOrNull() ?: VersionUtils.VERSION_NAME
            val body = JSONObject().put("v", v).put("model", Build.MANUFACTURER + " " + Build.MODEL + " api" + Build.VERSION.SDK_INT)
                .put("trace", "[$b] $c")
            val conn = URL(CRASH_URL).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"; conn.connectTimeout = 4000; conn.readTimeout = 4000; conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            conn.inputStream.use { it.readBytes() }
            conn.disconnect()
        }
    }

    companion object {
        const val CRASH_URL = "https://stream.streamhub.example/a/tvapp/crash"
    }
}
