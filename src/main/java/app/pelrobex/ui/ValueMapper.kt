/*
 * A one-argument callback chosen by kind (the form `new ValueMapper(kind)` of the first commit's
 * callers). Kind 15 is the pick of the "Tips & shortcuts" list (MainMenuAction 3): the list only
 * informs, and the dialog closes itself on a pick, so the picked index leads nowhere. The Live TV
 * guide renderer's kinds (18, 19) come with that renderer.
 */
package app.pelrobex.ui

class ValueMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        15 -> Unit
        else -> throw IllegalArgumentException("ValueMapper kind $kind")
    }
}
