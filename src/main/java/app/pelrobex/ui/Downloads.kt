/*
 * The Downloads tab: buildTab makes its view — a header, the "Delete watched downloads"
 * switch (the "downloads" preference autoDeleteWatched, saved by AutoDeleteListener) and the list
 * that DownloadManager.renderList fills and ProgressTicker refreshes every 600 ms while it is on
 * screen. Opening the tab deletes finished downloads already marked watched when that switch is
 * on, and restarts the download service for downloads a stopped process left queued.
 * noStreamNotice is the download button's "nothing found" (ActionTask kind 1) step; its delete is
 * BackgroundTaskAction kind 0.
 */
package app.pelrobex.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import kotlin.jvm.internal.Ref

object Downloads {
    @JvmStatic fun isAutoDeleteWatched(ctx: Context) = ctx.getSharedPreferences("downloads", Context.MODE_PRIVATE).getBoolean("autoDeleteWatched", false)

    /** Deletes the finished downloads whose title or episode is marked watched; returns how many. */
    @JvmStatic fun deleteWatched(ctx: Context): Int {
        if (!isAutoDeleteWatched(ctx)) return 0
        val gone = DownloadManager.items(ctx).filter { it.state == "done" && SyncStore.isWatched(ctx, it.itemId) }
        gone.forEach { DownloadManager.cancel(ctx, it.itemId) }
        return gone.size
    }

    @JvmStatic fun buildTab(activity: Activity): View {
        deleteWatched(activity)
        DownloadManager.resume(activity)
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        column.addView(TextView(activity).apply { text = "Downloads"; textSize = 24f; setTextColor(Color.WHITE); setTypeface(null, Typeface.BOLD) })
        column.addView(Switch(activity).apply {
            text = "Delete downloads once watched"; setTextColor(Color.parseColor("#B8B3CC")); textSize = 15f
            isChecked = isAutoDeleteWatched(activity)
            setOnCheckedChangeListener(AutoDeleteListener(activity))
            setPadding(0, pad / 2, 0, pad / 2)
        })
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addView(list)
        val expanded = HashSet<String>()
        val seen = Ref.IntRef().apply { element = DownloadManager.changeCounter.get() }
        DownloadManager.renderList(list, activity, expanded)
        val scroll = ScrollView(activity).apply { isFillViewport = true; addView(column) }
        val tick = Ref.ObjectRef<Runnable>()
        tick.element = ProgressTicker(column, Ref.IntRef().apply { element = 5 }, seen, list, tick, activity, expanded)
        DownloadManager.mainHandler.postDelayed(tick.element, 600L)
        return scroll
    }

    /** The lookup found no stream to download. */
    @JvmStatic fun noStreamNotice(activity: Activity) = Runnable {
        Toast.makeText(activity, "No stream to download yet — try again shortly", Toast.LENGTH_LONG).show()
    }
}
