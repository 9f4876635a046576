package app.pelrobex.ui

import app.pelrobex.MainActivity

/** Fetch the metadata for a single title. */
suspend fun loadMeta(activity: MainActivity, item: Title): Any? =
    MainActivity.fetchMeta(activity, item.titleId)
