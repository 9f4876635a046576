/*
 * Loads the daily trending movie list through Repository.fetchTitles.
 */
package app.pelrobex.ui

internal suspend fun trendingMoviesFetch() =
    Repository.fetchTitles("movie", "trending/movie/day")
