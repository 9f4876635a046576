/*
 * A view that can be pointed at an item by a link or id string, as ActionRunnable kind 5 does with
 * the Live TV guide and the activity's initialFocus (a channel id from a notification or a restore).
 */
package app.pelrobex.ui

interface LinkOpener {
    fun open(link: String)
}
