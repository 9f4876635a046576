/*
 * Device identity sent to the service (the "d" of the device profile): Settings.Secure.ANDROID_ID,
 * at most 32 characters; empty when it can't be read.
 */
package app.pelrobex.ui

import android.content.Context
import android.provider.Settings

object NetworkClient {
    @JvmStatic
    fun getDeviceId(context: Context): String =
        runCatching { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull()?.take(32) ?: ""
}
