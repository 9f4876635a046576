/*
 * Saves the checked state of a toggle as the "autoDeleteWatched" flag in the activity's
 * "downloads" preferences.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import kotlin.jvm.internal.Intrinsics;

public final class AutoDeleteListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;

    public AutoDeleteListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
        Downloads downloads = Downloads.INSTANCE;
        // Mode 0 is Context.MODE_PRIVATE. apply() writes asynchronously, so a read right after may
        // race the disk write but sees the new value in memory.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("downloads", 0).edit().putBoolean("autoDeleteWatched", isChecked);
        editor.apply();

    }
}
