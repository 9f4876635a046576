/*
 * A one-argument callback chosen by kind (the form `new ValueMapper(kind)` of the first commit's
 * callers). Kind 15 is the pick of the "Tips & shortcuts" list (MainMenuAction 3): the list only
 * informs, and the dialog closes itself on a pick, so the picked index leads nowhere. The Live TV
 * guide renderer's kinds: 18 is a live-now row's part of the rows' fingerprint (its text), 19 the
 * second key of a sports section's order (the channel's name, case ignored).
 */
package app.pelrobex.ui

import org.json.JSONObject

class ValueMapper<R>(@JvmField val kind: Int) : (Any?) -> R {
    // Generic so that Java's raw `new ValueMapper(kind)` fits joinToString's and compareBy's selector types.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): R = when (kind) {
        15 -> Unit
        18 -> value.toString()
        19 -> (value as JSONObject).optString("name").lowercase()
        else -> throw IllegalArgumentException("ValueMapper kind $kind")
    } as R
}
