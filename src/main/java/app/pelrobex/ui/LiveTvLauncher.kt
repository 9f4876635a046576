/*
 * Turns a live channel id into a playable stream URL and either starts the player or ends the
 * progress task with a message. It asks the addon for the channel's streams, keeps the first
 * ckTs:1 stream and the first other one, and orders them by whether the id names a 24/7 feed.
 * Before launching, it sends an HTTP probe. On success it records the live state on the activity
 * and posts a follow-up task after 1.8 seconds. On a refusal it ends the progress task and shows a
 * locked banner.
 */
package app.pelrobex.ui

import android.app.Dialog
import app.pelrobex.MainActivity
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Resolves a live TV channel through the addon's /stream/tv endpoint,
 * probes the chosen stream and either launches the player or shows
 * why the channel can't be played.
 */
suspend fun MainActivity.liveTvLauncher(channelId: String, cancelled: Ref.BooleanRef, dialog: Dialog, title: String, subKey: String, launchedExternally: Boolean, progressRunnable: ProgressRunnable) {
        val ck = addonUrl
        // With no addon base there is nothing to query, so the progress task is finished and
        // nothing launches.
        if (ck == null) { maybeFinishTask(progressRunnable, cancelled, dialog); return }

        // The channel id is URL-encoded so characters such as the colon in a cklive: id stay
        // inside one path segment; a null result counts as zero streams.
        val tvJson = ResponseCache.fetchRemote(ck + "/stream/tv/" + URLEncoder.encode(channelId, "UTF-8") + ".json")
        val streamsArr = tvJson?.optJSONArray("streams")
        var cfUrl: String? = null
        var akUrl: String? = null
        for (i in 0 until (streamsArr?.length() ?: 0)) {
                val s = streamsArr?.optJSONObject(i) ?: continue
                val u = s.optString("url"); if (u.isBlank()) continue
                // Keep the first ckTs:1 stream and the first other stream.
                if (s.optInt("ckTs") == 1) { if (cfUrl == null) cfUrl = u }
                else if (akUrl == null) akUrl = u
        }
        // 24/7 feeds (a 24-7-* channel id) play the ckTs stream first;
        // every other channel plays the other stream first.
        val key = channelId.removePrefix("cklive:")
        // The prefix test is case-sensitive. Example: cklive:en-24-7-news loses its prefix and
        // matches the second test, so is247 is true.
        val is247 = key.startsWith("24-7-", false) || key.startsWith("en-24-7-", false)
        val url = if (is247) (cfUrl ?: akUrl) else (akUrl ?: cfUrl)
        if (url == null) {
                maybeFinishTask(progressRunnable, cancelled, dialog); showMessage("This channel is down right now"); return
        }
        // Stops silently when the user cancelled and the dialog has already closed.
        if (cancelled.element && !dialog.isShowing) return
        // Probe the non-ckTs stream when there is one. A 403/429/503 answer
        // is a refusal and is shown as a banner instead of reaching the player.
        val preflightUrl = akUrl ?: url
        // The probe runs on the IO dispatcher and keeps the body, because a refusal's body becomes
        // the banner text.
        val (probeCode, probeBody) = withContext(Dispatchers.IO) { httpFetch(preflightUrl) }
        val locked = probeCode == 429 || probeCode == 503 || probeCode == 403
        when {
                !locked -> {
                        // A blank subKey is passed to the player as null, not as an empty string.
                        val sk = if (subKey.isBlank()) null else subKey
                        // The addon base, live API base, channel id, region and current profile go
                        // to the player as one JSON string.
                        val ctx = JSONObject().put("addon", ck).put("base", apiBase() + "/live/" + liveKey()).put("ch", channelId).put("region", region).put("profile", AppPrefs.getCurProfile(this)).toString()
                        AccountRepository.launchPlayer(this, url, title, "live", subKey = sk, context = ctx)
                        liveLaunched = true
                        liveTvPlaying = true
                        liveChannelId = channelId; liveLaunchedExternally = launchedExternally
                        handler.postDelayed(MainTask(this, progressRunnable, cancelled, dialog, 4), 1800L)
                }
                else -> {
                        maybeFinishTask(progressRunnable, cancelled, dialog)
                        // Text from the server takes priority; the built-in messages are used only
                        // for a blank body, and 403 gets the generic one.
                        val msg = probeBody.ifBlank {
                                when (probeCode) {
                                        429 -> "You're already watching Live TV on another device. Stop that stream to watch here, or upgrade your plan for more devices."
                                        503 -> "Live TV is at full capacity right now — try again in a couple minutes."
                                        else -> "Live TV isn't available on your account."
                                }
                        }
                        runOnUiThread(BannerOrTrailerTask(this, "🔒", "Live TV locked", msg, 0))
                }
        }
}
