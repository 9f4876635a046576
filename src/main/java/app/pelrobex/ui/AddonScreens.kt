/*
 * Add-ons: the screen listing the stored add-ons (name and URL, Remove) over the field "Enter your
 * addon code or URL", and the add flow behind it (Add: AddonResetAction 0, then SignupFlow). A URL (stremio:// becomes https://,
 * a trailing /manifest.json is dropped) is used as typed; a code is the add-on subKey, installed
 * from the service's host as <base>/<URL-encoded {"subKey": code}>. The add-on counts only when
 * its manifest.json answers with a non-blank name; then MainMenuAction (its last kind) says so
 * and goes on to "Who's watching?".
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLEncoder

object AddonScreens {
    /** The add-ons screen in the content area. */
    fun show(a: MainActivity) {
        if (a.currentScreen == "") a.showMain()
        val column = a.newColumn().apply { setPadding(a.dp(20), a.dp(12), a.dp(20), a.dp(32)) }
        column.addView(a.linkButton("‹ Back") { a.addonsView = null; a.selectTab(a.currentTab) })
        column.addView(a.headline("Add-ons", 26f))
        val addons = SyncStore.loadAddons(a)
        if (addons.isEmpty()) column.addView(a.bodyText("No add-ons yet. Add one with the code or URL you were given."))
        for (addon in addons) {
            column.addView(a.headline(addon.name?.ifBlank { null } ?: "Add-on", 17f).apply { setPadding(0, a.dp(12), 0, 0) })
            column.addView(a.bodyText(addon.url).apply { maxLines = 1; ellipsize = android.text.TextUtils.TruncateAt.MIDDLE })
            // Remove (BackgroundTask2 1) drops it and draws this screen again; the cached answers go with it.
            column.addView(a.button("Remove") { BackgroundTask2(a, addon, 1).invoke(); a.reloadAddons(); a.toast("Removed") })
        }
        val field = a.textField("Enter your addon code or URL", false)
        column.addView(field)
        column.addView(a.button("Add", AddonResetAction(field, a)))
        a.content.removeAllViews()
        a.content.addView(a.wrapInScroll(column))
        a.addonsView = column
        field.requestFocus()
    }

    /** The install URL of a typed URL or code; null for a code while no service is set. */
    fun installUrl(a: MainActivity, input: String): String? {
        if (input.contains("://")) return input.replaceFirst(Regex("^stremio://"), "https://").trimEnd('/').removeSuffix("/manifest.json")
        val base = SyncStore.getServiceBase(a).ifBlank { return null }
        return base + "/" + URLEncoder.encode(JSONObject().put("subKey", input).toString(), "UTF-8").replace("+", "%20")
    }
}

/** The add flow AddonResetAction starts on the activity's scope: `new SignupFlow(null, activity, input)`. */
class SignupFlow(completion: kotlin.coroutines.Continuation<*>?, private val activity: MainActivity, private val input: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = AddonScreens.installUrl(activity, input)
        if (url == null) { activity.showMessage("Enter the add-on's full URL"); return }
        val addon = runCatching { StreamRepository.fetchManifest(url) }.getOrNull()
        if (addon == null) { activity.showMessage("That add-on didn't answer — check the code or URL"); return }
        SyncStore.addAddon(activity, addon)
        if (!input.contains("://")) activity.getSharedPreferences("ckplayer", 0).edit().putString("subKey", input).apply()
        activity.reloadAddons()
        // "Added" (or "Connected — you'll be enabled shortly" while no add-on is stored), then
        // "Who's watching?" or the account screen (MainMenuAction's last kind).
        MainMenuAction(activity, 6).invoke()
    }
}
