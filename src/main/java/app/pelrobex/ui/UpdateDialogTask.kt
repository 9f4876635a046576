/*
 * Hands a found update to the update callback on the UI thread (BackgroundTask2's version check):
 * mode 0 for a forced update (minVersion newer than the installed one), 1 for an optional one;
 * the UpdateInfo's mandatory flag carries the same, and the callback shows the dialog.
 */
package app.pelrobex.ui

class UpdateDialogTask(private val callback: (UpdateInfo) -> Unit, private val info: UpdateInfo, private val mode: Int) : Runnable {
    override fun run() = callback(info)
}
