/*
 * After checking ytId for a redirect on the IO dispatcher, switches the player into caching mode,
 * hiding subtitles and showing a caching status, title message and toast, but only while the same
 * stream object is still playing.
 */
package app.pelrobex.ui

import android.view.View
import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayerActivity.updateCachingStatus(s: StreamCtx, ytId: String) {
    val isCaching = withContext(Dispatchers.IO) { checkRedirect(ytId) }
    // Only react if the same stream is still playing
    if (isCaching && currentStream === s && player != null) {
        cachingMode = true
        setControlsVisible(true)
        screenSubs.visibility = View.GONE
        phStat.text = "caching…"
        phStat.visibility = View.VISIBLE
        titleText.text = "⏳ Getting this " + (if (currentStream?.season != null) "episode" else "movie") + " ready — it'll start from the beginning when it's done"
        showToast("Still caching — hang tight, it'll start automatically")
    }
}
