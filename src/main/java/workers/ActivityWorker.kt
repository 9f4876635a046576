/*
 * The worker thread MainActivityTask 9 starts beside BackgroundSync when the app goes to the
 * background. Kind 2: the library changes still pending (MainActivity.pendingSaves) are
 * saved to the service at once, through MainActivityTask 2 and its SnapshotWorker, instead of
 * waiting for the next change; then BackgroundSync.threadStarted is cleared for the next trip.
 */
package workers

import app.pelrobex.MainActivity
import app.pelrobex.ui.BackgroundSync
import app.pelrobex.ui.MainActivityTask

class ActivityWorker(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        try {
            if (kind == 2 && synchronized(activity.pendingSaves) { activity.pendingSaves.isNotEmpty() }) MainActivityTask(activity, 2).run()
        } finally {
            BackgroundSync.threadStarted = false
        }
    }
}
