/*
 * The stream fetch of the download lookup (DownloadLookupTask runs it with runBlocking): the
 * streams the saved add-ons offer for a title or episode, with StreamRepository's one retry.
 */
package app.pelrobex.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class ProfileListLoader(private val ctx: Context, private val type: String, private val id: String, private val user: String?) :
    suspend (CoroutineScope) -> List<Stream> {
    override suspend fun invoke(scope: CoroutineScope): List<Stream> =
        StreamRepository.fetchStreamsWithRetry(SyncStore.loadAddons(ctx), type, id, user.orEmpty())
}
