/*
 * Holds any object in the final field wrapped, giving RemoteWrapper a fixed descriptor string.
 */
package app.gms;

import binder.RemoteWrapper;

public final class ObjectWrapper extends RemoteWrapper {
    public final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        super("com.google.android.gms.dynamic.IObjectWrapper");
        this.wrapped = wrapped;
    }
}
