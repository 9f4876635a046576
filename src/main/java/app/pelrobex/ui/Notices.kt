/*
 * Notices and updates as MainActivity's members call them. requestPermission asks for
 * POST_NOTIFICATIONS on Android 13 and up (request code 4471, as the download button asks);
 * checkForUpdate runs the version check
 * (BackgroundTask2 type 3) on a worker thread; a newer version comes back to MainActivityFunction
 * kind 3: it is remembered as the activity's lastUpdate; a forced update opens the update dialog,
 * an optional one seen for the first time rebuilds Home, which then offers it ("⬆ Update to v…").
 * updateDialog shows the version's notes and the "⬆ Update to v…" button (UpdateClickListener),
 * which loads the APK and hands it to the installer; only an optional update can be put off.
 */
package app.pelrobex.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Build
import android.widget.Button
import app.pelrobex.MainActivity
import kotlin.concurrent.thread

object Notices {
    @JvmStatic fun requestPermission(a: Activity) {
        if (Build.VERSION.SDK_INT < 33) return
        runCatching {
            if (a.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0)
                a.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 4471)
        }
    }

    @JvmStatic fun checkForUpdate(a: MainActivity) {
        thread(name = "update-check") { BackgroundTask2(a, MainActivityFunction(a, 3), 3).invoke() }
    }

    @JvmStatic fun updateDialog(a: MainActivity, upd: UpdateInfo) {
        if (a.isFinishing) return
        val box = a.newColumn().apply { setPadding(a.dp(24), a.dp(12), a.dp(24), 0) }
        if (upd.notes.isNotBlank()) box.addView(a.bodyText(upd.notes))
        val button = Button(a).apply { text = "⬆ Update to v" + upd.version }
        button.setOnClickListener(UpdateClickListener(a, upd, button, 0))
        box.addView(button)
        val builder = AlertDialog.Builder(a, DialogUtils.style).setTitle("Update available — v" + upd.version)
            .setView(box).setCancelable(!upd.mandatory)
        if (!upd.mandatory) builder.setNegativeButton("Later", null)
        // Shown unless the activity is finishing by now (ActionRunnable 6).
        val shown = kotlin.jvm.internal.Ref.BooleanRef()
        ActionRunnable(a, builder.create(), shown, 6).run()
        if (shown.element) button.requestFocus()
    }
}
