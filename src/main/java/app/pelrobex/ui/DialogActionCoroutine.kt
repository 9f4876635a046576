/*
 * The "Delete" button of the "Delete account?" dialog (DialogClickListener type 0): deletes
 * the account on the service (AccountDeleter: POST {base}/tvapp/delete), then clears the local
 * account and returns to the login screen, or says that it couldn't.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope

class DialogActionCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new DialogActionCoroutine(activity, null)`. */
    constructor(activity: MainActivity, completion: kotlin.coroutines.Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = activity.accountDeleter()
}
