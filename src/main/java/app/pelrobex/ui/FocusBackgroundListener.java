/*
 * Gives focusable views a focused or resting background, chosen by a mode fixed at construction.
 * Modes 0 and 1 build rounded backgrounds through MainActivity helpers. Any other mode only
 * records, in PlayerActivity, which episode row last gained focus.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

/** Swaps the focused or resting background of a focusable view, or remembers the focused episode in the player. */
public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    /**
     * Each branch casts activity to a fixed type: MainActivity for 0 and 1, PlayerActivity
     * otherwise.
     */
    public final int mode;
    public final Activity activity;

    public FocusBackgroundListener(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean z) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                // The resting colour comes from the activity's surfaceColor and is swapped for a
                // fixed colour on focus. Both states use 10dp corners.
                int i = mainActivity.surfaceColor;
                if (z) {
                    i = Color.parseColor("#2C2649");
                }
                view.setBackground(MainActivity.roundedBackground(i, mainActivity.dp(10)));
                return;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.activity;
                GradientDrawable background;
                // Focused gets a translucent white fill, 16dp corners and a 2dp stroke in the
                // accent colour. Unfocused gets a plain rounded fill in the same colour mode 0
                // uses for focus, with no stroke.
                if (z) {
                    background = new GradientDrawable();
                    background.setColor(Color.parseColor("#40FFFFFF"));
                    background.setCornerRadius((float) mainActivity2.dp(16));
                    int strokeWidth = mainActivity2.dp(2);
                    SyncStore syncStore = SyncStore.INSTANCE;
                    background.setStroke(strokeWidth, SyncStore.getAccentColor(mainActivity2));
                } else {
                    background = MainActivity.roundedBackground(Color.parseColor("#2C2649"), mainActivity2.dp(16));
                }
                view.setBackground(background);
                return;
            default:
                // Only gaining focus does anything, so focusedEpisode keeps its last value when
                // focus leaves.
                if (z) {
                    PlayerActivity playerActivity = (PlayerActivity) this.activity;
                    if (playerActivity.episodeRecycler != null) {
                        RecyclerView.ViewHolder viewHolder = playerActivity.episodeRecycler.findContainingViewHolder(view);
                        // Stores the adapter position of the holder that findContainingViewHolder returns
                        // for the view, or -1 when there is no holder.
                        playerActivity.focusedEpisode = viewHolder != null ? viewHolder.getAbsoluteAdapterPosition() : -1;
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("episodeRecycler");
                    throw null;
                }
                return;
        }
    }
}
