/*
 * Helpers for the app's service graph. singleton wraps a Provider so that its get() runs at most
 * once, under a lock on the wrapper, and every later get() returns that first value; the wrapped
 * Provider is dropped afterwards. Wrapping an already wrapped Provider returns it unchanged.
 */
package modules;

import provider.Provider;

public final class Providers {
    private Providers() {
    }

    public static <T> Provider<T> singleton(Provider<T> provider) {
        if (provider == null) {
            throw new NullPointerException("provider");
        }
        return provider instanceof Singleton ? provider : new Singleton<>(provider);
    }

    private static final class Singleton<T> implements Provider<T> {
        private static final Object UNSET = new Object();
        private Provider<T> provider;
        private volatile Object instance = UNSET;

        Singleton(Provider<T> provider) {
            this.provider = provider;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            Object result = instance;
            if (result == UNSET) {
                synchronized (this) {
                    result = instance;
                    if (result == UNSET) {
                        result = provider.get();
                        instance = result;
                        // The value is kept, so the Provider that made it is no longer needed.
                        provider = null;
                    }
                }
            }
            return (T) result;
        }
    }
}
