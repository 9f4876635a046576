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
        }
    }
}
