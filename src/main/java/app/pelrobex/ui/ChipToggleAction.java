/*
 * Toggles one title's rating between a target value and 0. The target is +1 for modes 0 and 2 and
 * -1 otherwise. Each call reads the stored rating from SyncStore, writes the new one, refreshes
 * the activity and then repaints the icon held in iconView with the id returned by stateSource.
 * Because the new value is computed from the value just read, repeated calls alternate between the
 * target and 0.
 */
package app.pelrobex.ui;

import android.widget.ImageView;

import app.pelrobex.MainActivity;

/**
 * Class: ChipToggleAction
 *
 * Toggles a rating state (like/dislike) for a {@link Title}, stores the
 * change via {@link SyncStore}, refreshes the screen via
 * {@link MainActivity#refreshContent()} and updates the icon.
 *
 * <p>Modes {@code 0} and {@code 2} toggle a rating of {@code +1}; any other
 * mode toggles a rating of {@code -1}.</p>
 */
public final class ChipToggleAction implements kotlin.jvm.functions.Function0 {

    /**
     * Mode selector controlling whether this action toggles {@code +1}
     * ({@code 0} / {@code 2}) or {@code -1} (other modes).
     */
    public final int mode;

    /**
     * Activity used to persist the rating and to refresh the screen.
     */
    public final MainActivity activity;

    /**
     * Title whose rating is toggled. Only {@link Title#titleId} is used as
     * key for {@link SyncStore} operations.
     */
    public final Title track;

    /**
     * Reference to the icon view updated after the state is toggled.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef iconView;

    /**
     * Supplier of the icon resource id for the new state.
     */
    public final kotlin.jvm.functions.Function0 stateSource;

    /**
     * Constructs a new toggle action.
     *
     * @param activity activity used to persist and refresh data.
     * @param track title whose rating is toggled.
     * @param iconView reference to the icon view to update.
     * @param stateSource supplier of the new icon resource id.
     * @param mode selects the {@code +1} or {@code -1} rating.
     */
    public ChipToggleAction(MainActivity activity, Title track, kotlin.jvm.internal.Ref.ObjectRef iconView, kotlin.jvm.functions.Function0 stateSource, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.track = track;
        this.iconView = iconView;
        this.stateSource = stateSource;
    }

/**
 * Method: invoke
 *
 * Toggles the rating for {@link #track} and updates its icon.
 *
 * <p>If the stored rating equals this mode's value, the rating is cleared
 * (set to {@code 0}); otherwise it is set to this mode's value. Afterwards
 * the screen is refreshed and, if the icon view exists, it is given the
 * resource id provided by {@link #stateSource}.</p>
 *
 * @return {@code kotlin.Unit.INSTANCE}
 */
@Override
public Object invoke() {
    switch (mode) {
        case 0:
        case 2: {
            String titleId = this.track.titleId;
            int prev = SyncStore.getRating(this.activity, titleId);
            // A second press clears the rating: stored 1 becomes 0. A stored 0 or -1 becomes 1, so
            // a disliked title turns liked in one press.
            SyncStore.setRating(this.activity, prev == 1 ? 0 : 1, titleId);
            this.activity.refreshContent();
            // The view is read from iconView only after refreshContent. A null view skips the
            // repaint and stateSource is not called, but the new rating is already stored.
            ImageView icon = (ImageView) this.iconView.element;
            if (icon != null) {
                // stateSource is called after setRating, so it can pick the icon for the new
                // rating. Its result must be a Number, or the cast fails.
                Object resId = this.stateSource.invoke();
                icon.setImageResource(((Number) resId).intValue());
            }
            return kotlin.Unit.INSTANCE;
        }
        default: {
            String titleId2 = this.track.titleId;
            int prev2 = SyncStore.getRating(this.activity, titleId2);
            // Mirror of the like branch. A stored -1 becomes 0 and anything else becomes -1, so a
            // liked title (1) goes straight to -1 without passing through 0.
            SyncStore.setRating(this.activity, prev2 == -1 ? 0 : -1, titleId2);
            this.activity.refreshContent();
            ImageView icon2 = (ImageView) this.iconView.element;
            if (icon2 != null) {
                Object resId2 = this.stateSource.invoke();
                icon2.setImageResource(((Number) resId2).intValue());
            }
            return kotlin.Unit.INSTANCE;
        }
    }
}
}
