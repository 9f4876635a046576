/*
 * Handles account sign-in, account deletion and remote state sync against a service, along with
 * device profiling, notifications and player launching. Most entry points are companion functions,
 * and @JvmStatic exposes several of them to Java callers. Sign-in and join post JSON through
 * ResponseCache.upload to the auth path and keep the returned token in SyncStore. reportSession
 * later reads that account and token back to fetch and import state. The volatile companion flags
 * are shared state: buildDeviceInfo fills deviceInfo and uhdCapable, and getQualityTier calls it
 * first so that uhdCapable is set before it is read.
 */
package app.pelrobex.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.Display
import app.di.AndroidApiShim
import app.pelrobex.NotifJob
import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountService {
    companion object {
        /**
         * Set only by buildDeviceInfo and never cleared here, so it stays null until the first
         * getQualityTier call.
         */
        @Volatile var deviceInfo: org.json.JSONObject? = null
        /**
         * True only when a hardware HEVC decoder supports 3840x2160 and the largest display mode
         * reaches 3840 on either side; getQualityTier reads it.
         */
        @Volatile var uhdCapable = false
        @Volatile var pushRegistered = false
        /**
         * Set true by reportSession after remote state is imported; nothing in this class resets
         * it.
         */
        @Volatile var sessionSaved = false
        /**
         * Set true by reportSession on a 401 or 403 answer; nothing in this class clears it.
         */
        @Volatile var sessionExpired = false

        /**
         * Uses the stored base when it holds non-blank text and otherwise a fixed default, so the
         * returned string is never blank.
         */
        private fun resolveBaseUrl(context: android.content.Context): String {
            val explicit = SyncStore.getServiceBase(context)
            return if (!explicit.isBlank()) explicit else "https://service.example"
        }

        // Probes the system decoders for one MIME at 3840x2160. capable = a non-encoder for it supports that size;
        // hw = such a decoder is hardware-accelerated (before Q: not OMX.google.* and not *.sw.*).
        private fun probeCodec(mime: String): Pair<Boolean, Boolean> {
            var capable = false
            var hw = false
            // Any failure while listing codecs returns whatever was found so far, so a probe error
            // reads as not capable.
            try {
                val iterator = android.media.MediaCodecList(android.media.MediaCodecList.ALL_CODECS).codecInfos.iterator()
                while (iterator.hasNext()) {
                    val ci = iterator.next()
                    if (ci.isEncoder) continue
                    // The MIME is matched case-insensitively, and the codec's own spelling of the
                    // type is what gets passed to getCapabilitiesForType.
                    val type = ci.supportedTypes.firstOrNull { it.equals(mime, ignoreCase = true) } ?: continue
                    var caps: android.media.MediaCodecInfo.VideoCapabilities? = null
                    // A codec that throws while reporting capabilities is treated as having none
                    // and is skipped.
                    try { caps = ci.getCapabilitiesForType(type).videoCapabilities } catch (e: Exception) { }
                    if (caps == null || !caps.isSizeSupported(3840, 2160)) continue
                    capable = true
                    val isHwCodec = if (android.os.Build.VERSION.SDK_INT >= 29) ci.isHardwareAccelerated
                        else !ci.name.startsWith("OMX.google.") && !ci.name.contains(".sw.", ignoreCase = true)
                    if (isHwCodec) hw = true
                }
            } catch (e: Exception) { }
            return Pair(capable, hw)
        }

        /**
         * Returns at once before Android O, which has no channels; otherwise it creates the alerts
         * channel only if the manager lacks it, calling AndroidApiShim.reset() first.
         */
        fun ensureNotificationChannel(ctx: android.content.Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            if (AndroidApiShim.getAlertsChannel(notificationManager) == null) { AndroidApiShim.reset(); notificationManager.createNotificationChannel(AndroidApiShim.createAlertsChannel()) }
        }

        fun launchPlayer(
            ctx: android.content.Context, url: String, title: String, id: String,
            nextLabel: String? = null, nextThumb: String? = null, poster: String? = null,
            titleId: String? = null, contentType: String? = null, subs: String? = null,
            backdrop: String? = null, logo: String? = null, isLive: String? = null,
        ) {
            // Every argument becomes an extra, including null optional ones, so the activity sees
            // those keys with null values; contentType travels under "type" and isLive under
            // "live".
            ctx.startActivity(
                android.content.Intent(ctx, PlayerActivity::class.java)
                    .putExtra("url", url).putExtra("title", title).putExtra("id", id)
                    .putExtra("nextLabel", nextLabel).putExtra("nextThumb", nextThumb)
                    .putExtra("poster", poster).putExtra("titleId", titleId)
                    .putExtra("type", contentType).putExtra("subs", subs)
                    .putExtra("backdrop", backdrop).putExtra("logo", logo)
                    .putExtra("live", isLive)
            )
        }

        /**
         * Java form with the Kotlin defaults mask as the last argument; every defaulted parameter
         * is null, so the arguments are passed on as given.
         */
        @JvmStatic
        fun launchPlayer(
            ctx: android.content.Context, url: String, title: String, id: String,
            nextLabel: String?, nextThumb: String?, poster: String?,
            titleId: String?, contentType: String?, subs: String?,
            backdrop: String?, logo: String?, isLive: String?, defaults: Int,
        ) = launchPlayer(ctx, url, title, id, nextLabel, nextThumb, poster, titleId, contentType, subs, backdrop, logo, isLive)

        /**
         * Posts a notification that opens the app's launch activity, with channelId and pid (empty
         * when null) as extras when channelId is non-blank. notificationId is both the
         * PendingIntent request code and the notification id, so posting the same id again
         * replaces the old notification and FLAG_UPDATE_CURRENT refreshes its extras.
         */
        @JvmStatic
        fun showNotification(
            ctx: android.content.Context, notificationId: Int, title: String?, text: String,
            channelId: String?, pid: String?,
        ) {
            ensureNotificationChannel(ctx)
            // Falls back to an empty Intent when the package has no launch intent.
            val launchIntent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: android.content.Intent()
            if (channelId != null && !channelId.isBlank()) {
                launchIntent.putExtra("chid", channelId)
                launchIntent.putExtra("pid", pid ?: "")
            }
            val pending = android.app.PendingIntent.getActivity(
                ctx, notificationId, launchIntent,
                android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT,
            )
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) AndroidApiShim.createAlertBuilder(ctx) else @Suppress("DEPRECATION") android.app.Notification.Builder(ctx)
            val notification = builder
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build()
            // A failure in notify is swallowed, and the caller gets no signal of it.
            runCatching {
                (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).notify(notificationId, notification)
            }
        }

        /**
         * Sends the push token on a new plain thread through BackgroundTask3, and only when
         * account, token and base are all non-blank; otherwise it returns silently.
         */
        @JvmStatic
        fun registerPushToken(context: android.content.Context, pushToken: String) {
            val account = SyncStore.getAccount(context)
            val token = SyncStore.getToken(context)
            val base = resolveBaseUrl(context)
            if (account.isBlank() || token.isBlank() || base.isBlank()) return
            Thread(BackgroundTask3(account, token, context, pushToken, base)).start()
        }

        /**
         * When signed in, requests the current messaging token and hands the result to
         * GameFeedsCallback. On leanback (TV) devices periodic job 77821 is cancelled. Elsewhere
         * defaults and the channel are ensured, and NotifJob is scheduled every 30 minutes on any
         * network, persisted across reboots.
         */
        @JvmStatic
        fun schedulePushJob(ctx: android.content.Context) {
            val account = SyncStore.getAccount(ctx)
            val token = SyncStore.getToken(ctx)
            if (!account.isBlank() && !token.isBlank()) {
                runCatching {
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().token.addOnCompleteListener(GameFeedsCallback(ctx))
                }
            }
            val isTv = ctx.packageManager.hasSystemFeature("android.software.leanback")
            val jobScheduler = ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as android.app.job.JobScheduler
            if (isTv) {
                jobScheduler.cancel(77821)
            } else {
                SyncStore.ensureDefaults(ctx)
                ensureNotificationChannel(ctx)
                // Checking pending jobs first means repeat calls leave an existing schedule
                // untouched.
                val alreadyScheduled = jobScheduler.allPendingJobs.any { it.id == 77821 }
                if (!alreadyScheduled)
                    jobScheduler.schedule(
                        android.app.job.JobInfo.Builder(77821, android.content.ComponentName(ctx, NotifJob::class.java))
                            .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_ANY)
                            .setPeriodic(30 * 60 * 1000L)
                            .setPersisted(true)
                            .build()
                    )
            }
        }

        /**
         * defaultInstance and instance are separate objects; the companion's reportSession and
         * getQualityTier go through instance.
         */
        val defaultInstance = AccountService()

        /**
         * Posts the credentials and mode to the auth path and returns an AuthResult of error text,
         * success and whether the account was created. On success it switches local data to this
         * email: owner, account and restored state are set, then the password and any non-blank
         * name go to the pelrobex prefs, and the token is stored last.
         */
        suspend fun signIn(
            context: android.content.Context,
            email: String,
            password: String,
            displayName: String,
            mode: String,
        ): AuthResult {
            val base = resolveBaseUrl(context)
            val signedInCreate: Boolean
            val token: String
            if (base.isBlank()) {
                // No service configured: sign in locally without a token.
                signedInCreate = true
                token = ""
            } else {
                val body = org.json.JSONObject().put("email", email).put("password", password).put("mode", mode).put("appVer", "2.0.330")
                if (!displayName.isBlank()) body.put("name", displayName)
                val payload = ResponseCache.upload("$base/tvapp/auth", body)
                // A null payload is reported as an unreachable service; a payload without ok=true
                // returns its own error text or a default one.
                if (payload == null) return AuthResult("Couldn't reach that service — check the address", false, false)
                if (!payload.optBoolean("ok")) return AuthResult(payload.optString("error", "Couldn't sign in"), false, false)
                signedInCreate = payload.optBoolean("created")
                token = payload.optString("token")
            }
            val priorOwner = SyncStore.getContentOwner(context)
            // An owner differing from the new email only in letter case keeps its data, while a
            // different email clears user data before the owner is replaced.
            if (!priorOwner.isBlank() && !priorOwner.equals(email, ignoreCase = true))
                SyncStore.clearUserData(context)
            SyncStore.setContentOwner(context, email)
            SyncStore.setAccount(context, email)
            SyncStore.restoreAccount(context, email)
            context.getSharedPreferences("pelrobex", 0).edit().putString("localPass", password).apply()
            if (!displayName.isBlank()) context.getSharedPreferences("pelrobex", 0).edit().putString("localName", displayName).apply()
            SyncStore.setToken(context, token)
            return AuthResult(null, true, signedInCreate)
        }

        /**
         * Needs both a stored email and a stored token, and returns true only when the delete call
         * answers ok=true. It leaves the local account and token as they are.
         */
        suspend fun deleteAccount(context: android.content.Context): Boolean {
            val email = SyncStore.getAccount(context)
            val token = SyncStore.getToken(context)
            if (email.isBlank() || token.isBlank()) return false
            val base = resolveBaseUrl(context)
            if (base.isBlank()) return false
            val body = org.json.JSONObject().put("email", email).put("token", token)
            val payload = ResponseCache.upload("$base/tvapp/delete", body)
            return payload != null && payload.optBoolean("ok")
        }

        val instance = AccountService()

        /** AccountService.reportSession(ctx) and AccountService.getQualityTier(ctx), as Kotlin callers write them. */
        suspend fun reportSession(context: android.content.Context): Boolean = instance.reportSession(context)

        fun getQualityTier(ctx: Context): Int = instance.getQualityTier(ctx)
    }

    /** Sign-in or sign-up as the sign-up flow (SignupCoroutine) calls it on defaultInstance. */
    suspend fun signIn(context: android.content.Context, email: String, password: String, displayName: String, mode: String): AuthResult =
        Companion.signIn(context, email, password, displayName, mode)

    suspend fun deleteAccount(context: android.content.Context): Boolean = Companion.deleteAccount(context)

    /**
     * Synchronized on this object; together with the null check, later calls through the same
     * object return at once.
     */
    @Synchronized
    private fun buildDeviceInfo(context: Context) {
        if (deviceInfo != null) return
        val info = org.json.JSONObject()
        // One try wraps the whole build, so an exception partway still publishes info with the
        // keys added before it.
        try {
            info.put("d", NetworkClient.getDeviceId(context))
            info.put("model", Build.MODEL ?: "")
            info.put("brand", Build.MANUFACTURER ?: "")
            info.put("device", Build.DEVICE ?: "")
            info.put("product", Build.PRODUCT ?: "")
            info.put("sdk", Build.VERSION.SDK_INT)
            info.put("appVer", "2.0.330")
            info.put("appCode", 450)
            // formFactor comes from the uiMode type, not from the leanback feature that
            // schedulePushJob checks.
            val isTv = (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
            info.put("formFactor", if (isTv) "tv" else "phone")
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
            info.put("lowRam", activityManager?.isLowRamDevice ?: false)
            info.put("memClassMb", activityManager?.memoryClass ?: 0)

            // Codec probe.
            val hevc = probeCodec("video/hevc")
            val av1 = probeCodec("video/av01")
            val vp9 = probeCodec("video/x-vnd.on2.vp9")
            val avc = probeCodec("video/avc")
            // Each codec adds a 2160-capable flag and a hardware flag, except AVC, which adds only
            // the capable flag.
            info.put("hevc2160", hevc.first).put("hevc2160hw", hevc.second)
            info.put("av12160", av1.first).put("av12160hw", av1.second)
            info.put("vp92160", vp9.first).put("vp92160hw", vp9.second)
            info.put("avc2160", avc.first)

            // Display / HDR.
            val hdrTypes = org.json.JSONArray()
            var dispW = 0
            var dispH = 0
            try {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
                @Suppress("DEPRECATION") val display = windowManager.defaultDisplay
                // Width and height are maximised separately over all modes, so they may come from
                // different modes.
                for (m in display.supportedModes) {
                    if (m.physicalWidth > dispW) dispW = m.physicalWidth
                    if (m.physicalHeight > dispH) dispH = m.physicalHeight
                }
                val hdrCaps = display.hdrCapabilities
                // Known HDR types map to names; any other type is written as "t" followed by its
                // number.
                hdrCaps?.supportedHdrTypes?.forEach { t ->
                    hdrTypes.put(when (t) {
                        Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> "dolby-vision"
                        Display.HdrCapabilities.HDR_TYPE_HDR10 -> "hdr10"
                        Display.HdrCapabilities.HDR_TYPE_HLG -> "hlg"
                        Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> "hdr10plus"
                        else -> "t$t"
                    })
                }
            } catch (e: Exception) { }
            // If the display lookup throws, the size stays 0x0 and the hdr array stays empty.
            info.put("dispW", dispW).put("dispH", dispH).put("hdr", hdrTypes)

            // Example: a hardware HEVC decoder with a 3840x2160 mode gives true, and so does a
            // 2160x3840 mode, because maxOf takes the larger side. A largest mode of 1920x1080
            // gives false whatever the decoder.
            uhdCapable = hevc.second && maxOf(dispW, dispH) >= 3840
            info.put("uhdOk", uhdCapable)
        } catch (e: Exception) { }
        // Assigned only after the build finishes, so readers see either null or the completed
        // object.
        deviceInfo = info
    }

    /**
     * Re-authenticates the current account for a mode using the locally saved password and name,
     * and stores only the returned token. Unlike signIn, it leaves the owner, the account and user
     * data unchanged.
     */
    suspend fun joinService(context: android.content.Context, mode: String): AuthResult {
        val base = resolveBaseUrl(context)
        if (base.isBlank()) return AuthResult("No service set", false, false)
        val userEmail = SyncStore.getAccount(context)
        if (userEmail.isBlank()) return AuthResult("Sign in first", false, false)
        val body = org.json.JSONObject().put("email", userEmail)
        body.put("password", context.getSharedPreferences("pelrobex", 0).getString("localPass", "") ?: "")
            .put("mode", mode)
        val displayName = context.getSharedPreferences("pelrobex", 0).getString("localName", "")
        if (!displayName.isNullOrBlank()) body.put("name", displayName)
        val payload = ResponseCache.upload("$base/tvapp/auth", body)
            ?: return AuthResult("Couldn't reach that service — check the address", false, false)
        if (!payload.optBoolean("ok")) return AuthResult(payload.optString("error", "Couldn't join that service"), false, false)
        val token = payload.optString("token")
        SyncStore.setToken(context, token)
        return AuthResult(null, true, payload.optBoolean("created"))
    }

    /**
     * Returns 4 when the device is UHD-capable, has at least 3.5 GiB of total memory, or runs
     * Android 12 (S) or later; otherwise it returns 0. It also returns 0 when the activity manager
     * is missing or the memory query throws. Example: a 3 GiB Android 11 device without UHD gets
     * 0, and the same device on Android 12 gets 4.
     */
    fun getQualityTier(ctx: Context): Int {
        buildDeviceInfo(ctx)
        val activityManager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager ?: return 0
        val memoryInfo = android.app.ActivityManager.MemoryInfo()
        try {
            activityManager.getMemoryInfo(memoryInfo)
        } catch (e: Exception) { return 0 }
        // 1073741824 bytes is 1 GiB, so 4,000,000,000 bytes gives about 3.73 and passes the 3.5
        // threshold.
        val gb = memoryInfo.totalMem / 1073741824.0
        val fast = uhdCapable || gb >= 3.5
        return if (fast || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 4 else 0
    }

    /**
     * Fetches the remote state for the stored account and imports it into SyncStore, returning
     * true only after the import. A 401 or 403 answer sets sessionExpired. A null state with any
     * other code returns false and changes no flag.
     */
    suspend fun reportSession(context: android.content.Context): Boolean {
        val userEmail = SyncStore.getAccount(context)
        val token = SyncStore.getToken(context)
        if (userEmail.isBlank() || token.isBlank()) return false
        // Adopts the signed-in email as content owner when none is recorded, so a later signIn
        // with a different email clears user data.
        if (SyncStore.getContentOwner(context).isBlank()) SyncStore.setContentOwner(context, userEmail)
        val base = resolveBaseUrl(context)
        if (base.isBlank()) return false
        // Only the email is URL-encoded; the token is appended as stored.
        val endpointUrl = "$base/tvapp/state?e=" + java.net.URLEncoder.encode(userEmail, "UTF-8") + "&t=$token"
        // The fetch runs on the IO dispatcher, and its pair is read as the state JSON and the HTTP
        // status code.
        val (state, code) = withContext(Dispatchers.IO) { JsonFetcher(endpointUrl).fetch() }
        if (code == 401 || code == 403) { sessionExpired = true; return false }
        if (state == null) return false
        SyncStore.importState(context, state)
        sessionSaved = true
        // Account and token are read again after importState, so the follow-up job gets the values
        // as they stand after the import.
        val sharedEmail = SyncStore.getAccount(context)
        val sharedToken = SyncStore.getToken(context)
        if (!sharedEmail.isBlank() && !sharedToken.isBlank()) {
            val base = resolveBaseUrl(context)
            if (!base.isBlank())
                // Runs ResolveSourceJob on the IO dispatcher and waits for it before returning
                // true.
                withContext(Dispatchers.IO, ResolveSourceJob(base, sharedEmail, sharedToken, context))
        }
        return true
    }
}
