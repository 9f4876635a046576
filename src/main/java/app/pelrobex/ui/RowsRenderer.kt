/*
 * Adds each loaded row to the container at its index; there must be enough containers for every
 * row.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity

suspend fun MainActivity.rowsRenderer(rowContainers: List<LinearLayout>) {
        loadRows().forEachIndexed { i, (title, items) -> addRow(rowContainers[i], title, items) }
}
