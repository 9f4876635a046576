/*
 * Rebuilds a panel of upcoming games grouped by sport. It requests games.json, built from the
 * activity's server URL and user token, with a one-minute cache. It then clears the container,
 * adds a reminder hint label, and adds a header plus a horizontal row of game views for each
 * sport. When nothing was rendered, a fallback label is shown instead, which also covers a failed
 * request.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope

class SportsScheduleTask(
    private val activity: MainActivity,
    private val container: LinearLayout,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new SportsScheduleTask(..., null)`; the trailing Continuation is unused. */
    constructor(activity: MainActivity, container: LinearLayout, completion: kotlin.coroutines.Continuation<*>?) : this(activity, container)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        scope.run()
    }

    suspend fun CoroutineScope.run() {
        val data =
            ResponseCache.requestText(
                "${activity.serverUrl}/live/${activity.userToken}/games.json",
                expiryMs = 60_000L,
            )
        var renderedAnySport = false
        // Any failure from refreshSchedule is swallowed so the panel still renders.
        runCatching { activity.refreshSchedule() }
        // Clearing happens after the network wait, so the old content stays visible until new data
        // arrives.
        container.removeAllViews()
        container.addView(
            activity
                .createLabel(
                    "\ud83d\udd14 Press & hold OK on any upcoming game to get a reminder on your phone \u2014 notifications must be turned on in Settings on your phone",
                ).apply {
                    setTextSize(11.5f)
                },
        )
        val sports = data?.optJSONArray("sports")
        if (sports != null) {
            for (i in 0 until sports.length()) {
                val sport = sports.optJSONObject(i) ?: continue
                // A sport with no soon array, or an empty one, gets no header and does not count
                // as rendered.
                val soon = sport.optJSONArray("soon") ?: continue
                if (soon.length() == 0) continue
                renderedAnySport = true
                container.addView(
                    activity.createSectionHeader(
                        "${sport.optString("emoji")} ${sport.optString("sport").uppercase()}",
                    ),
                )
                val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
                for (j in 0 until soon.length()) {
                    val game = soon.optJSONObject(j) ?: continue
                    row.addView(
                        activity.createGameRow(
                            game,
                            false,
                            sport.optString("emoji"),
                        ),
                    )
                }
                // The row goes through wrapRow before it is added.
                container.addView(activity.wrapRow(row))
            }
        }
        if (!renderedAnySport) {
            container.addView(activity.createLabel("No upcoming games right now."))
        }
    }
}
