/*
 * The name two first-commit callers give ActionRunnable's kinds 0 and 7:
 * - ErrorReporter(context, tag, message): kind 0, posts an error report {v, model, trace "[tag] message"}
 *   to /a/tvapp/crash (blocking: run it on its own thread); failures are ignored.
 * - ErrorReporter(query, activity, handler, 7): kind 7, the debounced search text: a blank one runs
 *   the activity's onBlankInput, any other goes to handler.
 */
package app.pelrobex.ui

import android.app.Activity
import android.content.Context

class ErrorReporter private constructor(private val action: ActionRunnable) : Runnable by action {
    constructor(context: Context, tag: String, message: String) : this(ActionRunnable(context, tag, message, 0))
    constructor(query: String, activity: Activity, handler: (String) -> Any?, kind: Int) : this(ActionRunnable(query, activity, handler, kind))
}
