/*
 * Rebuilds the content area for whatever category MainActivity has selected, and serves as the
 * Function0 the activity keeps as its current render. Each call empties both containers and
 * then branches on activity.selectedCategory. The Guide branch builds a GameFeedView over a time
 * window with favorite channels first, adds a detail card that follows the cursor, and starts
 * minute ticks and background refreshes. Favorites lists the stored favorite channels. Upcoming,
 * and any category not in knownSections, shows a loading message and starts a coroutine that fills
 * the list later; known sections list matching entries from the channels array. Results go into
 * shared activity fields (guideContainer, guideView, navTarget, refreshAction) and the list
 * container, while dataHolder must hold the guide JSON for the Guide and Favorites views.
 */
package app.pelrobex.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

/** Builds the list body for whichever category is selected. */
public final class ChannelListRenderer implements Function0<Unit> {
    public final MainActivity activity;
    /**
     * Holds the supplier that invoke installs as activity.currentRender; invoke throws
     * IllegalStateException while it is still null, so it must be filled before the first call.
     */
    public final Ref.ObjectRef bodyHolder;
    /**
     * Emptied on every render but never filled here; only listContainer receives new views.
     */
    public final LinearLayout topContainer;
    public final LinearLayout listContainer;
    /**
     * Holds the guide JSONObject read under the keys channels, favs and favChannels; null makes
     * the Guide show a loading message and Favorites show its empty message.
     */
    public final Ref.ObjectRef dataHolder;
    /**
     * Categories found here are listed from the in-memory channels array; any other non-special
     * category goes to LoadCatalogGenreTask instead.
     */
    public final LinkedHashSet knownSections;
    /**
     * Entries are matched by their section string exactly equal to the selected category; entries
     * that are not JSON objects are skipped.
     */
    public final JSONArray channels;
    /**
     * Passed through unchanged to LoadCatalogGenreTask for categories outside knownSections.
     */
    public final String sectionLabel;

    public ChannelListRenderer(MainActivity activity, Ref.ObjectRef bodyHolder, LinearLayout topContainer, LinearLayout listContainer, Ref.ObjectRef dataHolder, LinkedHashSet knownSections, JSONArray channels, HashMap categoryGroups, String sectionLabel) {
        this.activity = activity;
        this.bodyHolder = bodyHolder;
        this.topContainer = topContainer;
        this.listContainer = listContainer;
        this.dataHolder = dataHolder;
        this.knownSections = knownSections;
        this.channels = channels;
        this.sectionLabel = sectionLabel;
    }

