/*
 * The device profile sent with stream requests and reports: AccountService builds it once
 * (device id d, model, sdk, appVer, codec and HDR probe, display size, uhdOk) when the quality tier
 * is first asked for; until then deviceInfo is null. uhdCapable: a hardware 4K HEVC decoder and a
 * 4K display.
 */
package app.pelrobex.ui

import org.json.JSONObject

object DeviceProfile {
    @JvmStatic val deviceInfo: JSONObject? get() = AccountService.deviceInfo
    @JvmStatic val uhdCapable: Boolean get() = AccountService.uhdCapable
}
