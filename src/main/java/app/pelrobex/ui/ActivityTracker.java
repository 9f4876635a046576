/*
 * Lifecycle callbacks that keep ActivityCounter's count of started activities and flag the app as
 * backgrounded once the last one stops. Only the start and stop callbacks change state; the rest
 * only pass their arguments to J1.j_2.e.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        J1.j_2.e("a", activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        J1.j_2.e("a", activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        J1.j_2.e("a", activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        J1.j_2.e("a", activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        J1.j_2.e("a", activity);
        J1.j_2.e("b", bundle);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        J1.j_2.e("a", activity);
        ActivityCounter.count++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        J1.j_2.e("a", activity);
        ActivityCounter.count--;
        // If stops outnumber starts, the count is clamped back to 0. The background flag and stop
        // time are set only on reaching zero, and nothing in this class clears inBackground.
        if (ActivityCounter.count <= 0) {
            ActivityCounter.count = 0;
            ActivityCounter.inBackground = true;
            ActivityCounter.lastStoppedTime = System.currentTimeMillis();
        }
    }
}
