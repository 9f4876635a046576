/*
 * Process-wide lazy holder for one AppComponent, created on first request under a lock on
 * INSTANCE; later calls return it whatever Context they pass, and build() is left to the caller.
 */
package app.di;

import android.content.Context;

public final class AppComponentHolder {
    public static final AppComponentHolder INSTANCE = new AppComponentHolder();
    public AppComponent component;

    public static AppComponent getComponent(Context context) {
        AppComponent component;
        AppComponentHolder appComponentHolder = INSTANCE;
        synchronized (appComponentHolder) {
            if (appComponentHolder.component == null) {
                // Prefers the application context so the component does not keep an Activity
                // alive, falling back to the given context if that is null.
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                AppComponent appComponent = new AppComponent();
                appComponent.context = applicationContext;
                appComponentHolder.component = appComponent;
            }
            component = appComponentHolder.component;
        }
        return component;
    }
}
