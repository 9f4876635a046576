/*
 * Turns each incoming push message into a notification and passes new tokens to
 * AccountService.registerPushToken. Title and body come from the notification part when there is
 * one. Otherwise they come from the title and body data keys, falling back to "SofaStar" and an
 * empty string. An ep data key is also recorded in the cknotif preferences. The notification id is
 * the hash of ep, else game, else the body.
 */
package app.pelrobex;

import app.pelrobex.ui.AccountService;

import P1.l_2;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import g2.d_2;

import i.e_2;

import r1.j_2;
import r1.r_2;

import t1.c;

public final class PushService extends FirebaseMessagingService {
    public static final AccountService notifier = new AccountService();

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public final void c(r_2 remoteMessage) {
        // Build the notification part lazily from the message bundle.
        if (remoteMessage.c == null) {
            Bundle data = remoteMessage.a;
            if (c.D(data)) {
                remoteMessage.c = new j_2(new c(data));
            }
        }
        j_2 notification = remoteMessage.c;
        String title;
        if (notification == null || (title = (String) notification.a) == null) {
            title = (String) ((e_2) remoteMessage.a()).get("title");
            if (title == null) {
                title = "SofaStar";
            }
        }
        // The same fill step is repeated before the body is read; it has no effect once c is
        // already set.
        if (remoteMessage.c == null) {
            Bundle data = remoteMessage.a;
            if (c.D(data)) {
                remoteMessage.c = new j_2(new c(data));
            }
        }
        j_2 bodyNotification = remoteMessage.c;
        String body;
        if (bodyNotification == null || (body = (String) bodyNotification.b) == null) {
            body = (String) ((e_2) remoteMessage.a()).get("body");
            if (body == null) {
                body = "";
            }
        }
        String episode = (String) ((e_2) remoteMessage.a()).get("ep");
        if (episode != null) {
            try {
                // Records the episode id as true in private-mode preferences. A failure is passed
                // to d_2.q so the notification is still shown.
                getSharedPreferences("cknotif", 0).edit().putBoolean(episode, true).apply();
            } catch (Throwable th) {
                d_2.q(th);
            }
        }
        String channelId = (String) ((e_2) remoteMessage.a()).get("chid");
        // A blank chid, as judged by l_2.j0, is treated the same as a missing one.
        if (channelId == null || l_2.j0(channelId)) {
            channelId = null;
        }
        String notificationKey = (String) ((e_2) remoteMessage.a()).get("ep");
        if (notificationKey == null) {
            notificationKey = (String) ((e_2) remoteMessage.a()).get("game");
            if (notificationKey == null) {
                notificationKey = body;
            }
        }
        // For example, two messages with the same ep get the same id. Two messages with neither ep
        // nor game but equal bodies also share an id.
        AccountService.showNotification(this, notificationKey.hashCode(), title, body, channelId, (String) ((e_2) remoteMessage.a()).get("pid"));
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public final void d(String str) {
        J1.j_2.e("token", str);
        AccountService.registerPushToken(this, str);
    }
}
