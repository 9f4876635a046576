/*
 * Names the Live TV files use for classes that stand in the code base under another name, and the
 * channel pick's entry into LiveTvLauncher for MainActivity:
 * - ProgressRunnable: DialogAction, the "Opening <channel>…" ticker that MainTask kind 4 ends;
 * - launchLiveChannel: MainActivity.openChannel's call of liveTvLauncher;
 * - LiveTabClickListener(tab, activity, renderRef, tabViews): ClickHandler, a Live TV group tab;
 * - ViewPostTask(activity, title, scope, 8) and DeferredViewTask(activity, row, field, 9):
 *   ActionRunnable kinds 8 (focus the title, reveal it) and 9 (link a field and a row for focus).
 *   (These three moved here from UiAliases.kt, whose filter-bar names are still out of the build.)
 */
package app.pelrobex.ui

import android.app.Dialog
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref

typealias ProgressRunnable = DialogAction

typealias LiveTabClickListener = ClickHandler

internal typealias ViewPostTask = ActionRunnable

internal typealias DeferredViewTask = ActionRunnable

suspend fun launchLiveChannel(a: MainActivity, channelId: String, cancelled: Ref.BooleanRef, dialog: Dialog, title: String, subKey: String, external: Boolean, progress: ProgressRunnable) =
    a.liveTvLauncher(channelId, cancelled, dialog, title, subKey, external, progress)
