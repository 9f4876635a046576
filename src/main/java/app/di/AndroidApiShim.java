/*
 * Static one-line wrappers around Android framework APIs that need API 26 or later: foreground
 * services, PendingIntent and receiver registration, notification channels and builders,
 * picture-in-picture, bitmap color space and StrictMode. The channel id "ck_alerts" ties
 * createAlertsChannel, createAlertBuilder and getAlertsChannel together. That channel must be
 * registered with NotificationManager before any notification built on it is posted, or the
 * notification is not shown.
 */
package app.di;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.drawable.Icon;
import android.os.StrictMode;

import app.pelrobex.PlayerActivity;

public abstract class AndroidApiShim {
    public static void reset() {
    }

    public static void noop() {
    }

    /**
     * The started service must call startForeground soon after it starts, or the system stops it
     * with an error.
     */
    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * Request code 1 is fixed, so every call with a filter-equal Intent returns the same
     * PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the newest ones.
     */
    public static PendingIntent foregroundServicePendingIntent(Context context, Intent intent) {
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        return PendingIntent.getForegroundService(context, 1, intent, 201326592);
    }

    /**
     * Returns the current sticky broadcast matching the filter, or null if there is none; the
     * receiver gets broadcasts only from this app or the system.
     */
    public static Intent registerReceiverNotExported(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // 4 = Context.RECEIVER_NOT_EXPORTED
        return context.registerReceiver(broadcastReceiver, intentFilter, 4);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static NotificationChannel newChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Sets only the description; it takes effect once the channel is passed to
     * NotificationManager.createNotificationChannel.
     */
    public static void setDownloadDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Offline download progress");
    }

    public static NotificationChannel createAlertsChannel() {
        // importance 3 = IMPORTANCE_DEFAULT
        return new NotificationChannel("ck_alerts", "Pelrobex alerts", 3);
    }

    public static void silenceChannel(NotificationChannel notificationChannel) {
        // Null sound and null attributes make the channel silent; once the channel is created, the
        // user's settings control its sound rather than this call.
        notificationChannel.setSound(null, null);
    }

    public static Notification.Builder createAlertBuilder(Context context) {
        return new Notification.Builder(context, "ck_alerts");
    }

    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    /**
     * The activity must declare picture-in-picture support in its manifest, otherwise the platform
     * throws IllegalStateException.
     */
    public static void enterPictureInPicture(PlayerActivity playerActivity, PictureInPictureParams pictureInPictureParams) {
        playerActivity.enterPictureInPictureMode(pictureInPictureParams);
    }

    public static RemoteAction newRemoteAction(Icon icon, CharSequence title, CharSequence contentDescription, PendingIntent pendingIntent) {
        return new RemoteAction(icon, title, contentDescription, pendingIntent);
    }

    public static NotificationChannel createDownloadsChannel() {
        // importance 2 = IMPORTANCE_LOW
        return new NotificationChannel("ck_downloads", "Downloads", 2);
    }

    public static NotificationChannel getAlertsChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("ck_alerts");
    }

    /**
     * Changes the builder in place; the policy still has to be built and installed before
     * unbuffered I/O is flagged on a thread.
     */
    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
