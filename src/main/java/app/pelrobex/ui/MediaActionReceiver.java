/*
 * One BroadcastReceiver class with two roles chosen by the constructor. Id 0 belongs to a
 * PlayerActivity and maps media control actions to play, pause, seek and next-episode calls on its
 * player. Id 1 holds an r1.v_2 target, registers for connectivity changes, and on the first
 * broadcast where the target's a() is true it starts a background sync and unregisters itself.
 * mSyncTarget holds either the activity or that target, depending on the id.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.media3.common.Player;

import app.pelrobex.PlayerActivity;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MediaActionReceiver extends BroadcastReceiver {
    public final int $id;
    public Object mSyncTarget;

    public MediaActionReceiver(PlayerActivity playerActivity) {
        this.$id = 0;
        this.mSyncTarget = playerActivity;
    }

    public MediaActionReceiver() {
        this.$id = 1;
    }

    public void register() {
        if (Log.isLoggable("FirebaseMessaging", 3) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        ((r1.v_2) this.mSyncTarget).c.b.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.$id) {
            case 0: {
                PlayerActivity playerActivity = (PlayerActivity) this.mSyncTarget;
                Player player = playerActivity.player;
                if (player != null) {
                    String action = intent != null ? intent.getAction() : null;
                    // Actions are matched against the activity's own action strings; an action
                    // that matches none of them returns without calling updateControls.
                    if (Intrinsics.areEqual(action, playerActivity.actionPlayPause)) {
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.play();
                        }
                    } else if (Intrinsics.areEqual(action, playerActivity.actionRewind)) {
                        // Player positions are in milliseconds, so this moves back 10 seconds and
                        // passes 0 as the bound to RangesKt.coerceAtLeast; from 4000 ms the candidate is -6000.
                        player.seekTo(RangesKt.coerceAtLeast(player.getCurrentPosition() - 10000, 0L));
                    } else if (Intrinsics.areEqual(action, playerActivity.actionForward)) {
                        // The forward bound is the duration when it is positive and Long.MAX_VALUE
                        // otherwise, so a stream of unknown length still gets a 10 second forward
                        // seek.
                        player.seekTo(RangesKt.coerceAtMost(player.getCurrentPosition() + 10000, player.getDuration() > 0L ? player.getDuration() : Long.MAX_VALUE));
                    } else if (Intrinsics.areEqual(action, playerActivity.actionNext)) {
                        StreamCtx streamCtx = playerActivity.streamCtx;
                        // Next only plays when the stream has a series id and findNextEpisode
                        // finds an episode; updateControls runs afterwards either way.
                        if ((streamCtx != null ? streamCtx.seriesId : null) != null && playerActivity.findNextEpisode() != null) {
                            playerActivity.playNext(false);
                        }
                    } else {
                        return;
                    }
                    playerActivity.updateControls();
                }
                return;
            }
            default: {
                r1.v_2 syncTarget = (r1.v_2) this.mSyncTarget;
                // The null check makes the receiver inert after the first sync: once a() returns
                // true, the sync starts, the receiver unregisters and mSyncTarget is set to null,
                // so later broadcasts do nothing.
                if (syncTarget != null && syncTarget.a()) {
                    if (Log.isLoggable("FirebaseMessaging", 3) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    r1.v_2 syncTarget2 = (r1.v_2) this.mSyncTarget;
                    FirebaseMessaging.b(syncTarget2, 0L);
                    ((r1.v_2) this.mSyncTarget).c.b.unregisterReceiver(this);
                    this.mSyncTarget = null;
                }
                return;
            }
        }
    }
}
