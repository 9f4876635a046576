/*
 * Holds a fixed call into MainActivity for later. The constructor captures a mode, an activity and
 * a string, and none of them change afterwards. Every call to invoke() forwards that same string, to
 * handlePrimary for modes 0 and 1 or to handleSecondary for any other mode, so repeated calls
 * repeat the same action.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

/**
 * Class: MainActionTask
 *
 * No-argument task that forwards a preset string value to one of two
 * actions on {@link MainActivity}. The {@code mode} passed to the
 * constructor selects which call {@link #invoke()} performs.
 *
 * <p>Modes handled by {@link #invoke()}:</p>
 * <ul>
 *   <li>{@code 0} — invokes {@code handlePrimary(value)}</li>
 *   <li>{@code 1} — invokes {@code handlePrimary(value)}</li>
 *   <li>default — invokes {@code handleSecondary(value)}</li>
 * </ul>
 */
public final class MainActionTask implements kotlin.jvm.functions.Function0 {

    /**
     * Mode selector fixed at construction time. Determines which
     * {@link MainActivity} method is called.
     */
    public final int mode;

    /**
     * Activity on which the selected action is invoked.
     */
    public final MainActivity activity;

    /**
     * String argument passed to the invoked {@link MainActivity} method.
     */
    public final String value;

    /**
     * Constructor: MainActionTask(int, MainActivity, String)
     *
     * @param mode selector: {@code 0} or {@code 1} triggers
     *             {@code handlePrimary(value)}, any other value triggers
     *             {@code handleSecondary(value)}.
     * @param activity activity on which the action is executed.
     * @param value string argument forwarded to {@link MainActivity}.
     */
    public MainActionTask(int mode, MainActivity activity, String value) {
        this.mode = mode;
        this.value = value;
        this.activity = activity;
    }

/**
 * Method: invoke
 *
 * Executes a {@link MainActivity} action depending on the mode selected
 * at construction time.
 *
 * @return {@code kotlin.Unit.INSTANCE} after executing the selected action.
 */
@Override
public Object invoke() {
    // Both branches return the same kotlin.Unit.INSTANCE, so the caller cannot tell from the result which
    // activity method ran. Only the mode decides that.
    switch (mode) {
        case 0:
        case 1: {
            this.activity.handlePrimary(this.value);
            return kotlin.Unit.INSTANCE;
        }
        // Every mode except 0 and 1 lands here, including negative values. For example, a task
        // built with mode 5 calls handleSecondary(value).
        default: {
            this.activity.handleSecondary(this.value);
            return kotlin.Unit.INSTANCE;
        }
    }
}
}
