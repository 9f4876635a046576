/*
 * A Function1 whose kind picks what it does with its argument. Kind 1 (MainActivityTask2's image
 * pass over a container): a view handed in that is an ImageView still waiting for its picture (its
 * tag holds the image URL, see MainActivity.loadImages) is added to the collected set. The player's
 * choice dialogs (PlayerActionListener) hand it the row picked: kind 5 selects that audio track
 * (target: the TrackOption list, owner: the player), kind 6 sets that playback speed (target: the
 * player, owner: the PlayerActivity and its speedOptions).
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.C;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.ExoPlayer;

import app.pelrobex.PlayerActivity;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiActionFunction implements Function1<Object, Object> {
    public final Object target;
    public final Object owner;
    public final int kind;

    public MultiActionFunction(Object target, Object owner, int kind) {
        this.target = target;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object arg) {
        switch (kind) {
            case 1:
                if (arg instanceof ImageView && ((View) arg).getTag() instanceof String) {
                    ((Collection<Object>) target).add(arg);
                }
                break;
            case 5: {
                TrackOption option = (TrackOption) ((List<Object>) target).get(((Number) arg).intValue());
                ExoPlayer player = (ExoPlayer) owner;
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                        .addOverride(new TrackSelectionOverride(option.group.getMediaTrackGroup(), option.track)).build());
                break;
            }
            case 6: {
                List<?> speeds = ((PlayerActivity) owner).speedOptions;
                ((ExoPlayer) target).setPlaybackSpeed(((Number) speeds.get(((Number) arg).intValue())).floatValue());
                break;
            }
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
