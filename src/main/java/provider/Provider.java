/*
 * Something that hands out a value of the app's service graph on request. Each node of the graph
 * AppComponent wires (settings, context, options, caches, bindings) is one; Providers.singleton
 * wraps a Provider so that get() does its work once and then returns the same value.
 */
package provider;

public interface Provider<T> {
    T get();
}
