/*
 * After a six-second wait, prefetches the live guide and games lists for the current provider
 * through ResponseCache, unless the user is already in the Live TV section.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.delay
import java.net.URLEncoder

class LiveGuideRefresher(private val activity: MainActivity) {
    suspend fun refresh() {
        delay(6000)
        if (activity.currentSection == "Live TV") return
        // Best-effort prefetch; any failure is ignored
        try {
            val profile = URLEncoder.encode(SyncStore.getCurProfile(activity), "UTF-8")
            // The room is appended only when it is set, so an empty room adds no parameter.
            val room = if (!activity.room.isBlank()) "&r=${activity.room}" else ""
            val guideUrl = "${activity.liveBaseUrl()}/live/${activity.liveProviderId()}/guide.json?p=$profile$room"
            ResponseCache.load(guideUrl, 90000, true)
            ResponseCache.load("${activity.liveBaseUrl()}/live/${activity.liveProviderId()}/games.json", 60000, true)
        } catch (e: Throwable) {}
    }
}
