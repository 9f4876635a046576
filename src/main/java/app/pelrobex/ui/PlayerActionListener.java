/*
 * Turns each click in the player screen into one of twenty-one player actions, chosen by the mode
 * fixed at construction, so a single listener class can serve many buttons. Every action works on
 * the PlayerActivity it was built with: it reads and changes that activity's fields, its ExoPlayer
 * and its views, and sometimes opens dialogs or side panels. Several actions read or write the
 * same fields, for example skipKind, skipDone and recapSkipped, so changing one action can change
 * what another sees. A required view that is still null ends the click with an exception.
 */
package app.pelrobex.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import app.pelrobex.MultiviewActivity;
import app.pelrobex.PlayerActivity;

import kotlin.collections.CollectionsKt;
import app.di.AndroidApiShim;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.tasks.TaskRunnable;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.text.StringsKt;
import views.ViewRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state beyond the two final fields, so one instance can be reused for every click on the
 * same control.
 */
public final class PlayerActionListener implements View.OnClickListener {
    /**
     * Selects the branch that onClick runs; any value outside 0 to 20 falls to the default branch,
     * which hides the UI like modes 4, 11 and 20.
     */
    public final int mode;
    public final PlayerActivity activity;

    /**
     * The view argument is not kept; this constructor always uses mode 2, the picture-in-picture
     * action.
     */
    public PlayerActionListener(View view, PlayerActivity activity) {
        this.mode = 2;
        this.activity = activity;
    }

