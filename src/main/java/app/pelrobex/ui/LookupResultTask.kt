/*
 * The UI-thread half of ActionRunnable 1 under the name it uses: BannerOrTrailerTask, whose mode 1
 * plays the resolved trailer (activity, stream URL or null, title, YouTube id, 1).
 */
package app.pelrobex.ui

typealias LookupResultTask = BannerOrTrailerTask
