/*
 * Broadcast receiver that posts a "Starting soon" notification for a game. The title comes from
 * the intent's title extra and defaults to "Your game" when absent.
 */
package app.pelrobex;

import kotlin.jvm.internal.Intrinsics;

import app.pelrobex.ui.AccountService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class GameAlarmReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String stringExtra = intent.getStringExtra("title");
        if (stringExtra == null) {
            stringExtra = "Your game";
        }
        // The notification id is the hash of "live:" plus the title, so repeated alarms for one
        // title always get the same id.
        AccountService.showNotification(context, ("live:" + stringExtra).hashCode(), "🏈 Starting soon", stringExtra.concat(" is about to start — tune in!"), null, null);
    }
}
