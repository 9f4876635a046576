/*
 * The foreground service (type dataSync) that runs the offline downloads. Each start puts it
 * in the foreground with the "ck_downloads" notification (channel "Downloads", low importance,
 * "Offline download progress", silent) and, unless one is running, starts a worker thread that
 * runs ServiceStopTask kind 0: AppConfig.runNextDownload until the queue is empty, then the stop
 * step on handler. idleStopper stops a service left without a worker. The notification shows the
 * running title's progress (showProgress); a finished or failed download gets its own notice
 * (showDone, an alert through AccountService.showNotification). A stop while new downloads wait restarts the service.
 */
package app.pelrobex

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.di.AndroidApiShim
import app.pelrobex.ui.AccountService
import app.pelrobex.ui.DownloadManager
import app.pelrobex.ui.ServiceStopTask

class DownloadService : Service() {
    companion object {
        /** What onStartCommand returns: restart after the process is killed, to resume the queue. */
        @JvmField val DEFAULT_STATE = Service.START_STICKY
        const val CHANNEL = "ck_downloads"
        const val NOTIFICATION_ID = 77831
        private const val IDLE_MS = 30_000L

        @JvmStatic fun start(ctx: Context) {
            val intent = Intent(ctx, DownloadService::class.java)
            runCatching { if (Build.VERSION.SDK_INT >= 26) AndroidApiShim.startForeground(ctx, intent) else ctx.startService(intent) }
        }

        private fun ensureChannel(ctx: Context, nm: NotificationManager) {
            if (Build.VERSION.SDK_INT < 26 || nm.getNotificationChannel(CHANNEL) != null) return
            val channel = AndroidApiShim.createDownloadsChannel()
            AndroidApiShim.setDownloadDescription(channel)
            AndroidApiShim.silenceChannel(channel)
            nm.createNotificationChannel(channel)
        }

        /** A download notice; [progress] in thousandths, -1 for an unknown size, null for none. */
        @JvmStatic fun notification(ctx: Context, title: String, text: String, progress: Int?, ongoing: Boolean): Notification {
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            ensureChannel(ctx, nm)
            val open = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: Intent()
            val pending = PendingIntent.getActivity(ctx, NOTIFICATION_ID, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            @Suppress("DEPRECATION")
            val b = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(ctx, CHANNEL) else Notification.Builder(ctx).setPriority(Notification.PRIORITY_LOW)
            b.setSmallIcon(if (ongoing) android.R.drawable.stat_sys_download else android.R.drawable.stat_sys_download_done)
                .setContentTitle(title).setContentText(text).setContentIntent(pending)
                .setOngoing(ongoing).setOnlyAlertOnce(true).setAutoCancel(!ongoing)
            if (progress != null) b.setProgress(1000, progress.coerceAtLeast(0), progress < 0)
            return b.build()
        }

        @JvmStatic fun showProgress(ctx: Context, title: String, done: Long, total: Long) {
            val text = DownloadManager.formatGigabytes(done) + (if (total > 0) " / " + DownloadManager.formatGigabytes(total) + " GB" else " GB")
            val n = notification(ctx, title, text, if (total > 0) (done * 1000 / total).toInt() else -1, true)
            runCatching { (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, n) }
        }

        @JvmStatic fun showDone(ctx: Context, title: String, ok: Boolean) {
            AccountService.showNotification(ctx, title.hashCode(), if (ok) "Downloaded" else "Download failed", title, null, null)
        }
    }

    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val idleStopper = Runnable { if (worker?.isAlive != true) ServiceStopTask(this, 1).run() }
    private var worker: Thread? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val n = notification(this, "Downloads", "Preparing download…", -1, true)
        if (Build.VERSION.SDK_INT >= 29) startForeground(NOTIFICATION_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else startForeground(NOTIFICATION_ID, n)
        handler.removeCallbacks(idleStopper)
        if (worker?.isAlive != true) worker = Thread(ServiceStopTask(this, 0), "downloads").apply { start() }
        handler.postDelayed(idleStopper, IDLE_MS)
        return DEFAULT_STATE
    }

    override fun onDestroy() {
        handler.removeCallbacks(idleStopper)
        super.onDestroy()
        // A download queued while the worker was finishing: run the queue again.
        if (DownloadManager.currentTask == null && DownloadManager.hasPending(this)) start(applicationContext)
    }
}
