/*
 * Loads the home feed's movie and show lists and adds a For You row for each, skipping empty
 * lists.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.coroutineScope

suspend fun MainActivity.forYouRowsLoader(container: LinearLayout) {
        val (movies, shows) = coroutineScope { homeFeedLoader() }
        if (movies.isNotEmpty()) addRow(container, "For You — Movies", movies)
        if (shows.isNotEmpty()) addRow(container, "For You — Shows", shows)
}
