/*
 * Where-to-watch offers of a title (stream, rent, buy, link) for the details page, read from
 * TMDB's watch/providers through TmdbClient.
 */
package app.pelrobex.ui

object StreamingOffersRepository {
    suspend fun fetchOffers(id: String, type: String): StreamingOffers? = TmdbClient.fetchOffers(id, type)
}