    @Override
    public final Unit invoke() {
        Object body = this.bodyHolder.element;
        if (body == null) {
            throw new IllegalStateException("renderBody");
        }
        MainActivity activity = this.activity;
        // The supplier held in bodyHolder, which need not be this instance, becomes the activity's
        // current renderer.
        activity.currentRender = (Function0) body;
        activity.renderCount++;
        // Both containers are cleared before anything is added, so a repeated render never
        // duplicates rows.
        this.topContainer.removeAllViews();
        LinearLayout list = this.listContainer;
        list.removeAllViews();
        // Reset here and set again only on the Guide branch, so every other category leaves
        // guideContainer null.
        activity.guideContainer = null;
        boolean isGuide = Objects.equals(activity.selectedCategory, "Guide");
        CoroutineScope scope = activity.scope;
        Ref.ObjectRef data = this.dataHolder;
        if (isGuide) {
            activity.guideContainer = list;
            JSONObject guide = (JSONObject) data.element;
            // A null guide only shows a message; render has to run again once dataHolder is filled
            // for the guide to appear.
            if (guide == null) {
                list.addView(activity.messageView("Loading the guide\u2026"));
            } else {
                // Cleared before the rebuild; if the guide has no channels array it stays null and
                // the list stays empty.
                activity.guideView = null;
                JSONArray channelArray = guide.optJSONArray("channels");
                if (channelArray != null) {
                    guide.optJSONArray("recent");
                    HashSet favSet = new HashSet<>();
                    JSONArray favArray = guide.optJSONArray("favs");
                    if (favArray != null) {
                        int favCount = favArray.length();
                        for (int i = 0; i < favCount; i++) {
                            favSet.add(favArray.optString(i));
                        }
                    }
                    System.currentTimeMillis();
                    if (activity.dayOffset != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(6, activity.dayOffset);
                        calendar.set(11, 6);
                        calendar.set(12, 0);
                        calendar.set(13, 0);
                        calendar.getTimeInMillis();
                    }
                    // dp(4) becomes the GameFeedView row padding argument.
                    int rowPadding = activity.dp(4);
                    activity.dp(52);
                    ArrayList channelList = new ArrayList<>();
                    int channelCount = channelArray.length();
                    for (int i = 0; i < channelCount; i++) {
                        JSONObject object = channelArray.optJSONObject(i);
                        if (object != null) {
                            channelList.add(object);
                        }
                    }
                    long now = System.currentTimeMillis();
                    // Today starts at the current half hour and spans 72 hours; another day runs 24 hours from 06:00.
                    long windowStart;
                    if (activity.dayOffset == 0) {
                        // Rounds down to a multiple of 30 minutes of epoch time, e.g. a remainder
                        // of 1,020,000 ms (17 minutes) moves windowStart 17 minutes back.
                        windowStart = now - now % 1800000L;
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE
                        // and SECOND: move by dayOffset days, then set 06:00:00 local time;
                        // milliseconds keep their current value.
                        calendar.add(6, activity.dayOffset);
                        calendar.set(11, 6);
                        calendar.set(12, 0);
                        calendar.set(13, 0);
                        windowStart = calendar.getTimeInMillis();
                    }
                    // For today the window is 72 × 3,600,000 = 259,200,000 ms long; for dayOffset
                    // 1 it runs 86,400,000 ms from tomorrow 06:00.
                    long windowEnd = (activity.dayOffset == 0 ? 72 : 24) * 3600000L + windowStart;
                    // Favorite ids from favs; this set decides ordering and the feed split and is
                    // handed to guideRow, splitRows, the toggle callback and both refreshers.
                    HashSet favIds = new HashSet<>();
                    JSONArray favIdArray = guide.optJSONArray("favs");
                    if (favIdArray != null) {
                        int favIdCount = favIdArray.length();
                        for (int i = 0; i < favIdCount; i++) {
                            favIds.add(favIdArray.optString(i));
                        }
                    }
                    LinearLayout headerStrip = activity.headerStrip;
                    if (headerStrip != null) {
                        headerStrip.removeAllViews();
                        // 8 is View.GONE, so the header strip takes no space while the guide is
                        // shown.
                        headerStrip.setVisibility(8);
                    }
                    ArrayList allChannels = new ArrayList<>();
                    int allCount = channelArray.length();
                    for (int i = 0; i < allCount; i++) {
                        JSONObject object = channelArray.optJSONObject(i);
                        if (object != null) {
                            allChannels.add(object);
                        }
                    }
                    // Seeded with every main-list id so the favChannels pass below can skip
                    // channels already present.
                    HashSet seenIds = new HashSet<>();
                    Iterator iterator = allChannels.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        seenIds.add(((JSONObject) next).optString("id"));
                    }
                    // Favorite channels missing from the main list are appended once.
                    JSONArray favChannels = guide.optJSONArray("favChannels");
                    if (favChannels != null) {
                        int favChannelCount = favChannels.length();
                        for (int i = 0; i < favChannelCount; i++) {
                            JSONObject object = favChannels.optJSONObject(i);
                            if (object != null) {
                                String id = object.optString("id");
                                // seenIds.add is tested last so an id is recorded only for entries
                                // that pass the other checks; a second copy of the same id returns
                                // false and is not appended.
                                if (!StringsKt.isBlank(id) && favIds.contains(id) && seenIds.add(id)) {
                                    allChannels.add(object);
                                }
                            }
                        }
                    }
                    ArrayList favorites = new ArrayList<>();
                    // Favorites and others split allChannels by favIds, each keeping the original
                    // order, so favorite rows always come before the rest.
                    for (Object next : allChannels) {
                        if (favIds.contains(((JSONObject) next).optString("id"))) {
                            favorites.add(next);
                        }
                    }
                    ArrayList favRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(favorites, 10));
                    for (JSONObject object : (ArrayList<JSONObject>) favorites) {
                        // Each row is built against the same window and favorite set as the guide
                        // view.
                        favRows.add(MainActivity.guideRow(windowStart, windowEnd, favIds, object));
                    }
                    ArrayList others = new ArrayList<>();
                    for (Object next : allChannels) {
                        if (!favIds.contains(((JSONObject) next).optString("id"))) {
                            others.add(next);
                        }
                    }
                    ArrayList otherRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(others, 10));
                    for (JSONObject object : (ArrayList<JSONObject>) others) {
                        otherRows.add(MainActivity.guideRow(windowStart, windowEnd, favIds, object));
                    }
                    // Favorite rows followed by the remaining rows.
                    ArrayList rows = (ArrayList) CollectionsKt.plus(favRows, otherRows);
                    ArrayList primaryRows = new ArrayList<>();
                    ArrayList secondaryRows = new ArrayList<>();
                    // Fills primaryRows and secondaryRows from rows; these same two lists feed
                    // buildFeed, the toggle callback and both refreshers.
                    MainActivity.splitRows(primaryRows, secondaryRows, rows, favIds);
                    // Shared by ChannelEventListener and both refreshers; it is not filled in this
                    // method.
                    Ref.ObjectRef guideRef = new Ref.ObjectRef();
                    GameFeedView guideView = new GameFeedView(activity, windowStart, windowEnd, rowPadding,
                            new ChannelEventListener(guideRef, activity),
                            new FavoriteToggleCallback(activity, favIds, primaryRows, secondaryRows, rows),
                            new MainActivityAction(activity, 13), new MainActivityFunction(activity, 8));
                    // The initial feed combines the split rows with activity.gameFeeds.
                    guideView.setChannels(new GuideModel(MainActivity.buildFeed(primaryRows, secondaryRows, activity.gameFeeds)), false);
                    // Builds a card 92 dp tall above the guide: a header row with a 22 dp logo, a
                    // one-line channel label and a progress track, then the title and description.
                    ImageView logo = new ImageView(activity);
                    ViewGroup.MarginLayoutParams logoParams = new LinearLayout.LayoutParams(activity.dp(22), activity.dp(22));
                    logoParams.setMargins(0, 0, activity.dp(7), 0);
                    logo.setLayoutParams(logoParams);
                    logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    TextView channelLabel = new TextView(activity);
                    int secondary = activity.secondaryColor;
                    channelLabel.setTextColor(secondary);
                    channelLabel.setTextSize(12.0F);
                    channelLabel.setMaxLines(1);
                    View progressFill = new View(activity);
                    progressFill.setBackgroundColor(SyncStore.getAccentColor(activity));
                    FrameLayout progressTrack = new FrameLayout(activity);
                    // Track background colour; the fill inside it uses the accent colour from
                    // SyncStore.
                    progressTrack.setBackgroundColor(Color.parseColor("#241F3D"));
                    ViewGroup.MarginLayoutParams trackParams = new LinearLayout.LayoutParams(activity.dp(170), activity.dp(3));
                    trackParams.setMargins(activity.dp(12), 0, 0, 0);
                    progressTrack.setLayoutParams(trackParams);
                    // The fill starts at width 0 and full track height (-1 is MATCH_PARENT).
                    progressTrack.addView(progressFill, new FrameLayout.LayoutParams(0, -1));
                    // The track starts hidden (GONE).
                    progressTrack.setVisibility(8);
                    TextView titleView = new TextView(activity);
                    titleView.setTextColor(activity.primaryColor);
                    titleView.setTextSize(16.5F);
                    // Style 1 is Typeface.BOLD; the title keeps its current font family.
                    titleView.setTypeface(titleView.getTypeface(), 1);
                    titleView.setMaxLines(1);
                    TextUtils.TruncateAt ellipsis = TextUtils.TruncateAt.END;
                    titleView.setEllipsize(ellipsis);
                    titleView.setPadding(0, activity.dp(3), 0, 0);
                    TextView descriptionView = new TextView(activity);
                    descriptionView.setTextColor(secondary);
                    descriptionView.setTextSize(11.5F);
                    descriptionView.setMaxLines(2);
                    descriptionView.setEllipsize(ellipsis);
                    descriptionView.setPadding(0, activity.dp(2), 0, 0);
                    LinearLayout card = activity.newColumn();
                    card.setBackground(MainActivity.roundedRect(Color.parseColor("#17132B"), activity.dp(10)));
                    card.setPadding(activity.dp(12), activity.dp(8), activity.dp(12), activity.dp(8));
                    ViewGroup.MarginLayoutParams cardParams = new LinearLayout.LayoutParams(-1, activity.dp(92));
                    cardParams.setMargins(0, activity.dp(2), 0, activity.dp(6));
                    card.setLayoutParams(cardParams);
                    LinearLayout headerRow = new LinearLayout(activity);
                    // Orientation 0 is horizontal and gravity 16 centres the header items
                    // vertically.
                    headerRow.setOrientation(0);
                    headerRow.setGravity(16);
                    headerRow.addView(logo);
                    headerRow.addView(channelLabel);
                    headerRow.addView(progressTrack);
                    card.addView(headerRow);
                    card.addView(titleView);
                    card.addView(descriptionView);
                    list.addView(card);
                    // The binder's cache, shown id (starting as an empty string), sequence counter
                    // and pending-ticker holder are created fresh on each render, so a rebuilt
                    // guide starts with no cached logos.
                    HashMap logoCache = new HashMap<>();
                    Ref.ObjectRef shownId = new Ref.ObjectRef();
                    shownId.element = "";
                    Ref.IntRef sequence = new Ref.IntRef();
                    Ref.ObjectRef pendingTicker = new Ref.ObjectRef();
                    guideView.setOnCursor(new ProgramCardBinder(shownId, logo, channelLabel, titleView, descriptionView, progressTrack, progressFill, activity, pendingTicker, logoCache, sequence));
                    activity.guideView = guideView;
                    // The same view is both the guide reference and the navigation target.
                    activity.navTarget = guideView;
                    list.addView(guideView,
                            new LinearLayout.LayoutParams(-1, activity.getResources().getDisplayMetrics().heightPixels));
                    activity.refreshAction = new MainActivityAction(activity, 14);
                    Handler handler = activity.handler;
                    Runnable minuteTick = activity.minuteTick;
                    // Removing first keeps repeated renders from stacking extra pending copies of
                    // minuteTick from this path.
                    handler.removeCallbacks(minuteTick);
                    handler.postDelayed(minuteTick, 60000L);
                    String initialFocus = activity.initialFocus;
                    // view.post runs these on the UI thread after render returns; the panel
                    // runnable is posted again 450 ms later with its two view arguments swapped.
                    guideView.post(new ActionRunnable(initialFocus, guideView, activity, 5));
                    guideView.post(new PanelAttachRunnable(activity, list, guideView));
                    handler.postDelayed(new PanelAttachRunnable(activity, guideView, list), 450L);
                    Ref.ObjectRef feedKey = new Ref.ObjectRef();
                    // The joined key string is held in a ref shared with both refreshers.
                    feedKey.element = CollectionsKt.joinToString(activity.gameFeeds, "|", "", "", -1, "...", new ValueMapper(18));
                    // One cache shared by the feeds listener and both refreshers.
                    HashMap feedCache = new HashMap<>();
                    guideView.setOnGameFeeds(new GameFeedsCallback(feedCache, activity, 3));
                    // Starts one refresh right away in the activity scope with the same window,
                    // favorite set and row lists.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LiveGamesRefreshCoroutine(activity, guideView, guideRef, channelArray, feedCache, feedKey, windowStart, windowEnd, favIds, primaryRows, secondaryRows, null));
                    Ref.ObjectRef refresherRef = new Ref.ObjectRef();
                    LiveTvRefresher refresher = new LiveTvRefresher(activity, guideView, refresherRef, guideRef, channelArray, feedCache, feedKey, windowStart, windowEnd, favIds, primaryRows, secondaryRows);
                    // The refresher gets a ref that is filled with the refresher itself after
                    // construction, and its first run is 60 s out.
                    refresherRef.element = refresher;
                    handler.postDelayed(refresher, 60000L);
                }
            }
        } else if (Objects.equals(activity.selectedCategory, "\u2605 Favorites")) {
            JSONObject guide = (JSONObject) data.element;
            JSONArray favChannels;
            // A missing guide or missing favChannels becomes an empty array, so both cases show
            // the empty message.
            if (guide == null || (favChannels = guide.optJSONArray("favChannels")) == null) {
                favChannels = new JSONArray();
            }
            if (favChannels.length() == 0) {
                list.addView(activity.messageView("No favorites yet \u2014 long-press any channel to \u2605 it (search finds the hidden ones)."));
            } else {
                // One timestamp is shared by every row so all rows are built for the same instant.
                long now = System.currentTimeMillis();
                int count = favChannels.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = favChannels.optJSONObject(i);
                    if (object != null) {
                        list.addView(MainActivity.rowView(MainActivity.channelRow(activity, object, now), activity));
                    }
                }
            }
        } else if (Objects.equals(activity.selectedCategory, "\ud83d\udcc5 Upcoming")) {
            list.addView(activity.messageView("Loading upcoming games\u2026"));
            // The message stays until SportsScheduleTask changes the list.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SportsScheduleTask(activity, list, null));
        } else {
            String category = activity.selectedCategory;
            if (this.knownSections.contains(category)) {
                long now = System.currentTimeMillis();
                JSONArray channels = this.channels;
                // Walks indices 0 up to length minus one, skipping entries that are not JSON
                // objects.
                IntRange indices = RangesKt.until(0, channels.length());
                ArrayList channelList = new ArrayList<>();
                Iterator iterator = indices.iterator();
                while (((IntProgressionIterator) iterator).hasNext()) {
                    JSONObject object = channels.optJSONObject(((IntProgressionIterator) iterator).nextInt());
                    if (object != null) {
                        channelList.add(object);
                    }
                }
                ArrayList sectionChannels = new ArrayList<>();
                // shown starts as the unsorted section list and is replaced only for sports
                // categories.
                List shown = sectionChannels;
                for (Object next : channelList) {
                    if (Objects.equals(((JSONObject) next).optString("section"), activity.selectedCategory)) {
                        sectionChannels.add(next);
                    }
                }
                // Sports sections put the known sports networks first.
                if (CollectionsKt.listOf(new String[]{"Sports", "NFL", "NBA", "MLB", "NHL", "WNBA"}).contains(activity.selectedCategory)) {
                    Regex networks = new Regex("\\b(espn\\d?|fox ?sports ?\\d?|fs\\d|nbc ?sports?|cbs ?sports?|abc|tnt|tbs|nfl network|nba tv|mlb network|nhl network|btn|sec network|acc ?network|golf channel)\\b"
                            );
                    // sortedWith returns a new list ordered by the two selectors; ProgramFilter is
                    // given the network regex and the current time, and sectionChannels keeps its
                    // own order.
                    shown = CollectionsKt.sortedWith(shown, kotlin.comparisons.ComparisonsKt.compareBy(new ProgramFilter(networks, now), new ValueMapper(19)));
                }
                // Checked before the loop; an empty section shows only the message.
                boolean hasAny = !shown.isEmpty();
                for (JSONObject object : (List<JSONObject>) shown) {
                    list.addView(MainActivity.rowView(MainActivity.channelRow(activity, object, now), activity));
                }
                if (!hasAny) {
                    list.addView(activity.messageView("Nothing here right now."));
                }
            } else {
                list.addView(activity.messageView("Loading channels\u2026"));
                // The list is filled later by LoadCatalogGenreTask, using sectionLabel.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCatalogGenreTask(null, list, activity, this.sectionLabel));
            }
        }
        return Unit.INSTANCE;
    }
}
