/*
 * Loads the daily trending TV list through Repository.fetchTitles.
 */
package app.pelrobex.ui

internal suspend fun trendingTvFetch() = Repository.fetchTitles("tv", "trending/tv/day")
