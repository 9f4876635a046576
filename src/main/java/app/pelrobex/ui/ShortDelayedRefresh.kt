/*
 * Gives a shorter timed fallback that ends a waiting job if nothing completes it first.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.delay

// Completes the job after 1.3 s unless it has already completed.
internal suspend fun shortDelayedRefresh(job: CompletableJob) {
    delay(1300)
    if (!job.isCompleted) job.complete()
}
