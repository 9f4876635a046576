/*
 * The startup sequence as MainActivity runs it. On creation: the app.di service graph is built
 * once per process through AppComponentHolder, and the session check (PeriodicRefreshTask 1, every
 * 60 s or 15 s while a sync is pending) starts its one chain. With a session: StartupCoroutine runs
 * AppStartupTask in the activity's scope; back in the foreground, ForegroundRefresher runs.
 * Once per process, CrashReportingHandler becomes the default uncaught-exception handler.
 */
package app.pelrobex.ui

import android.content.Context
import app.di.AppComponentHolder
import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.ServiceGraph

object StartupSequence {
    private var graph: ServiceGraph? = null

    /** The service graph, built on first use; its root starts then and delivers the posts still waiting. */
    @JvmStatic
    fun serviceGraph(context: Context): ServiceGraph = synchronized(this) {
        graph ?: AppComponentHolder.getComponent(context).build().also { graph = it; it.rootProvider.get() }
    }

    /** onCreate: the graph, the crash handler, and the session check's chain (one post, as PeriodicRefreshTask reposts itself). */
    @JvmStatic
    fun created(a: MainActivity) {
        serviceGraph(a)
        if (Thread.getDefaultUncaughtExceptionHandler() !is CrashReportingHandler)
            Thread.setDefaultUncaughtExceptionHandler(CrashReportingHandler(a.applicationContext, Thread.getDefaultUncaughtExceptionHandler()))
        a.syncHandler.post(PeriodicRefreshTask(a, 1))
    }

    /** The startup sequence in the activity's scope; a notice's channel in the intent keeps its dialogs away. */
    @JvmStatic
    fun start(a: MainActivity) {
        a.startupRan = true
        a.suppressStartupDialogs = a.intent?.hasExtra("chid") == true
        a.startupJob = a.scope.launch(block = StartupCoroutine(a))
        // The library saved on this device goes to the service beside the startup (MainActivityTask 4, blocking, so on IO).
        a.scope.launch(Dispatchers.IO) { MainActivityTask(a, 4).run() }
        // The 3-minute refresh: session report, series refresh and home rebuild, once the startup's state is in.
        if (a.refreshLoopJob?.isActive != true) a.refreshLoopJob = a.scope.launch { if (MainActivity.prepare(a)) runPeriodicRefresh(a) }
        // New-episode notices are on but the system blocks them: the overlay that leads to the notification settings.
        if (SyncStore.isNotifyNewEpisodes(a) && !a.notificationsAllowed() && !a.isTv()) a.handler.post(MainActivityTask(a, 8))
    }

    /** Return to the foreground: ForegroundRefresher in the activity's scope, unless the startup sequence is still running. */
    @JvmStatic
    fun foreground(a: MainActivity) {
        if (a.startupJob?.isActive == true) return
        a.scope.launch { runCatching { ForegroundRefresher(a).run() } }
    }
}
