/*
 * Shared click listener whose kind selects both the action and how the four untyped fields are
 * cast. The actions are: a section expand/collapse toggle, selection of a download option label or
 * tile, a season tab switch that reloads the episode list, and a channel group chip that either
 * opens MultiviewActivity or switches the group and re-renders. The five-argument constructor sets
 * kind freely. The four-argument one fixes kind 4, which falls to the default branch along with
 * any other unlisted value.
 */
package app.pelrobex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import app.pelrobex.MultiviewActivity;
import app.tasks.DownloadOptions;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.BuildersKt;
import kotlin.ResultKt;
import kotlin.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object container;
    public final Object view;
    public final Serializable value;

    @Override public void onClick(View v) {
        switch (this.kind) {
            case 0 -> {
                HashSet category = (HashSet) target;
                String fqn = (String) value;
                LinearLayout ctr = (LinearLayout) container;
                // remove fails only when fqn is absent, so this toggles membership. An absent key
                // becomes present and its section is shown with "▾"; a present key becomes absent
                // and its section is hidden with "▸".
                if (!category.remove(fqn)) {
                    category.add(fqn);
                }
                boolean on = category.contains(fqn);
                LinearLayout newSizeVal = ctr;
                // 0 is View.VISIBLE and 8 is View.GONE, so a collapsed section takes no layout
                // space.
                newSizeVal.setVisibility( on ? 0 : 8);
                String str = on ? "▾" :  "▸";
                ((TextView) view).setText(str);
            }
            case 1 -> {
                DownloadOptions downNull = (DownloadOptions) target;
                String str = (String) value;
                downNull.getClass();
                Intrinsics.checkNotNullParameter(str, "<set-?>");
                downNull.selectedLabel = str;
                // Every option in the list is dimmed to 0.5 first, and the clicked view is raised
                // to 1.0 afterwards. In the other order, the clicked view, if it is in the list,
                // would end dimmed.
                Iterator itt = ((ArrayList) container).iterator();
                while (itt.hasNext()) {
                    TextView textview = (TextView)itt.next();
                    textview.setAlpha(0.5f);
                }
                ((TextView) view).setAlpha(1.0f);
            }
            case 2 -> {
                DownloadOptions down2 = (DownloadOptions) target;
                String str = (String) value;
                down2.getClass();
                Intrinsics.checkNotNullParameter(str, "<set-?>");
                down2.selectedTile = str;
                Iterator itt = ((ArrayList) container).iterator();
                while (itt.hasNext()) {
                    View v2 = (View)itt.next();
                    v2.setAlpha(0.5f);
                }
                ((FrameLayout) view).setAlpha(1.0f);
            }
            case 3 -> {
                MainActivity a = (MainActivity) target;
                // Clicking the season that is already selected does nothing, so the list is not
                // reloaded.
                if (!Intrinsics.areEqual(a.selectedSeason, ((Pair) value).getFirst())) {
                    a.selectedSeason = (String)((Pair) value).getFirst();
                    MainActivity.refreshSeasonTabs((LinearLayout) container, a, (LinearLayout) view);
                    LinearLayout SHelperProp = (LinearLayout) view;
                    LinearLayout SHelperProp2 = (LinearLayout) SHelperProp;
                    // The body is cleared and a loading text added before SeriesInlineLoader is
                    // handed to BuildersKt.launch with uiScope, so the placeholder exists before the loader is
                    // passed on.
                    SHelperProp2.removeAllViews();
                    TextView ltt = a.createStatusText("Loading…");
                    SHelperProp.addView(ltt);
                    SeriesInlineLoader sil = new SeriesInlineLoader(a, (LinearLayout) view, null);
                    BuildersKt.launch(a.uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, sil);
                }
            }
            default -> {
                String lbl = (String) value;
                MainActivity a2 = (MainActivity) target;
                // The multiview chip opens MultiviewActivity instead of selecting a group; without
                // an addon it does nothing.
                if (Intrinsics.areEqual(lbl, "⊞ Multiview")) {
                    String addon = a2.addon;
                    if (addon != null) {
                        try {
                            String str3 = "/live/";
                            String str4 = addon;
                            // The extras are addon, region, the current profile from SyncStore,
                            // and base built as baseUrl() + "/live/" + livePath(). Any Throwable
                            // while building the intent or starting the activity is passed to
                            // ResultKt.createFailure.
                            Intent intent = new Intent(a2, MultiviewActivity.class)
                                    .putExtra("addon", str4)
                                    .putExtra("base", a2.baseUrl()+str3+a2.livePath())
                                    .putExtra("region", a2.region);

                            SyncStore syncInst = SyncStore.INSTANCE;
                            Intent intent2 = intent.putExtra("profile", SyncStore.getCurProfile(a2));
                            a2.startActivity(intent2);
                        } catch (Throwable t) {
                            ResultKt.createFailure(t);
                        }
                    }
                }
                else {
                    a2.selectedGroup = lbl;
                    a2.onGroupChanged();
                    ChannelTabsCoroutine.styleTabs((HashMap) view, a2);
                    // renderBody is read from its ref at click time, so it may be assigned after
                    // the handler is built. If it is still null, Intrinsics.throwUninitializedPropertyAccessException is called and a
                    // NullPointerException is thrown.
                    Object eq = ((ObjectRef) container).element;
                    if (eq == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("renderBody");
                        throw null;
                    }
                    ((Function0) eq).invoke();
                }
            }
        }
    }

    public ClickHandler(Object category, Serializable fqn, Object ctr, View view, int obj) {
        this.kind = obj;
        this.target = category;
        this.value = fqn;
        this.container = ctr;
        this.view = view;
    }

    public ClickHandler(String initFeed, MainActivity a, ObjectRef renderMR, HashMap chipMap) {
        ObjectRef renderRef = renderMR;
        this.kind = 4;
        this.target = a;
        this.value = initFeed;
        this.container = renderRef;
        this.view = chipMap;
    }

}
