/*
 * Opens a stream through MainActivity.openStream, using streamUrl, the tag's name and the
 * channel's link. Mode 0 and every other mode pass the same values.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;

public final class ChannelClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final String streamUrl;
    public final MediaMeta tag;
    public final StreamingOffers channel;

    public ChannelClickListener(MainActivity mainActivity, String str, MediaMeta mediaMeta, StreamingOffers streamingOffers, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.streamUrl = str;
        this.tag = mediaMeta;
        this.channel = streamingOffers;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // tag and channel are dereferenced only at click time, so if either is null the
                // click throws NullPointerException.
                MainActivity.openStream(this.activity, this.streamUrl, this.tag.name, this.channel.link);
                return;
            }
            default: {
                MainActivity.openStream(this.activity, this.streamUrl, this.tag.name, this.channel.link);
                return;
            }
        }
    }
}
