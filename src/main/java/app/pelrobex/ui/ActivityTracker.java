/*
 * Lifecycle callbacks that keep ActivityCounter's count of started activities and flag the app as
 * backgrounded once the last one stops. Only the start and stop callbacks change state; the rest
 * only pass their arguments to Intrinsics.checkNotNullParameter.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
        Intrinsics.checkNotNullParameter(bundle, "b");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
        ActivityCounter.count++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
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
