package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity

/** The coroutine block DetailsPageBuilder launches last: More Like This below the page. */
class DetailsSectionLoader(
    private val activity: MainActivity, private val item: Title, private val layout: LinearLayout, completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = MoreLikeThisLoader(activity, item, layout).load()
}
