/*
 * Fills grid with the current content type's rows except the FORYOU catalog, loading every row
 * concurrently, dropping watched items when hiding is on, and showing a Nothing here message when
 * every row comes back empty.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun MainActivity.loadSeriesRows(grid: LinearLayout) = coroutineScope {
    val rows = (if (contentType == "series") seriesRows else movieRows)
            .filter { it.catalogId != "FORYOU" }
    // Rows are fetched in parallel but added in their original order
    val fetched = rows.map { tr -> async { tr to RequestListLoader(tr, this@loadSeriesRows) } }
    var any = false
    for (job in fetched) {
        val (tr, raw) = job.await()
        val items = if (SyncStore.isHideWatched(this@loadSeriesRows)) raw.filter { !SyncStore.isWatched(this@loadSeriesRows, it.titleId) } else raw
        if (items.isEmpty()) continue
        // The old grid is cleared only when the first non-empty row arrives.
        if (!any) { grid.removeAllViews(); any = true }
        addRow(grid, tr.label, items.take(40))
    }
    if (!any) {
        grid.removeAllViews()
        grid.addView(emptyText("Nothing here."))
    }
}
