/*
 * A Runnable made from a Kotlin block, as the startup and series-refresh code hand work to
 * runOnUiThread: `activity.runOnUiThread(Task { ... })`.
 */
package app.pelrobex.ui

class Task(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}
