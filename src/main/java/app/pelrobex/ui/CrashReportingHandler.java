/*
 * Uncaught-exception handler. It builds a JSON report with the app version, the device maker,
 * model and API level, and the stack trace, then sends it from a separate thread through
 * ActionTask kind 0. It waits up to three seconds and then passes the throwable to the previously
 * installed handler, so the usual crash handling still follows.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONObject;

public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportingHandler(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.context = context;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Context context = this.context;
        String version = "?";
        // If the package lookup fails or versionName is null, the version stays "?".
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            version = versionName == null ? "?" : versionName;
        } catch (Exception ignored) {
        }
        try {
            // The model field looks like "Maker Model api34": manufacturer, a space, model, then
            // "api" followed by the SDK level.
            JSONObject report = new JSONObject().put("v", version).put("model", Build.MANUFACTURER + " " + Build.MODEL + " api" + Build.VERSION.SDK_INT).put("trace", Log.getStackTraceString(throwable));
            Thread sender = new Thread(new ActionTask(0, report));
            sender.start();
            // The bounded join means a report thread that hangs cannot hold up the crash for more
            // than three seconds.
            sender.join(3000L); // wait up to 3 s for the report thread
        } catch (Exception ignored) {
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // With no previous handler, nothing more happens here once the report attempt finishes.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
