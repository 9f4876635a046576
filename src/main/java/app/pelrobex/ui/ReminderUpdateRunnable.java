/*
 * Applies the result of a reminder change to the main screen. On success it adds the episode key
 * to the activity's reminder set or removes it, refreshes the status view with
 * MainActivity.reminderLabel and shows a set or canceled message. On failure only a retry message
 * is shown.
 */
package app.pelrobex.ui;

import android.widget.TextView;

import app.pelrobex.MainActivity;

import org.json.JSONObject;

public final class ReminderUpdateRunnable implements Runnable {
    public final boolean success;

    public final boolean reminderSet;

    public final MainActivity activity;

    public final String episodeKey;

    public final TextView statusView;

    public final JSONObject json;

    public final boolean flag;

    public final String title;

    public ReminderUpdateRunnable(boolean success, boolean reminderSet, MainActivity activity, String episodeKey, TextView statusView, JSONObject json, boolean flag, String title) {
        this.success = success;
        this.reminderSet = reminderSet;
        this.activity = activity;
        this.episodeKey = episodeKey;
        this.statusView = statusView;
        this.json = json;
        this.flag = flag;
        this.title = title;
    }

    @Override
    public final void run() {
        String txt;
        boolean success = this.success;
        MainActivity activity = this.activity;
        if (success) {
            // The reminder set changes before reminderLabel runs, so any read of
            // activity.reminders inside it sees the new state.
            if (this.reminderSet) {
                activity.reminders.add(this.episodeKey);
                txt = MainActivity.reminderLabel(this.flag, activity, this.episodeKey, this.title, this.json);
                this.statusView.setText(txt);
            } else {
                activity.reminders.remove(this.episodeKey);
                txt = MainActivity.reminderLabel(this.flag, activity, this.episodeKey, this.title, this.json);
                this.statusView.setText(txt);
            }
            // The canceled message appends the JSON's t field, which optString returns as an empty
            // string when the field is absent.
            txt = this.reminderSet ? "\ud83d\udd14 Reminder set \u2014 your phone gets a heads-up ~10 min before" : "\ud83d\udd15 Reminder canceled \u2014 " + this.json.optString("t");
        } else {
            // On failure the reminder set and the status view are left as they were.
            txt = "Couldn't update that \u2014 try again";
        }
        this.activity.showMessage(txt);
    }
}
