/*
 * Callback whose behaviour is chosen by kind, each kind reading payload and host as different
 * types. Kinds 0 to 7 cover download matching, image prefetch collection, offset forwarding,
 * stream playback in either activity, update prompts, track and speed selection. The Context
 * constructor builds kind 8, which falls into the default branch and registers a URL. Because
 * every branch casts payload, host and the argument unchecked, a mismatched kind and constructor
 * arguments fail with ClassCastException at invoke time.
 */
package app.pelrobex.ui;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;
import app.pelrobex.PushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;

public final class GameFeedsCallback implements Function1, OnCompleteListener<String> {
    // Selects which of the callbacks below this instance implements
    public final int kind;
    public final Object payload;
    /**
     * Like payload, its type depends on kind: a String, MainActivity, Ref.IntRef, Button,
     * PlayerActivity, ExoPlayer or Context.
     */
    public final Object host;

    /**
     * PushService.repository is read once here, so later changes to that static field are not seen
     * by this instance.
     */
    public GameFeedsCallback(Context context) {
        this.kind = 8;
        AccountRepository repository = PushService.repository;
        this.payload = repository;
        this.host = context;
    }

    public GameFeedsCallback(Object payload, Object host, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.host = host;
    }

    /** Kind 8 as Firebase hands it the push token (AccountService.schedulePushJob). */
    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) invoke(task.getResult());
    }

    public final Object invoke(Object it) {
        switch (this.kind) {
            case 0:
                {
                    DownloadTask2 download = (DownloadTask2) it;
                    Intrinsics.checkNotNullParameter(download, "it");
                    String fileName = download.fileName;
                    // Matches a download only when both its url equals payload and its fileName
                    // equals host.
                    return Boolean.valueOf(Intrinsics.areEqual(download.url, (String) this.payload) && Intrinsics.areEqual(fileName, (String) this.host));
                }
            case 1:
                {
                    ImageView imageView = (ImageView) it;
                    Intrinsics.checkNotNullParameter(imageView, "iv");
                    LinkedHashSet linkedHashSet = (LinkedHashSet) this.payload;
                    // Requests are collected only while the set holds fewer than 200 entries and
                    // only for views without a drawable. The LinkedHashSet drops equal requests
                    // and keeps insertion order.
                    if (linkedHashSet.size() < 200 && imageView.getDrawable() == null) {
                        Object tag = imageView.getTag();
                        String str = tag instanceof String ? (String) tag : null;
                        if (str != null) {
                            MainActivity mainActivity = (MainActivity) this.host;
                            linkedHashSet.add(mainActivity.buildImageRequest(str));
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int intValue = ((Integer) it).intValue();
                    Ref.ObjectRef ref = (Ref.ObjectRef) this.payload;
                    Object obj = ref.element;
                    if (obj != null) {
                        Function1 callback1 = (Function1) obj;
                        Ref.IntRef intRef = (Ref.IntRef) this.host;
                        // Adds the held offset before forwarding. Example: intRef.element = 10 and it =
                        // 3 send 13 to the callback in ref.element.
                        callback1.invoke(Integer.valueOf(intRef.element + intValue));
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("show");
                    throw null;
                }
            case 3:
                {
                    AltTitle c = (AltTitle) it;
                    Intrinsics.checkNotNullParameter(c, "c");
                    HashMap b = (HashMap) this.payload;
                    // The map holds, per id, a pair of video streams and a magnet string. A miss
                    // returns FALSE so the caller knows nothing was played.
                    Pair pair = (Pair) b.get(c.id);
                    if (pair != null) {
                        JSONArray videoStreams = (JSONArray) pair.getFirst();
                        String magnet = (String) pair.getSecond();
                        // Playback id is the id prefixed with "cklive:", e.g. id 42 gives
                        // "cklive:42".
                        String id = "cklive:" + c.id;
                        MainActivity mainActivity2 = (MainActivity) this.host;
                        mainActivity2.playStreams(videoStreams, magnet, id);
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            case 4:
                {
                    UpdateInfo updateInfo = (UpdateInfo) it;
                    Intrinsics.checkNotNullParameter(updateInfo, "u");
                    // Non-mandatory updates leave the button untouched. Example: version 1.4 sets
                    // the text "⬆ Update to v1.4 — press to install".
                    if (updateInfo.mandatory) {
                        StringBuilder sb = new StringBuilder("⬆ Update to v");
                        sb.append(updateInfo.version);
                        sb.append(" — press to install");
                        Button button = (Button) this.payload;
                        button.setText(sb.toString());
                        button.setVisibility(View.VISIBLE);
                        PlayerActivity playerActivity = (PlayerActivity) this.host;
                        button.setOnClickListener(new PlayerUpdateClickListener(playerActivity, updateInfo, button, 8));
                        // After 15000 ms the handler runs DelayedAction on the same button.
                        playerActivity.handler.postDelayed(new ButtonTask(button, 1), 15000);
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    int selectedIndex = ((Integer) it).intValue();
                    Object obj2 = ((ArrayList) this.payload).get(selectedIndex);
                    Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
                    TrackOption track = (TrackOption) obj2;
                    ExoPlayer exoPlayer = (ExoPlayer) this.host;
                    TrackSelectionParameters params = exoPlayer.getTrackSelectionParameters();
                    // Clears every override of track type 1, which media3 defines as audio, before
                    // adding one, so only the chosen track's override of that type remains.
                    TrackSelectionParameters.Builder builder = params.buildUpon().clearOverridesOfType(1);
                    TrackGroup trackGroup = track.group.getMediaTrackGroup();
                    TrackSelectionOverride override = new TrackSelectionOverride(trackGroup, track.track);
                    exoPlayer.setTrackSelectionParameters(builder.addOverride(override).build());
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    int selectedIndex2 = ((Integer) it).intValue();
                    // The index selects from the activity's speeds list, so it must be within that
                    // list's bounds.
                    float speed = ((Number) ((PlayerActivity) this.host).speeds.get(selectedIndex2)).floatValue();
                    ((ExoPlayer) this.payload).setPlaybackSpeed(speed);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    AltTitle c2 = (AltTitle) it;
                    HashMap b2 = (HashMap) this.payload;
                    Pair pair2 = (Pair) b2.get(c2.id);
                    // Same lookup as kind 3, but switches streams in the running player activity
                    // and passes no id.
                    if (pair2 != null) {
                        JSONArray videoStreams2 = (JSONArray) pair2.getFirst();
                        String magnet2 = (String) pair2.getSecond();
                        PlayerActivity playerActivity2 = (PlayerActivity) this.host;
                        playerActivity2.switchStreams(videoStreams2, magnet2);
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            default:
                {
                    String url = (String) it;
                    // Registration happens only for a non-null url for which StringsKt.isBlank returns
                    // false; otherwise the call just returns Unit.INSTANCE.
                    if (url != null && !StringsKt.isBlank(url)) {
                        AccountRepository accountRepository = (AccountRepository) this.payload;
                        accountRepository.getClass();
                        Context context = (Context) this.host;
                        AccountRepository.register(context, url);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
