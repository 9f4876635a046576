/*
 * Background save of the library changes MainActivityTask 2 handed over. Kind 4: the
 * local library (SyncStore.buildSyncJson) goes to the service through configLoadCoroutine
 * (POST {serviceBase}/tvapp/state); once it went, the changes of the copy that have not changed
 * again since are taken off MainActivity.pendingSaves, so a failed save stays pending for the next.
 */
package workers

import app.pelrobex.MainActivity
import app.pelrobex.ui.configLoadCoroutine
import kotlinx.coroutines.runBlocking

class SnapshotWorker(private val activity: MainActivity, private val snapshot: LinkedHashMap<*, *>, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 4) return
        val saved = runCatching { runBlocking { configLoadCoroutine(activity) } }.isSuccess
        if (!saved) return
        synchronized(activity.pendingSaves) {
            for ((key, at) in snapshot) if (activity.pendingSaves[key] == at) activity.pendingSaves.remove(key)
        }
    }
}
