/*
 * Runs one of four UI actions, chosen by type and working on an untyped instance and param. Type 0
 * deletes a profile, 1 removes an addon, and 2 dismisses a dialog and then runs a callback. Any
 * other type checks remote endpoints for a newer app version and hands an UpdateInfo to the
 * callback on the UI thread.
 */
package app.pelrobex.ui

import android.app.Activity
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.provider.Settings
import app.pelrobex.MainActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

internal class BackgroundTask2(private val instance: Any, private val param: Any, private val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                val a = instance as MainActivity
                // Deletion is refused while one profile or none remains, so at least one profile
                // always survives.
                if (SyncStore.loadProfiles(a).size <= 1) {
                    a.showMessage("Can't delete the last profile"); return
                }
                val gone = (param as Profile).id
                val removed = SyncStore.loadProfilesRemoved(a)
                // The deleted id is recorded with a timestamp in the profilesRemoved JSON before
                // the list is rewritten.
                removed.put(gone, System.currentTimeMillis())
                a.getSharedPreferences("pelrobex", 0).edit().putString("profilesRemoved", removed.toString()).apply()
                val profileList = SyncStore.loadProfiles(a).filter { it.id != gone }; SyncStore.saveProfiles(a, profileList)
                // The profile's stored state blob is removed along with it.
                a.getSharedPreferences("pelrobex", 0).edit().remove("profblob:$gone").apply()
                // Deleting the active profile switches to the first remaining one
                if (SyncStore.getCurProfile(a) == gone) {
                    // The current profile's data is cleared before another profile's blob is
                    // merged in, so the two states never mix.
                    SyncStore.clearProfileData(a)
                    val next = SyncStore.loadProfiles(a).firstOrNull()
                    // If no profile remains, curProfile is set to an empty string.
                    a.getSharedPreferences("pelrobex", 0).edit().putString("curProfile", next?.id ?: "").apply()
                    next?.let {
                        val prefs = a.getSharedPreferences("pelrobex", 0)
                        val str = prefs.getString("profblob:${it.id}", "{}")
                        // A missing blob falls back to an empty JSON object, so the merge adds
                        // nothing.
                        SyncStore.mergeRemoteState(a, JSONObject(str ?: "{}"))
                    }
                }
                // Sync is launched on uiScope without waiting, and the profile list is refreshed
                // at once.
                a.uiScope.launch { ProfileSyncTask(a).invoke() }
                a.refreshProfiles()
            }
            1 -> {
                val a = instance as MainActivity
                val url = (param as Addon).url
                SyncStore.removeAddon(a, url)
                a.refreshAddons()
            }
            2 -> {
                (instance as Dialog).dismiss()
                (param as Function0<*>).invoke()
            }
            else -> {
                val a = instance as Activity
                // Any failure reading the device id leaves it blank, which turns off the
                // per-device endpoint below.
                val did = try { Settings.Secure.getString(a.contentResolver, Settings.Secure.ANDROID_ID) ?: "" } catch (e: Exception) { "" }
                val tv = try {
                    val uiMode = a.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    // The app counts as running on a TV when the UI mode is television or the
                    // device has the leanback feature; if the check throws, it also counts as a
                    // TV.
                    uiMode.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION || a.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                } catch (e: Exception) { true }
                val user = try { URLEncoder.encode(SyncStore.getAccount(a), "UTF-8") } catch (_: Exception) { "" }
                val endpoints = try {
                    val serviceBase = "https://app.example"
                    // The per-device version URL is built only when a device id exists, and its
                    // base is moved onto the stream host path; otherwise only the static JSON
                    // endpoint is tried.
                    val versionUrl = if (did.isNotBlank() && serviceBase.isNotBlank()) {
                        "$serviceBase/tvapp/version?d=$did&tv=${if (tv) 1 else 0}&e=$user&t=${System.currentTimeMillis()}".replace("https://app.example/", "https://stream.app.example/a/").replace("https://www.app.example/", "https://stream.app.example/a/")
                    } else null
                    listOfNotNull(versionUrl, "https://stream.app.example/files/e2fdbae4/app-tv-version.json?t=${System.currentTimeMillis()}")
                } catch (e: Exception) { return }
                // The first endpoint that answers with a version wins
                for (endpoint in endpoints) {
                    val json = try {
                        val conn = URL(endpoint).openConnection() as HttpURLConnection; conn.useCaches = false; conn.connectTimeout = 8000; conn.readTimeout = 8000
                        val parsed = try {
                            JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                        } finally { conn.errorStream?.close(); conn.disconnect() }
                        // A reply without a version field skips to the next endpoint, as does any
                        // network or parse error.
                        if (parsed.optString("version").isBlank()) continue
                        parsed
                    } catch (e: Exception) { continue }
                    var forced = false
                    val info = try {
                        val latest: String = json.getString("version")
                        val current = a.packageManager.getPackageInfo(a.packageName, 0).versionName ?: "0"
                        val minVer = json.optString("minVersion", "")
                        // The update is forced only when minVersion is present and newer than the
                        // installed versionName, which defaults to "0".
                        forced = minVer.isNotBlank() && VersionUtils.isNewer(minVer, current)
                        val notesArr = json.optJSONArray("notes")
                        // Notes may be an array, which is joined as bullet lines, or a plain
                        // string.
                        val notesText = notesArr?.let { arr -> (0 until arr.length()).joinToString("\n") { "• ${arr.getString(it)}" } } ?: json.optString("notes", "")
                        // If the installed build is already current, the check ends here without
                        // trying the remaining endpoints.
                        if (!VersionUtils.isNewer(latest, current)) return
                        val apkUrl: String = json.getString("apk")
                        UpdateInfo(latest, apkUrl, forced, notesText)
                    } catch (e: Exception) { return }
                    @Suppress("UNCHECKED_CAST")
                    val cb = param as (UpdateInfo) -> Unit
                    try {
                        // Forced updates use dialog mode 0 and optional updates use mode 1.
                        a.runOnUiThread(if (forced) UpdateDialogTask(cb, info, 0) else UpdateDialogTask(cb, info, 1))
                    } catch (e: Exception) { }
                    return
                }
            }
        }
    }
}
