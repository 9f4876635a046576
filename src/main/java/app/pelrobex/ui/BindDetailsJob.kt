/*
 * Fetches metadata for a title and fills the given views with it. A null result leaves all three
 * views unchanged.
 */
package app.pelrobex.ui

import android.widget.ImageView
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest

/**
 * Loads the metadata of a title and shows its backdrop, info line and description.
 */
suspend fun bindDetails(
    item: Title,
    titleView: TextView,
    metaView: TextView,
    backgroundImage: ImageView
) {
    val meta = Repository.getMeta(item.mediaType, item.titleId)
    if (meta != null) {
        // Coil's enqueue returns at once, so the backdrop may appear after the text below is set.
        // With no background URL, the image view keeps whatever it showed before.
        meta.background?.let {
            val imageLoader = Coil.imageLoader(backgroundImage.context)
            val request = ImageRequest.Builder(backgroundImage.context)
                .data(it)
                .target(backgroundImage)
                .build()
            imageLoader.enqueue(request)
        }
        // titleView receives a line of year, rating and up to three genres, joined by three
        // spaces, with blank parts dropped. For example, 2019, 7.8 and [Drama, Crime, Thriller,
        // War] give "2019   ★ 7.8   Drama · Crime · Thriller".
        titleView.text = listOfNotNull(
            meta.year.takeUnless { it.isBlank() },
            meta.imdbRating.takeUnless { it.isBlank() }?.let { "★ $it" },
            meta.genres.take(3).joinToString(" · ").takeUnless { it.isBlank() }
        ).joinToString("   ")
        metaView.text = meta.description
    }
}