    public PlayerActionListener(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Shared defaults for the branches below: 8 is View.GONE for the stats toggle, 2 is the
        // fallback row in the speed dialog, and selected starts at 0 for the track, speed and
        // scale searches.
        int statsVisibility = 8;
        int speedIndex = 2;
        int selected = 0;
        PlayerActivity playerActivity = this.activity;
        long target = 0;
        switch (this.mode) {
            case 0: {
                // Cycles the PlayerView resize mode through resizeModes, a list of label and value
                // pairs; the list must not be empty, because its size is used as a modulo divisor.
                List list = playerActivity.resizeModes;
                Iterator modeIterator = list.iterator();
                // Linear search for the entry whose value equals the current resize mode; an
                // unmatched mode leaves modeIndex at -1.
                int modeIndex = 0;
                while (true) {
                    if (!modeIterator.hasNext()) {
                        modeIndex = -1;
                        break;
                    } else if (((Number) ((Pair) modeIterator.next()).getSecond()).intValue() == playerActivity.playerView.getResizeMode()) {
                        break;
                    } else {
                        modeIndex++;
                    }
                }
                // Steps to the next entry and wraps around: with three modes and the current one
                // at index 2, (2 + 1) % 3 = 0 picks the first, and an unmatched mode gives (-1 +
                // 1) % 3 = 0 as well.
                Pair feedPair = (Pair) list.get((modeIndex + 1) % list.size());
                playerActivity.playerView.setResizeMode(((Number) feedPair.getSecond()).intValue());
                SyncStore.INSTANCE.getClass();
                // Saves the chosen mode under "scaleMode" in the "pelrobex" preferences; apply()
                // writes in the background, so the toast below does not wait for storage.
                playerActivity.getSharedPreferences("pelrobex", 0).edit().putInt("scaleMode", ((Number) feedPair.getSecond()).intValue()).apply();
                playerActivity.showToast("Screen: " + feedPair.getFirst());
                return;
            }
            case 1: {
                int parseColor = Color.parseColor("#F2EFFF");
                int hintColor = Color.parseColor("#8B86A8");
                // Builds a problem-report dialog in code: a title, a multi-line text field 420 dp
                // wide, and Send and Cancel buttons in a horizontal row.
                Dialog dialog = new Dialog(playerActivity);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background, so only the rounded panel drawable set
                    // below is visible, not the dialog's default frame.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                EditText editText = new EditText(playerActivity);
                editText.setHint("What's wrong? Tap the mic on the keyboard to say it");
                editText.setHintTextColor(hintColor);
                editText.setTextColor(parseColor);
                editText.setTextSize(15.0f);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#1C1832"));
                gradientDrawable.setCornerRadius((float) playerActivity.dp(12));
                editText.setBackground(gradientDrawable);
                editText.setPadding(playerActivity.dp(14), playerActivity.dp(12), playerActivity.dp(14), playerActivity.dp(12));
                editText.setMinLines(2);
                editText.setMaxLines(4);
                LinearLayout linearLayout = new LinearLayout(playerActivity);
                linearLayout.setOrientation(1);
                GradientDrawable panelDrawable = new GradientDrawable();
                panelDrawable.setColor(Color.parseColor("#1B1830"));
                panelDrawable.setCornerRadius((float) playerActivity.dp(16));
                linearLayout.setBackground(panelDrawable);
                linearLayout.setPadding(playerActivity.dp(18), playerActivity.dp(16), playerActivity.dp(18), playerActivity.dp(14));
                TextView textView = new TextView(playerActivity);
                textView.setText("🛟 Report a problem");
                textView.setTextColor(parseColor);
                textView.setTextSize(18.0f);
                textView.setTypeface(textView.getTypeface(), 1);
                textView.setPadding(0, 0, 0, playerActivity.dp(10));
                linearLayout.addView(textView);
                linearLayout.addView(editText, new LinearLayout.LayoutParams(playerActivity.dp(420), -2));
                LinearLayout buttonRow = new LinearLayout(playerActivity);
                buttonRow.setOrientation(0);
                // Send hands the text field, the activity and the dialog to BackgroundTaskAction
                // with code 7, so that action can read the typed text once the button is tapped.
                buttonRow.addView(PlayerActivity.makeButton(playerActivity, parseColor, "Send", SyncStore.getAccentColor(playerActivity), new BackgroundTaskAction(editText, playerActivity, dialog, 7)));
                // Cancel only receives the dialog, so it cannot read or act on any text that was
                // typed.
                buttonRow.addView(PlayerActivity.makeButton(playerActivity, parseColor, "Cancel", Color.parseColor("#2C2649"), new DismissDialogAction(dialog, 2)));
                linearLayout.addView(buttonRow);
                dialog.setContentView(linearLayout);
                dialog.show();
                // Focus is requested after show(), once the field is attached to a visible window.
                editText.requestFocus();
                return;
            }
            case 2: {
                try {
                    // Picture-in-picture with params needs API 26 or later; on older devices the
                    // click does nothing.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            AndroidApiShim.enterPictureInPicture(playerActivity, playerActivity.buildPipParams());
                            return;
                        } catch (Throwable e) {
                            // Any failure to enter picture-in-picture goes to ResultKt.createFailure
                            // and is not rethrown, so the player keeps running in full screen.
                            ResultKt.createFailure(e);
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                    return;
                }
            }
            case 3: {
                playerActivity.openSettings();
                return;
            }
            case 4: {
                playerActivity.setUiVisible(false);
                return;
            }
            case 5: {
                // Dismisses the skip prompt without seeking; the flag set depends on skipKind, and
                // any kind other than "recap" or "aftercredits" sets skipDone.
                if (Intrinsics.areEqual(playerActivity.skipKind, "recap")) {
                    playerActivity.recapSkipped = true;
                } else if (Intrinsics.areEqual(playerActivity.skipKind, "aftercredits")) {
                    playerActivity.creditsSkipped = true;
                } else {
                    playerActivity.skipDone = true;
                }
                // A null skipRow throws after the flag above is already set, so the prompt stays
                // dismissed for later checks even though the row is still shown.
                View skipRow = playerActivity.skipRow;
                if (skipRow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("skipRow");
                    throw null;
                }
                skipRow.setVisibility(8);
                // Focus goes back to the player view so remote or D-pad input keeps reaching the
                // player after the row disappears.
                View playerView = playerActivity.playerView;
                if (playerView != null) {
                    playerView.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            case 6: {
                ExoPlayer player = playerActivity.player;
                // Performs the skip; a missing player counts as position 0, so any positive target
                // passes the checks below, and seeking is flagged even though no seek runs.
                long currentPosition = player != null ? player.getCurrentPosition() : 0;
                // The credits and recap branches seek only forward: with creditsStart 1,320,000 ms
                // and position 1,300,000 ms it seeks, but when creditsStart is already behind,
                // control falls through to the generic skipTarget branch.
                if (Intrinsics.areEqual(playerActivity.skipKind, "aftercredits") && (target = playerActivity.creditsStart) > currentPosition) {
                    // The seeking flag is set before seekTo so the activity can tell the position
                    // jump came from this action; each branch posts its own PlayerActivityTask
                    // code afterwards.
                    playerActivity.seeking = true;
                    ExoPlayer seekPlayer = playerActivity.player;
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(target);
                    }
                    playerActivity.handler.post(new PlayerActivityTask(playerActivity, 10));
                } else if (Intrinsics.areEqual(playerActivity.skipKind, "recap") && (target = playerActivity.recapStart) > currentPosition) {
                    playerActivity.seeking = true;
                    ExoPlayer seekPlayer = playerActivity.player;
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(target);
                    }
                    playerActivity.handler.post(new PlayerActivityTask(playerActivity, 11));
                    // Only the recap branch records its skip; the credits branch sets no flag
                    // here.
                    playerActivity.recapSkipped = true;
                } else {
                    // The generic branch sets skipDone even when skipTarget is not ahead, so the
                    // prompt is treated as handled either way.
                    target = playerActivity.skipTarget;
                    if (target > currentPosition) {
                        playerActivity.seeking = true;
                        ExoPlayer seekPlayer = playerActivity.player;
                        if (seekPlayer != null) {
                            seekPlayer.seekTo(target);
                        }
                        playerActivity.handler.post(new PlayerActivityTask(playerActivity, 12));
                        // Only this branch records lastSeekTime, taken from elapsedRealtime so it
                        // does not move if the wall clock changes.
                        playerActivity.lastSeekTime = SystemClock.elapsedRealtime();
                    }
                    playerActivity.skipDone = true;
                }
                View skipRow = playerActivity.skipRow;
                if (skipRow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("skipRow");
                    throw null;
                }
                skipRow.setVisibility(8);
                View playerView = playerActivity.playerView;
                if (playerView != null) {
                    playerView.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            case 7: {
                ExoPlayer player = playerActivity.player;
                if (player != null) {
                    // Opens the subtitle side panel; one or fewer collected tracks counts as no
                    // captions and shows a toast instead.
                    ArrayList tracks = playerActivity.collectSubtitleTracks(player);
                    if (tracks.size() <= 1) {
                        playerActivity.showToast("No captions available yet — give it a sec");
                        return;
                    }
                    ViewGroup viewGroup = playerActivity.subSideList;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subSideList");
                        throw null;
                    }
                    // Rows are rebuilt from scratch on every open, so earlier rows and their
                    // listeners are dropped.
                    viewGroup.removeAllViews();
                    // One Ref.IntRef is shared by every row listener and highlightRow, so a click
                    // on a row can move the highlight without rebuilding the list.
                    Ref.IntRef selectedRow = new Ref.IntRef();
                    ExoPlayer currentPlayer = playerActivity.player;
                    // Track type 3 is Media3's text type; while text is disabled the highlight
                    // stays on row 0, otherwise it goes to the first row whose track is selected,
                    // or to 0 if none is.
                    if (currentPlayer != null && !currentPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(3)) {
                        Iterator trackIterator = tracks.iterator();
                        int trackIndex = 0;
                        while (true) {
                            if (!trackIterator.hasNext()) {
                                trackIndex = -1;
                                break;
                            }
                            SubTrack subTrack = (SubTrack) trackIterator.next();
                            Tracks.Group group = subTrack.group;
                            if (group != null && group.isTrackSelected(subTrack.track)) {
                                break;
                            }
                            trackIndex++;
                        }
                        selected = trackIndex >= 0 ? trackIndex : 0;
                    }
                    selectedRow.element = selected;
                    ArrayList rows = new ArrayList();
                    Iterator rowIterator = tracks.iterator();
                    int index = 0;
                    while (rowIterator.hasNext()) {
                        int nextIndex = index + 1;
                        // Guards the row index against int overflow before it is passed to the row
                        // listener.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        SubTrack subTrack = (SubTrack) rowIterator.next();
                        LinearLayout row = new LinearLayout(playerActivity);
                        row.setOrientation(0);
                        row.setGravity(16);
                        row.setFocusable(true);
                        row.setClickable(true);
                        SyncStore.INSTANCE.getClass();
                        row.setBackground(SyncStore.buildAccentChip(playerActivity));
                        // 12 dp converted to pixels with the display density, for example 24 px at
                        // density 2.0.
                        int padding = (int) (12 * row.getResources().getDisplayMetrics().density);
                        row.setPadding(padding, padding, padding, padding);
                        TextView labelView = new TextView(playerActivity);
                        labelView.setText(subTrack.label);
                        labelView.setTextSize(15.0f);
                        labelView.setTextColor(-1);
                        labelView.setMaxLines(2);
                        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                        row.addView(labelView);
                        TextView checkView = new TextView(playerActivity);
                        checkView.setText("✓");
                        checkView.setTextSize(15.0f);
                        checkView.setTextColor(Color.parseColor("#B9A6FF"));
                        checkView.setTypeface(checkView.getTypeface(), 1);
                        row.addView(checkView);
                        // Each listener gets its own row index, the shared holder and the full
                        // rows list, which is still being filled at this point and is complete by
                        // the time a click can arrive.
                        row.setOnClickListener(new ClickActionListener(selectedRow, index, playerActivity, subTrack, row, rows, 1));
                        rows.add(row);
                        ViewGroup sideList = playerActivity.subSideList;
                        if (sideList == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("subSideList");
                            throw null;
                        }
                        sideList.addView(row);
                        index = nextIndex;
                    }
                    // Marks the selected row only after every row exists, since highlighting needs
                    // the whole list.
                    PlayerActivity.highlightRow(rows, selectedRow);
                    PlayerView playerView = playerActivity.playerView;
                    if (playerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    // Hides the controller and then disables it, so it cannot reappear over the
                    // panel while the subtitle list is open.
                    playerView.hideController();
                    PlayerView controllerView = playerActivity.playerView;
                    if (controllerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    controllerView.setUseController(false);
                    View sidePanel = playerActivity.subSidePanel;
                    if (sidePanel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subSidePanel");
                        throw null;
                    }
                    sidePanel.setVisibility(0);
                    // Focus target is the selected row, or the first row if the index is out of
                    // range; it is also stored as the list's tag, where other code can find it.
                    LinearLayout focusRow = (LinearLayout) CollectionsKt.getOrNull(rows, selectedRow.element);
                    if (focusRow == null) {
                        focusRow = (LinearLayout) CollectionsKt.firstOrNull(rows);
                    }
                    View listView = playerActivity.subSideList;
                    if (listView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subSideList");
                        throw null;
                    }
                    listView.setTag(focusRow);
                    if (focusRow != null) {
                        // Focus is scheduled on the row itself rather than requested now, because
                        // the panel was only just made visible.
                        ViewRunner.schedule(focusRow, new TaskRunnable(3, focusRow));
                        return;
                    }
                    return;
                }
                return;
            }
            case 8: {
                ExoPlayer player = playerActivity.player;
                if (player != null) {
                    ArrayList options = new ArrayList();
                    // Builds one option per track in every audio group (type 1); options are
                    // numbered across all groups in order.
                    Iterator<Tracks.Group> groupIterator = player.getCurrentTracks().getGroups().listIterator(0);
                    while (groupIterator.hasNext()) {
                        Tracks.Group group = groupIterator.next();
                        if (group.getType() == 1) {
                            int length = group.length;
                            for (int track = 0; track < length; track++) {
                                Format trackFormat = group.getTrackFormat(track);
                                // A language code is turned into a display name in the default
                                // locale, for example "en" to "English"; a blank result keeps the
                                // raw code.
                                String language = trackFormat.language;
                                if (language != null) {
                                    String displayLanguage = new Locale(language).getDisplayLanguage();
                                    if (!StringsKt.isBlank(displayLanguage)) {
                                        language = displayLanguage;
                                    }
                                }
                                // A channel count of 0 or less shows no channel text; 6 or more
                                // shows "5.1", 2 to 5 shows "Stereo", and 1 shows "Mono".
                                Integer channels = Integer.valueOf(trackFormat.channelCount);
                                if (!(channels.intValue() > 0)) {
                                    channels = null;
                                }
                                String channelText = channels != null ? channels.intValue() >= 6 ? "5.1" : channels.intValue() >= 2 ? "Stereo" : "Mono" : null;
                                // The format label, when present, replaces the language; with
                                // neither, the fallback is "Track N" where N is the number of
                                // options so far plus one.
                                String label = trackFormat.label;
                                if (label == null) {
                                    if (language == null) {
                                        language = "Track " + (options.size() + 1);
                                    }
                                } else {
                                    language = label;
                                }
                                // Null parts are dropped before joining, so "en" with 6 channels
                                // gives "English  ·  5.1" and a track with no channel count gives
                                // just "English".
                                options.add(new TrackOption(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{language, channelText}), "  ·  ", "", "", -1, "...", null), group, track));
                            }
                        }
                    }
                    // Fewer than two options shows a message instead of a dialog, since there is
                    // nothing to choose.
                    if (options.size() >= 2) {
                        Iterator optionIterator = options.iterator();
                        int optionIndex = 0;
                        while (true) {
                            if (!optionIterator.hasNext()) {
                                optionIndex = -1;
                                break;
                            }
                            TrackOption trackOption = (TrackOption) optionIterator.next();
                            if (trackOption.group.isTrackSelected(trackOption.track)) {
                                break;
                            }
                            optionIndex++;
                        }
                        // The first option whose track is selected becomes the preselected row; if
                        // none is selected, row 0 is shown as chosen.
                        if (optionIndex >= 0) {
                            selected = optionIndex;
                        }
                        Iterator labelIterator = options.iterator();
                        ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
                        while (labelIterator.hasNext()) {
                            labels.add(((TrackOption) labelIterator.next()).label);
                        }
                        // GameFeedsCallback gets the same options list and the player, so the
                        // index picked in the dialog refers to an entry in options.
                        DialogUtils.showChoice(playerActivity, "Audio", labels, selected, new GameFeedsCallback(options, player, 5));
                        return;
                    }
                    playerActivity.showMessage("Only one audio track");
                    return;
                }
                return;
            }
            case 9: {
                ExoPlayer player = playerActivity.player;
                if (player != null) {
                    // Finds the current playback speed in speedOptions with a 0.01 tolerance,
                    // because float speeds may not compare exactly equal.
                    List speeds = playerActivity.speedOptions;
                    Iterator speedIterator = speeds.iterator();
                    while (true) {
                        if (!speedIterator.hasNext()) {
                            selected = -1;
                            break;
                        } else if (Math.abs(((Number) speedIterator.next()).floatValue() - player.getPlaybackParameters().speed) < 0.01f) {
                            break;
                        } else {
                            selected++;
                        }
                    }
                    // An unmatched speed preselects row 2 of the dialog.
                    int currentSpeed = selected >= 0 ? selected : speedIndex;
                    Iterator labelIterator = speeds.iterator();
                    ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(speeds, 10));
                    while (labelIterator.hasNext()) {
                        float floatValue = ((Number) labelIterator.next()).floatValue();
                        // 1.0 is labelled "Normal"; other speeds use the float's default string,
                        // so 2 becomes "2.0x" and 1.5 becomes "1.5x".
                        labels.add(floatValue == 1.0f ? "Normal" : floatValue + "x");
                    }
                    DialogUtils.showChoice(playerActivity, "Speed", labels, currentSpeed, new GameFeedsCallback(player, playerActivity, 6));
                    return;
                }
                return;
            }
            case 10: {
                playerActivity.onBackPressed();
                return;
            }
            case 11: {
                playerActivity.setUiVisible(false);
                return;
            }
            case 12: {
                // Toggles the episode panel; when opened with no episodes it shows a loading
                // status and calls loadEpisodes, otherwise it re-selects the source's season if
                // the selection has moved.
                View panel = playerActivity.episodePanel;
                if (panel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("episodePanel");
                    throw null;
                } else if (panel.getVisibility() == 0) {
                    View openPanel = playerActivity.episodePanel;
                    if (openPanel != null) {
                        openPanel.setVisibility(8);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("episodePanel");
                        throw null;
                    }
                } else {
                    View closedPanel = playerActivity.episodePanel;
                    if (closedPanel != null) {
                        closedPanel.setVisibility(0);
                        if (playerActivity.episodes.isEmpty()) {
                            TextView status = playerActivity.episodeStatus;
                            if (status == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("episodeStatus");
                                throw null;
                            }
                            status.setText("Loading episodes…");
                            View statusView = playerActivity.episodeStatus;
                            if (statusView != null) {
                                statusView.setVisibility(0);
                                playerActivity.loadEpisodes();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("episodeStatus");
                                throw null;
                            }
                        } else {
                            StreamCtx current = playerActivity.source;
                            // Compares with a null-tolerant equality, so a missing source compares
                            // its season as null.
                            if (!Intrinsics.areEqual(playerActivity.selectedSeason, current != null ? current.season : null)) {
                                StreamCtx source = playerActivity.source;
                                playerActivity.selectSeason(source != null ? source.season : null);
                            }
                        }
                        // Runs on both opening paths, including while episodes are still loading.
                        playerActivity.updateEpisodePanel();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("episodePanel");
                    throw null;
                }
            }
            case 13: {
                View statsView = playerActivity.statsText;
                if (statsView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statsText");
                    throw null;
                }
                // Toggles statsText between visible (0) and gone (8).
                if (statsView.getVisibility() != 0) {
                    statsVisibility = 0;
                }
                statsView.setVisibility(statsVisibility);
                return;
            }
            case 14: {
                playerActivity.getClass();
                ExoPlayer player = playerActivity.player;
                if (player != null) {
                    // Restarts from the beginning and resumes playback, then hides the controller
                    // even when there is no player.
                    player.seekTo(0L);
                    player.play();
                }
                PlayerView playerView = playerActivity.playerView;
                if (playerView != null) {
                    playerView.hideController();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
            }
            case 15: {
                playerActivity.getClass();
                SyncStore.INSTANCE.getClass();
                // Cycles the subtitle scale the same way as the resize modes: an exact float match
                // finds the current entry, and no match wraps to the first entry.
                float subScale = SyncStore.getSubScale(playerActivity);
                List scales = playerActivity.subtitleScales;
                Iterator scaleIterator = scales.iterator();
                while (true) {
                    if (!scaleIterator.hasNext()) {
                        selected = -1;
                        break;
                    } else if (((Number) ((Pair) scaleIterator.next()).getSecond()).floatValue() == subScale) {
                        break;
                    } else {
                        selected++;
                    }
                }
                // The list must be non-empty, because its size is the modulo divisor.
                Pair feedPair = (Pair) scales.get((selected + 1) % scales.size());
                SyncStore.INSTANCE.getClass();
                SyncStore.setSubScale(playerActivity, ((Number) feedPair.getSecond()).floatValue());
                SubtitleView subtitleView = playerActivity.screenSubs;
                if (subtitleView != null) {
                    // Reads the stored scale back and multiplies it by 0.0533, Media3's default
                    // subtitle size fraction, so a scale of 1.0 gives the stock size and 1.5 gives
                    // about 0.08.
                    subtitleView.setFractionalTextSize(SyncStore.getSubScale(playerActivity) * 0.0533f);
                    playerActivity.showToast("Subtitles: " + feedPair.getFirst());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("screenSubs");
                throw null;
            }
            case 16: {
                // Favorites are keyed by the channel id with any "cklive:" prefix removed, and the
                // click flips the current state.
                String channel = StringsKt.removePrefix(playerActivity.channelId, "cklive:");
                boolean isFavorite = playerActivity.isFavorite(channel);
                playerActivity.setFavorite(channel, !isFavorite);
                return;
            }
            case 17: {
                SyncStore.INSTANCE.getClass();
                playerActivity.showSettingsPanel();
                return;
            }
            case 18: {
                // lastChannel holds id, name and logo in first, second and third; without it the
                // user only gets a toast.
                Triple textHolder = playerActivity.lastChannel;
                if (textHolder != null) {
                    String channelId = (String) textHolder.getFirst();
                    String channelName = (String) textHolder.getSecond();
                    String channelLogo = (String) textHolder.getThird();
                    playerActivity.showToast("↩️ " + channelName);
                    playerActivity.tuneChannel(channelId, channelName, channelLogo);
                    return;
                }
                playerActivity.showToast("No previous channel yet — hop somewhere first");
                return;
            }
            case 19: {
                try {
                    // Passes the current addon, base, region, profile and channel to
                    // MultiviewActivity; title and logo come from this activity's intent and
                    // default to empty strings.
                    Intent intentExtra = new Intent(playerActivity, MultiviewActivity.class).putExtra("addon", playerActivity.addonId).putExtra("base", playerActivity.baseUrl).putExtra("region", playerActivity.region).putExtra("profile", playerActivity.profile).putExtra("ch", playerActivity.channelId);
                    Intent intent = playerActivity.getIntent();
                    String logo = "";
                    String title;
                    if (intent == null || (title = intent.getStringExtra("title")) == null) {
                        title = "";
                    }
                    Intent namedIntent = intentExtra.putExtra("name", title);
                    Intent sourceIntent = playerActivity.getIntent();
                    String logoExtra;
                    if (!(sourceIntent == null || (logoExtra = sourceIntent.getStringExtra("logo")) == null)) {
                        logo = logoExtra;
                    }
                    playerActivity.startActivity(namedIntent.putExtra("logo", logo));
                    // This activity finishes only after startActivity returns; if building or
                    // starting the intent throws, the error goes to ResultKt.createFailure and the
                    // player stays open.
                    playerActivity.finish();
                    return;
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                    return;
                }
            }
            case 20: {
                playerActivity.setUiVisible(false);
                return;
            }
            default: {
                playerActivity.setUiVisible(false);
                return;
            }
        }
    }
}
