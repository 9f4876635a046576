/*
 * The download worker's step: DownloadService's worker thread calls runNextDownload until it
 * returns false (ServiceStopTask kind 0). Each call takes the next queued download
 * (DownloadManager.claimNext), runs it as DownloadManager.currentTask and returns true; false when
 * nothing is queued.
 */
package app.pelrobex.ui

import android.content.Context

object AppConfig {
    fun runNextDownload(ctx: Context): Boolean {
        val job = DownloadManager.claimNext(ctx) ?: return false
        val task = DownloadTask(ctx, job)
        DownloadManager.bytesDownloaded = 0L; DownloadManager.totalBytes = 0L
        DownloadManager.currentTask = task
        try {
            task()
        } catch (e: Exception) {
            DownloadManager.update(ctx, job.itemId) { it.put("state", "failed") }
        } finally {
            DownloadManager.currentTask = null
            DownloadManager.bytesDownloaded = 0L; DownloadManager.totalBytes = 0L
            DownloadManager.changeCounter.incrementAndGet()
        }
        return true
    }
}
