/*
 * Where playback resumes: the position saved under pos:<key> ("position|duration|savedAtMillis"
 * in SyncStore's "pelrobex" preferences), 0 when nothing is saved.
 */
package app.pelrobex.ui

import android.content.Context

object ResumeStore {
    @JvmStatic fun getResumePosition(ctx: Context, key: String): Long = SyncStore.getPosition(ctx, key)?.first ?: 0L
}
