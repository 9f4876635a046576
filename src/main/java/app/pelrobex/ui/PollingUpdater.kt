/*
 * Polls every 30 seconds while the scope is active, keeping the board's banner row in step with
 * the activity's fetched banner and resubmitting all rows.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PollingUpdater(
  private val source: BoardView,
  private val activity: MainActivity
) {
  suspend fun poll(scope: CoroutineScope) {
    while (scope.isActive) {
      // A fetch that throws counts as no banner, so the row is removed.
      val banner = runCatching { activity.fetchBanner() }.getOrNull()
      val current = source.rowsByKey

      // Key -100 is reserved for the banner row.
      if (banner == null) {
        current.remove(-100)
      } else {
        current[-100] = BoardRow(-100, "", emptyList<Title>(), emptyMap<String, Int>(), null, null, null, null, false, banner, 0xF8)
      }

      source.adapter.submit(ArrayList(current.values))
      delay(30_000)
    }
  }
}
