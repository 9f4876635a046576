/*
 * Click handler that toggles one episode's watched state in SyncStore, then relabels the button
 * from the stored result. Type 0 also asks the MainActivity to refresh its watched display.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.Button;

import app.pelrobex.MainActivity;

public final class WatchedToggleListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Episode episode;
    public final Button button;
    public final int type;

    public WatchedToggleListener(MainActivity activity, Episode episode, Button button, int type) {
        this.type = type;
        this.activity = activity;
        this.episode = episode;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                SyncStore.INSTANCE.toggleWatched(activity, episode.id);
                Button button = this.button;
                MainActivity mainActivity = activity;
                // The label is read back through isWatched after the toggle instead of being
                // inverted locally, so the button matches what SyncStore now holds.
                String label = SyncStore.INSTANCE.isWatched(mainActivity, episode.id) ? "\u2713 Watched" : "Mark watched";
                button.setText(label);
                // Only type 0 refreshes the activity. Other types update just this button.
                mainActivity.refreshWatchedState();
                return;
            }
            default: {
                SyncStore.INSTANCE.toggleWatched(activity, episode.id);
                Button button = this.button;
                MainActivity mainActivity = activity;
                String label = SyncStore.INSTANCE.isWatched(mainActivity, episode.id) ? "\u2713 Watched" : "Mark watched";
                button.setText(label);
                return;
            }
        }
    }
}
