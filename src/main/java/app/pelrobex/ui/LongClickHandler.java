/*
 * Long-press handler with two modes chosen by kind. Kind 0 shows an info dialog for a Stream
 * payload, using tag as its text. Any other kind reads a JSON channel payload and opens the
 * channel menu, with tag as a JSONArray. Both modes return true, so the long press is always
 * consumed.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import outline.Outlines;
import kotlin.text.StringsKt;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object tag;
    public final Object payload;

    public LongClickHandler(int kind, MainActivity mainActivity, Object obj, Object obj2) {
        this.kind = kind;
        this.activity = mainActivity;
        this.tag = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                Stream stream = (Stream) this.payload;
                String name = stream.name;
                // Uses url when name is blank, replaces newlines with spaces, and then applies
                // StringsKt.take with 90 to the result.
                String text = StringsKt.take(StringsKt.replace(StringsKt.isBlank(name) ? stream.url : name, "\n", " ", false), 90);
                this.activity.showInfoDialog("Stream list", (String) this.tag, text);
                return true;
            }
            default: {
                JSONObject channel = (JSONObject) this.payload;
                String title = channel.optString("t");
                // The title comes from key "t" and the channel id from "chid"; only these two
                // fields are read from the payload.
                String channelId = Outlines.optStringChecked(title, "optString(...)", channel, "chid", "optString(...)");
                this.activity.showChannelMenu((JSONArray) this.tag, title, channelId);
                return true;
            }
        }
    }
}
