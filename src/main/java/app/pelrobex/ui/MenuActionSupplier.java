/*
 * Turns one fixed id into a single menu callback for one title. Some ids act on the MainActivity
 * and its SyncStore data and return Unit.INSTANCE, while others work out the current icon value or
 * label for that title. Each instance binds an activity, a title and an id when it is built, and
 * invoke() switches on the id on every run, so icon and label values are read from SyncStore on each
 * call and never cached here. Action cases first change stored state, then call refreshState, then
 * show a toast or patch the affected card.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

// Each id selects one menu action, icon or label for a title.
public final class MenuActionSupplier implements Function0 {
    /**
     * Chooses the branch in invoke(); ids 0 to 25 have their own case, and any other value, such as 26
     * or -1, falls to the default, which toggles the watchlist.
     */
    public final int $id;
    public final MainActivity $this_inline;
    public final Title $state;

    public MenuActionSupplier(MainActivity mainActivity, Title title, int i) {
        this.$id = i;
        this.$this_inline = mainActivity;
        this.$state = title;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.$this_inline;
        Title title = this.$state;
        switch (this.$id) {
            case 0: {
                mainActivity.openTitle(title);
                return Unit.INSTANCE;
            }
            case 1: {
                mainActivity.openTitle(title);
                return Unit.INSTANCE;
            }
            case 2: {
                SyncStore syncStore = SyncStore.INSTANCE;
                boolean added = SyncStore.toggleWatchlist(mainActivity, title);
                mainActivity.refreshState();
                mainActivity.showToast(added ? "Added to Library" : "Removed from Library");
                String str = title.titleId;
                // A title removed from the watchlist while the Library tab is shown loses its
                // card; in every other case, such as adding it or removing it from another tab,
                // the card is redrawn in place.
                if (!added && Intrinsics.areEqual(mainActivity.currentTab, "Library")) {
                    mainActivity.removeTitleCard(str);
                } else {
                    mainActivity.updateTitleCard(str);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                SyncStore syncStore = SyncStore.INSTANCE;
                boolean watched = SyncStore.updateWatchedTitles(mainActivity, title);
                mainActivity.refreshState();
                mainActivity.showToast(watched ? "Marked watched" : "Marked unwatched");
                String str3 = title.titleId;
                // The card can only go when the title was just unmarked on the Library tab and is
                // not in the watchlist; the Continue Watching list is then scanned for the same
                // titleId, and a match keeps the card with an update and an early return.
                if (!watched && Intrinsics.areEqual(mainActivity.currentTab, "Library") && !SyncStore.isInWatchlist(mainActivity, str3)) {
                    // Keep the card if the title is still in Continue Watching.
                    List titleList = SyncStore.loadContinueWatching(mainActivity);
                    Iterator it = titleList.iterator();
                    while (it.hasNext()) {
                        if (Intrinsics.areEqual(((Title) it.next()).titleId, str3)) {
                            mainActivity.updateTitleCard(str3);
                            return Unit.INSTANCE;
                        }
                    }
                    // No list still holds the title, so its card leaves the Library view.
                    mainActivity.removeTitleCard(str3);
                } else {
                    mainActivity.updateTitleCard(str3);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                SyncStore syncStore = SyncStore.INSTANCE;
                String str5 = title.titleId;
                // Both the stored progress and the Continue Watching entry for this id are dropped
                // before onProgressCleared runs.
                SyncStore.removeTitleProgress(mainActivity, str5);
                SyncStore.removeContinue(mainActivity, str5);
                mainActivity.onProgressCleared(str5);
                mainActivity.showToast("Progress cleared");
                // When removeTitleCard returns false, the whole tab is rebuilt instead: the scroll
                // offset is saved, any open panel is closed, needsRefresh is set and showTab
                // redraws the current tab.
                if (!mainActivity.removeTitleCard(str5)) {
                    View view = mainActivity.scrollContainer;
                    if (view != null) {
                        // A detached container's scroll offset is not saved, so savedScrollY keeps
                        // its previous value.
                        if (!view.isAttachedToWindow()) {
                            view = null;
                        }
                        if (view != null) {
                            mainActivity.savedScrollY = view.getScrollY();
                        }
                    }
                    if (mainActivity.hasOpenPanel()) {
                        mainActivity.setOpenPanel(null);
                        mainActivity.panelClosed = true;
                    }
                    mainActivity.needsRefresh = true;
                    mainActivity.showTab(mainActivity.currentTab);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                // Screen tracking passes a "Browse — " or "Detail — " prefix together with
                // title.title; cases 7 and 23 send the Detail form.
                MainActivity.trackScreen(mainActivity, "Browse — " + title.title);
                return Unit.INSTANCE;
            }
            case 6: {
                mainActivity.openTitle(title);
                return Unit.INSTANCE;
            }
            case 7:
                MainActivity.trackScreen(mainActivity, "Detail — " + title.title);
                return Unit.INSTANCE;
            case 8: {
                SyncStore syncStore = SyncStore.INSTANCE;
                // Watchlist membership picks one of two fixed int values; case 24 returns the same
                // pair for the same state.
                return SyncStore.isInWatchlist(mainActivity, title.titleId) ? 2131165312 : 2131165311;
            }
            case 9: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.isInWatchlist(mainActivity, title.titleId) ? "Remove from Library" : "Add to Library";
            }
            case 10: {
                SyncStore syncStore = SyncStore.INSTANCE;
                // Case 10 and the default toggle the watchlist silently: the returned flag is
                // ignored, and no toast or card update follows refreshState.
                SyncStore.toggleWatchlist(mainActivity, title);
                mainActivity.refreshState();
                return Unit.INSTANCE;
            }
            case 11: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.isWatched(mainActivity, title.titleId) ? 2131165304 : 2131165305;
            }
            case 12: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.isWatched(mainActivity, title.titleId) ? "Marked as watched" : "Mark as watched";
            }
            case 13: {
                SyncStore syncStore = SyncStore.INSTANCE;
                // Ratings are compared by exact value: 1 selects the liked form in cases 13, 15,
                // 20 and 21, -1 selects the disliked form in cases 14, 16, 17 and 22, and any
                // other rating, such as 0, gets the neutral form.
                return SyncStore.getRating(mainActivity, title.titleId) == 1 ? 2131165334 : 2131165333;
            }
            case 14: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.getRating(mainActivity, title.titleId) == -1 ? 2131165332 : 2131165331;
            }
            case 15: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.getRating(mainActivity, title.titleId) == 1 ? "Liked — For You shows more like this" : "Thumbs up";
            }
            case 16: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.getRating(mainActivity, title.titleId) == -1 ? "Not for me — hidden from For You" : "Thumbs down";
            }
            case 17: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.getRating(mainActivity, title.titleId) == -1 ? 2131165332 : 2131165331;
            }
            case 18: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.isWatched(mainActivity, title.titleId) ? 2131165304 : 2131165305;
            }
            case 19: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.isWatched(mainActivity, title.titleId) ? "Marked as watched" : "Mark as watched";
            }
            case 20: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.getRating(mainActivity, title.titleId) == 1 ? 2131165334 : 2131165333;
            }
            case 21: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.getRating(mainActivity, title.titleId) == 1 ? "Liked — For You shows more like this" : "Thumbs up";
            }
            case 22: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.getRating(mainActivity, title.titleId) == -1 ? "Not for me — hidden from For You" : "Thumbs down";
            }
            case 23:
                MainActivity.trackScreen(mainActivity, "Detail — " + title.title);
                return Unit.INSTANCE;
            case 24: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.isInWatchlist(mainActivity, title.titleId) ? 2131165312 : 2131165311;
            }
            case 25: {
                SyncStore syncStore = SyncStore.INSTANCE;
                return SyncStore.isInWatchlist(mainActivity, title.titleId) ? "Remove from Library" : "Add to Library";
            }
            default: {
                SyncStore syncStore = SyncStore.INSTANCE;
                SyncStore.toggleWatchlist(mainActivity, title);
                mainActivity.refreshState();
                return Unit.INSTANCE;
            }
        }
    }
}
