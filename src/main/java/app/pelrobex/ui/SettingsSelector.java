/*
 * Turns a picked index into a saved preference in the "pelrobex" preferences file, then redraws
 * the settings. The constructor used fixes the mode, and the list's element type must match it:
 * strings for the landing tab, kotlin.Pair pairs for the accent. The accent path writes the color, the
 * name and a timestamp. If a current profile exists, it then stores a fresh sync JSON under that
 * profile's key, and only then applies the accent. Both paths end with refreshSettings.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Class: SettingsSelector
 *
 * Index-based selection callback ({@link Function1}) that stores a chosen
 * option in preferences and then refreshes the settings UI.
 *
 * <p>Modes:</p>
 * <ul>
 *   <li>{@code 0}: stores the selected string as the landing tab.</li>
 *   <li>{@code 1}: stores the selected name/hex pair as the accent color,
 *       updates the current profile's blob if a profile is set, applies the
 *       accent and shows a toast.</li>
 * </ul>
 */
public final class SettingsSelector implements Function1 {

    /**
     * Operation selector controlling how the selected item is stored.
     */
    public final int mode;

    /**
     * Activity used to access preferences and refresh the UI.
     */
    public final MainActivity activity;

    /**
     * Source of the selected item:
     * <ul>
     *   <li>{@code mode 0}: list of {@link String} values.</li>
     *   <li>{@code mode 1}: list of {@code kotlin.Pair} pairs (name, hex color).</li>
     * </ul>
     */
    public final List list;

    /**
     * Creates a selector that stores the landing tab (mode {@code 0}).
     *
     * @param activity activity used for persistence and UI refresh.
     * @param list list of tab values.
     */
    public SettingsSelector(MainActivity activity, List list) {
        this.mode = 0;
        this.activity = activity;
        this.list = list;
    }

    /**
     * Creates a selector that stores the accent color (mode {@code 1}).
     *
     * @param list list of name/hex pairs.
     * @param activity activity used for persistence and UI refresh.
     */
    public SettingsSelector(List list, MainActivity activity) {
        // The two constructors differ only by argument order: (activity, list) gives mode 0 and
        // (list, activity) gives mode 1.
        this.mode = 1;
        this.list = list;
        this.activity = activity;
    }

/**
 * Method: invoke
 *
 * Retrieves the item at the given index from {@link #list}, stores it
 * depending on {@code mode}, then calls {@link MainActivity#refreshSettings()}.
 *
 * <p>Mode {@code 0}: the selected {@link String} is stored under
 * {@code "landingTab"}.</p>
 *
 * <p>Mode {@code 1}: the selected pair's name ({@code getFirst()}) and hex color
 * ({@code getSecond()}) are stored under the accent preferences. If
 * {@link SyncStore#getCurProfile} returns a non-blank profile, a blob is
 * stored at {@code "profblob:" + profile}. Afterwards the accent is applied
 * via {@link MainActivity#applyAccent()} and a toast is shown.</p>
 *
 * @param obj index of the selected item, as a boxed {@link Integer}.
 * @return {@code Unit.INSTANCE}
 */
    @Override
    public Object invoke(Object obj) {
        switch (mode) {
            case 0:
                int idx = ((Integer) obj).intValue();
                // An index outside the list throws IndexOutOfBoundsException before anything is
                // written.
                String tabId = (String) this.list.get(idx);
                MainActivity ctx2 = this.activity;
                Intrinsics.checkNotNullParameter(ctx2, "ctx");
                Intrinsics.checkNotNullParameter(tabId, "v");
                // Mode 0 is Context.MODE_PRIVATE. apply updates the in-memory preferences at once
                // and writes to disk later, so refreshSettings can already read the new tab.
                ctx2.getSharedPreferences("pelrobex", 0)
                        .edit().putString("landingTab", tabId).apply();
                ctx2.refreshSettings();
                return Unit.INSTANCE;
            default:
                int pick = ((Integer) obj).intValue();
                // Each pair holds the display name in first and the hex color string in second. Both must
                // be Strings, or the casts fail.
                Pair chosen = (Pair) this.list.get(pick);
                String accentName = (String) chosen.getFirst();
                String hex = (String) chosen.getSecond();
                MainActivity ctx = this.activity;
                Intrinsics.checkNotNullParameter(ctx, "ctx");
                Intrinsics.checkNotNullParameter(hex, "hex");
                Intrinsics.checkNotNullParameter(accentName, "name");
                // accentTs receives the current wall-clock time in milliseconds on every pick, so
                // it changes even when the same color is chosen again.
                ctx.getSharedPreferences("pelrobex", 0)
                        .edit()
                        .putString("accentColor", hex)
                        .putString("accentName", accentName)
                        .putLong("accentTs", System.currentTimeMillis())
                        .apply();
                // The blob is written only when StringsKt.isBlank(owner) is false. Its key is "profblob:"
                // followed by the profile, so a profile named kids gives "profblob:kids".
                String owner = SyncStore.getCurProfile(ctx);
                if (!StringsKt.isBlank(owner)) {
                    android.content.SharedPreferences.Editor ed = ctx.getSharedPreferences("pelrobex", 0).edit();
                    // buildSyncJson runs after the accent keys were applied in memory above, and
                    // its whole result is stored as one string.
                    android.content.SharedPreferences.Editor edAb = ed.putString("profblob:".concat(owner), SyncStore.buildSyncJson(ctx).toString());
                    edAb.apply();
                }
                // applyAccent and the toast follow the writes. refreshSettings comes last, as in
                // mode 0.
                ctx.applyAccent();
                ctx.showToast("🎨 " + accentName);
                ctx.refreshSettings();
                return Unit.INSTANCE;
        }
    }
}
