/*
 * The update button's download (ActionClickListener ids 6 and the player's): loads the update APK
 * and starts the installer, reporting through status; the work is DownloadTask's update form.
 */
package app.pelrobex.ui

import android.app.Activity

class UpdateDownloadTask(private val activity: Activity, private val info: UpdateInfo, private val status: (String) -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = DownloadTask(activity, info, status, kind).invoke()
}
