/*
 * Gives a timed fallback that ends a waiting job if nothing completes it sooner.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.delay

// Completes the job after 2.8 s unless it has already completed.
internal suspend fun delayedRefresh(job: CompletableJob) {
    delay(2800)
    if (!job.isCompleted) job.complete()
}
