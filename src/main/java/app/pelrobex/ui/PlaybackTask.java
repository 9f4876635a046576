package app.pelrobex.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.pelrobex.MainActivity;

/**
 * Starts playback of a chosen stream. It first adds the title to the continue list and records the
 * last stream for the item in SyncStore. It then resolves the stream URL through the activity and
 * ResponseCache and opens the player with AccountService.launchPlayer. The constructor used sets
 * the kind. Kind 0 launches with the item's own type and a background fallback. Kind 1 launches an
 * episode with the type fixed to "series". Both branches return Unit.INSTANCE.
 */
public final class PlaybackTask implements Function0 {
    /**
     * 0 or 1, fixed by the constructor; invoke() switches on it.
     */
    public final int kind;
    public final MainActivity activity;
    public final MediaMeta info;
    public final Episode episode;
    public final Stream request;
    public final String seriesTitle;
    /**
     * A String for kind 0 and an Episode for kind 1; each branch of invoke() casts it to match.
     */
    public final Object extra;

    /**
     * Kind 1 constructor: the first Episode is the one whose id is stored and played. The second
     * becomes extra, supplies the shown number, name and thumbnail, and may be null.
     */
    public PlaybackTask(MainActivity mainActivity, MediaMeta mediaMeta, Episode episode, Stream stream, String str, Episode episode2) {
        this.kind = 1;
        this.activity = mainActivity;
        this.info = mediaMeta;
        this.episode = episode;
        this.request = stream;
        this.seriesTitle = str;
        this.extra = episode2;
    }

    @Override
    public final Object invoke() {
        String thumbnail2 = null;
        switch (this.kind) {
            case 0:
                SyncStore syncStore = SyncStore.INSTANCE;
                MediaMeta mediaMeta = this.info;
                Title title = new Title(mediaMeta.id, mediaMeta.type, mediaMeta.name, mediaMeta.poster, null);
                MainActivity mainActivity = this.activity;
                SyncStore.addToContinue(mainActivity, title);
                // Kind 0 stores seriesTitle as the last stream for the item id, while kind 1
                // stores the episode's id.
                SyncStore.setLastStream(mainActivity, mediaMeta.id, this.seriesTitle);
                ResponseCache responseCache = ResponseCache.instance;
                Stream stream = this.request;
                String str = stream.url;
                // The raw stream URL passes through the activity's resolveStreamUrl and then
                // ResponseCache.toStreamHost before it reaches the player.
                String str2 = mainActivity.resolveStreamUrl(str);
                String streamHost = ResponseCache.toStreamHost(str2);
                String poster = mediaMeta.poster;
                String backgroundUrl = mediaMeta.background;
                // The background falls back in this order: item background, episode thumbnail,
                // poster. For example, an item with no background and no episode uses the poster.
                if (backgroundUrl == null) {
                    Episode episode = this.episode;
                    if (episode != null) {
                        thumbnail2 = episode.thumbnail;
                    }
                    backgroundUrl = thumbnail2 == null ? poster : thumbnail2;
                }
                String poster2 = mediaMeta.logo;

                AccountService.launchPlayer(mainActivity, streamHost, (String) this.extra, this.seriesTitle, null, null, poster, mediaMeta.id, mediaMeta.type, stream.subsJson, backgroundUrl, poster2, null, 4144);
                return Unit.INSTANCE;
            default:
                SyncStore syncStore2 = SyncStore.INSTANCE;
                MediaMeta mediaMeta2 = this.info;
                Title title2 = new Title(mediaMeta2.id, mediaMeta2.type, mediaMeta2.name, mediaMeta2.poster, null);
                MainActivity mainActivity2 = this.activity;
                SyncStore.addToContinue(mainActivity2, title2);
                Episode episode2 = this.episode;
                // The episode field is read without a null check here, so kind 1 needs a non-null
                // Episode as the third constructor argument.
                SyncStore.setLastStream(mainActivity2, mediaMeta2.id, episode2.id);
                ResponseCache responseCache2 = ResponseCache.instance;
                Stream stream2 = this.request;
                String str3 = stream2.url;
                String str4 = mainActivity2.resolveStreamUrl(str3);
                String streamHost2 = ResponseCache.toStreamHost(str4);
                Episode item = (Episode) this.extra;

                // The caption is built from extra, e.g. episode 5 named Pilot gives "5. Pilot".
                // Without extra, both the caption and the thumbnail argument are null, because
                // thumbnail2 is still null in this branch.
                AccountService.launchPlayer(mainActivity2, streamHost2, this.seriesTitle, episode2.id, item != null ? item.episode + ". " + item.name : null, item != null ? item.thumbnail : thumbnail2, mediaMeta2.poster, mediaMeta2.id, "series", stream2.subsJson, null, mediaMeta2.logo, null, 5120);
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 0 constructor: str becomes seriesTitle, the Stream argument becomes request, str2
     * becomes extra, and the last argument is the optional Episode used for the background
     * fallback.
     */
    public PlaybackTask(MainActivity mainActivity, MediaMeta mediaMeta, String str, Stream episode2, String str2, Episode stream) {
        this.kind = 0;
        this.activity = mainActivity;
        this.info = mediaMeta;
        this.seriesTitle = str;
        this.request = episode2;
        this.extra = str2;
        this.episode = stream;
    }
}
