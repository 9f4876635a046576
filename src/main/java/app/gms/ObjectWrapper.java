/*
 * Holds any object in the final field wrapped, giving RemoteWrapper a fixed descriptor string.
 */
package app.gms;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ObjectWrapper extends IObjectWrapper.Stub {
    public final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }
}
