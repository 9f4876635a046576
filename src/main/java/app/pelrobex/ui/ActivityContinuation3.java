/*
 * Holds suspended state for MainActivity.renderJson. When resumed, invokeSuspend stores the result, sets the
 * top bit of state and calls renderJson again with this object, so the callee can see it is
 * resuming.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import org.json.JSONObject;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityContinuation3 extends ContinuationImpl {
    public final MainActivity activity;
    public MainActivity activityRef;
    public LinearLayout layout;
    public Object result;
    public JSONObject json;
    public int state;

    public ActivityContinuation3(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return MainActivity.renderJson(this.activity, null, null, this);
    }
}
