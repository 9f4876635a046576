/*
 * Turns each incoming push message into a notification and passes new tokens to
 * AccountService.registerPushToken. Title and body come from the notification part when there is
 * one. Otherwise they come from the title and body data keys, falling back to "SofaStar" and an
 * empty string. An ep data key is also recorded in the cknotif preferences. The notification id is
 * the hash of ep, else game, else the body.
 */
package app.pelrobex;

import app.pelrobex.ui.AccountService;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PushService extends FirebaseMessagingService {
    public static final AccountService notifier = new AccountService();

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Build the notification part lazily from the message bundle.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title;
        if (notification == null || (title = notification.getTitle()) == null) {
            title = (String) remoteMessage.getData().get("title");
            if (title == null) {
                title = "SofaStar";
            }
        }
        // The same fill step (getNotification) is repeated before the body is read; it has no
        // effect once the notification is already set.
        RemoteMessage.Notification bodyNotification = remoteMessage.getNotification();
        String body;
        if (bodyNotification == null || (body = bodyNotification.getBody()) == null) {
            body = (String) remoteMessage.getData().get("body");
            if (body == null) {
                body = "";
            }
        }
        String episode = (String) remoteMessage.getData().get("ep");
        if (episode != null) {
            try {
                // Records the episode id as true in private-mode preferences. A failure is passed
                // to ResultKt.createFailure so the notification is still shown.
                getSharedPreferences("cknotif", 0).edit().putBoolean(episode, true).apply();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        String channelId = (String) remoteMessage.getData().get("chid");
        // A blank chid, as judged by StringsKt.isBlank, is treated the same as a missing one.
        if (channelId == null || StringsKt.isBlank(channelId)) {
            channelId = null;
        }
        String notificationKey = (String) remoteMessage.getData().get("ep");
        if (notificationKey == null) {
            notificationKey = (String) remoteMessage.getData().get("game");
            if (notificationKey == null) {
                notificationKey = body;
            }
        }
        // For example, two messages with the same ep get the same id. Two messages with neither ep
        // nor game but equal bodies also share an id.
        AccountService.showNotification(this, notificationKey.hashCode(), title, body, channelId, (String) remoteMessage.getData().get("pid"));
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public final void onNewToken(String str) {
        Intrinsics.checkNotNullParameter(str, "token");
        AccountService.registerPushToken(this, str);
    }

    // update:
    /** The account store the push token goes to (GameFeedsCallback's Context form). */
    public static final app.pelrobex.ui.AccountRepository repository = app.pelrobex.ui.AccountRepository.INSTANCE;
}
