/*
 * Small modal dialogs shared by the download and player screens: confirm (title, optional detail
 * line, OK label, red OK for destructive actions; OK closes it and runs the action on the UI
 * thread (BackgroundTask2 2), Cancel just closes) — used to confirm a download (with the size and
 * the "big file" note), a delete, or a stop-and-delete — and showChoice, a single-choice list
 * (audio track, playback speed) that hands the picked index to its callback. style is the dialog
 * theme all of them use.
 */
package app.pelrobex.ui

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color

object DialogUtils {
    @JvmField var style: Int = android.R.style.Theme_DeviceDefault_Dialog_Alert

    @JvmStatic
    fun confirm(activity: Activity, title: String, detail: String?, okLabel: String, destructive: Boolean, onOk: () -> Any?) {
        if (activity.isFinishing) return
        val dialog = AlertDialog.Builder(activity, style).setTitle(title)
            .apply { if (!detail.isNullOrBlank()) setMessage(detail) }
            .setPositiveButton(okLabel) { d, _ -> BackgroundTask2(d, onOk, 2).invoke() }
            .setNegativeButton("Cancel") { d, _ -> d.dismiss() }
            .create()
        dialog.show()
        if (destructive) dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(Color.parseColor("#E5484D"))
        // The safe choice has focus first, so a D-pad OK press does not delete or download by accident.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.requestFocus()
    }

    /** A "Download" confirmation. */
    @JvmStatic
    fun confirm(activity: Activity, title: String, detail: String?, onOk: () -> Any?) = confirm(activity, title, detail, "Download", false, onOk)

    /** The same dialogs as confirm, under the name the download button and lookup use. */
    @JvmStatic
    fun showConfirm(activity: Activity, title: String, detail: String?, okLabel: String, destructive: Boolean, onOk: () -> Any?) =
        confirm(activity, title, detail, okLabel, destructive, onOk)

    @JvmStatic
    fun showConfirm(activity: Activity, title: String, detail: String?, onOk: () -> Any?) = confirm(activity, title, detail, "Download", false, onOk)

    /** A single-choice list with [selected] checked (none when out of range); [onPick] gets the chosen index. */
    @JvmStatic
    fun showChoice(activity: Activity, title: String, labels: List<String>, selected: Int, onPick: (Int) -> Any?) {
        if (activity.isFinishing || labels.isEmpty()) return
        AlertDialog.Builder(activity, style).setTitle(title)
            .setSingleChoiceItems(labels.toTypedArray(), if (selected in labels.indices) selected else -1) { d, which -> d.dismiss(); onPick(which) }
            .setNegativeButton("Cancel") { d, _ -> d.dismiss() }
            .show()
    }
}
