/*
 * Delegates to Repository.fetch with the kind "movie" and returns its result unchanged.
 */
package app.pelrobex.ui

/** Loads the "movie" entry for [movieKey] from the repository. */
class LoadMovieJob(
    private val movieKey: String,
) {
    suspend fun run(): Any? = Repository.fetch("movie", movieKey)

    /** The same search, typed: Cinemeta's movie results for the key. */
    suspend fun execute(): List<Title> = Repository.fetch("movie", movieKey)
}
