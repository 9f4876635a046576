/*
 * The service graph's root input: the Context AppComponent was given (AppComponentHolder passes
 * the application context). Every node that needs Android services reaches them through get().
 */
package modules;

import android.content.Context;

import provider.Provider;

public final class ContextModule implements Provider<Context> {
    private final Context context;

    public ContextModule(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        this.context = context;
    }

    @Override
    public Context get() {
        return context;
    }
}
