/*
 * Names the Live TV files use for classes that stand in the code base under another name, and the
 * channel pick's entry into LiveTvLauncher for MainActivity:
 * - ProgressRunnable: DialogAction, the "Opening <channel>…" ticker that MainTask kind 4 ends;
 * - launchLiveChannel: MainActivity.openChannel's call of liveTvLauncher.
 */
package app.pelrobex.ui

import android.app.Dialog
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref

typealias ProgressRunnable = DialogAction

suspend fun launchLiveChannel(a: MainActivity, channelId: String, cancelled: Ref.BooleanRef, dialog: Dialog, title: String, subKey: String, external: Boolean, progress: ProgressRunnable) =
    a.liveTvLauncher(channelId, cancelled, dialog, title, subKey, external, progress)
