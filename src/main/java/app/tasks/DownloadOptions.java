/*
 * The download choices for one title. DownloadLookupTask builds one from the addon's dlpick
 * answer: records holds one UrlRecord per offered quality (label, size in bytes or 0, file URL)
 * and subsJson the answer's subtitles array as JSON text ("[]" if none). The confirm dialog's
 * option rows and tiles (ClickHandler kinds 1 and 2) write the picked label and tile into
 * selectedLabel and selectedTile, and DownloadAction2 (mode 0) hands subsJson to
 * DownloadManager.enqueue.
 * Built with a ContextModule and the "downloads" preferences factory (AppComponent), it is instead
 * the service graph's options provider: get() reads the last saved selectedLabel and selectedTile
 * from the "downloads" preferences into fresh, empty options, to preselect the user's usual
 * choice. Options built from records return themselves from get().
 */
package app.tasks;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.pelrobex.ui.UrlRecord;
import factory.ServiceFactory;
import kotlin.jvm.internal.Intrinsics;
import modules.ContextModule;
import provider.Provider;

public final class DownloadOptions implements Provider<DownloadOptions> {
    /**
     * Never empty when built by DownloadLookupTask, whose confirm step reads records.first().
     */
    public final List<UrlRecord> records;

    public final String subsJson;
    /**
     * Starts as the first record's label, or "" when there is none.
     */
    public String selectedLabel;
    /**
     * Starts as "" (nothing picked).
     */
    public String selectedTile;
    /**
     * Set only for the graph's options provider.
     */
    private final ServiceFactory preferencesFactory;

    /**
     * kind is the caller's tag (DownloadLookupTask passes 1) and changes nothing.
     */
    public DownloadOptions(List<UrlRecord> records, String subsJson, int kind) {
        Intrinsics.checkNotNullParameter(records, "records");
        Intrinsics.checkNotNullParameter(subsJson, "subsJson");
        this.records = records;
        this.subsJson = subsJson;
        String first = records.isEmpty() ? null : records.get(0).label;
        this.selectedLabel = first != null ? first : "";
        this.selectedTile = "";
        this.preferencesFactory = null;
    }

    /**
     * kind is the caller's tag (AppComponent passes 13) and changes nothing; the factory must be
     * kind 0 ("downloads") and already holds contextModule's context.
     */
    public DownloadOptions(ContextModule contextModule, ServiceFactory preferencesFactory, int kind) {
        Intrinsics.checkNotNullParameter(contextModule, "contextModule");
        this.records = Collections.emptyList();
        this.subsJson = "[]";
        this.selectedLabel = "";
        this.selectedTile = "";
        this.preferencesFactory = preferencesFactory;
    }

    @Override
    public DownloadOptions get() {
        if (preferencesFactory == null) {
            return this;
        }
        SharedPreferences preferences = preferencesFactory.get();
        DownloadOptions saved = new DownloadOptions(new ArrayList<UrlRecord>(), "[]", 0);
        saved.selectedLabel = preferences.getString("selectedLabel", "");
        saved.selectedTile = preferences.getString("selectedTile", "");
        return saved;
    }
}
