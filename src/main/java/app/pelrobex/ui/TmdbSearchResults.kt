/*
 * The titles a TMDB search returns (search/tv, search/movie), as the search rows show them.
 */
package app.pelrobex.ui

typealias TmdbSearchResults = List<Title>
