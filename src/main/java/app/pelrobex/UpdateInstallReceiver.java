/*
 * Receives install status broadcasts and reads the platform installer's status extra. Only status
 * -1 is acted on: the confirmation intent carried in the extra is started so the user can approve
 * the install. A broadcast without the status extra also reads as -1 and is handled the same way.
 */
package app.pelrobex;

import kotlin.jvm.internal.Intrinsics;

import app.pelrobex.ui.IntentExtras;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kotlin.ResultKt;

public final class UpdateInstallReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(intent, "intent");
        int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", -1);
        // The installer needs user confirmation: launch the activity it supplied.
        if (intExtra == -1) {
            // From API 33 the typed getter in IntentExtras is used; older versions use the untyped
            // getParcelableExtra.
            Intent intentExtra = (Intent) (Build.VERSION.SDK_INT >= 33 ? IntentExtras.getIntentExtra(intent) : intent.getParcelableExtra("android.intent.extra.INTENT"));
            if (intentExtra != null) {
                // A launch flag is added before the activity is started from the receiver's
                // context. Any failure to start is passed to ResultKt.createFailure rather than thrown.
                intentExtra.addFlags(268435456);
                try {
                    context.startActivity(intentExtra);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
        }
    }
}
