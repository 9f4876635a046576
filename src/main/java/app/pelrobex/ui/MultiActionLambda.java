/*
 * One callback class whose behaviour is picked by mode, with value, owner and extra holding
 * different objects for each mode. Mode 0 moves a shared deadline 20 seconds ahead and opens
 * details for the given title in MainActivity. Mode 1 switches the player to the chosen server's
 * channel unless that channel is already current. Mode 2, set only by the JSON constructor,
 * reports whether a stored position value is newer than the synced timestamp for a key.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.widget.FrameLayout;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class MultiActionLambda implements Function1 {
    public final int mode;
    public final Object value;
    public final Object owner;
    public final Object extra;

    public MultiActionLambda(Serializable serializable, Activity activity, Object obj, int mode) {
        this.mode = mode;
        this.value = serializable;
        this.owner = activity;
        this.extra = obj;
    }

    @Override
    public final Object invoke(Object p02) {
        switch (this.mode) {
            case 0:
                Title title = (Title) p02;
                Ref.LongRef deadline = (Ref.LongRef) this.value;
                // The deadline becomes now plus 20000 ms; at 1,000,000 ms it is set to 1,020,000.
                long ms = System.currentTimeMillis() + 20000;
                deadline.element = ms;
                ((MainActivity) this.owner).showDetails((FrameLayout) this.extra, title, 0, 1);
                return Unit.INSTANCE;
            case 1:
                int index = ((Integer) p02).intValue();
                ArrayList servers = (ArrayList) this.value;
                JSONObject server = (JSONObject) servers.get(index);
                // Picking the channel that is already playing returns without switching.
                if (!Intrinsics.areEqual(server.optString("chid"), ((PlayerActivity) this.owner).currentChannelId)) {
                    String chid = server.optString("chid");
                    String name = server.optString("name");
                    // Fall back to the listed name when the server entry has none
                    if (StringsKt.isBlank(name)) {
                        // extra is read at the same index as servers, so the two lists must line
                        // up entry for entry.
                        name = (String) ((List) this.extra).get(index);
                    }
                    ((PlayerActivity) this.owner).switchChannel(chid, name, "");
                }
                return Unit.INSTANCE;
            default:
                String it = (String) p02;
                // A missing pos: entry reads as 0, and the result is true only when the stored
                // value is strictly greater than the parsed synced timestamp.
                long loc = ((JSONObject) this.value).optLong("pos:" + it, 0L);
                String ts = ((JSONObject) this.extra).optString(it);
                return loc > SyncStore.parseTimestamp(ts);
        }
    }

    public MultiActionLambda(JSONObject value, JSONObject extra) {
        this.mode = 2;
        this.value = value;
        this.owner = SyncStore.INSTANCE;
        this.extra = extra;
    }
}
