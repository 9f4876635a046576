/*
 * Player state kept across PlayerActivity instances: whether the last player was closed from its
 * dialog (ActionRunnable 10 sets it when it dismisses the active dialog and finishes the player).
 */
package app.pelrobex.ui

object PlayerState {
    @JvmField @Volatile var dismissed = false
}
