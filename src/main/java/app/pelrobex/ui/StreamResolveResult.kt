/*
 * A resolved episode stream (url, subtitles and its stream context): the player's ResolvedStream.
 */
package app.pelrobex.ui

typealias StreamResolveResult = ResolvedStream
