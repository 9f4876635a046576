/*
 * The subtitles the player adds to a stream's own: RequestCoroutine's block (OpenSubtitles'
 * English subtitles of the title or episode) under the name Kotlin callers give it, without a
 * completion (SourceFetchCoroutine runs it on the IO dispatcher).
 */
package app.pelrobex.ui

@Suppress("UNCHECKED_CAST")
fun RequestCoroutine(request: StreamCtx): List<Subtitle> = RequestCoroutine(request, null).invokeSuspend(Unit) as List<Subtitle>
