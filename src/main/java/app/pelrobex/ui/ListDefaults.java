/*
 * The instance is built once, when ListDefaults is initialized, and every reader of defaults gets
 * that same object.
 */
package app.pelrobex.ui;

/** Holds one shared instance, configured once with the value 60. */
public abstract class ListDefaults {
    public static final androidx.recyclerview.widget.RecyclerView.RecycledViewPool defaults;

    static {
        androidx.recyclerview.widget.RecyclerView.RecycledViewPool instance = new androidx.recyclerview.widget.RecyclerView.RecycledViewPool();
        instance.setMaxRecycledViews(0, 60);
        defaults = instance;
    }
}
