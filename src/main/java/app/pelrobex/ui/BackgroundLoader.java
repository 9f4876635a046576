/*
 * Callback that receives a Title, asks the image loader for the title's background image when its
 * derived base id qualifies, and saves the title through WatchedItemSaver when JsonUtils.find has
 * no record of it. It always returns Unit.INSTANCE.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BackgroundLoader implements Function1 {
    public final MainActivity activity;
    public final int width;
    public final int height;

    public BackgroundLoader(MainActivity mainActivity, int width, int height) {
        this.activity = mainActivity;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object p1) {
        Title title = (Title) p1;
        Intrinsics.checkNotNullParameter(title, "t");
        String titleId = title.titleId;
        // baseId comes from StringsKt.substringBefore(titleId, ":") and is used only for the image request; the
        // lookup below keeps the full titleId.
        String baseId = StringsKt.substringBefore(titleId, ":", titleId);
        MainActivity mainActivity = this.activity;
        if (StringsKt.startsWith(baseId, "tt", false)) {
            ImageLoader imageLoader = Coil.imageLoader(mainActivity);
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(mainActivity);
            requestBuilder.data("https://images.metahub.space/background/medium/" + baseId + "/img");
            // The request is sized to the width and height given at construction.
            requestBuilder.size(this.width, this.height);
            imageLoader.enqueue(requestBuilder.build());
        }
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        // The saver is launched only when find returns null for this mediaType and titleId, so a
        // title that is already recorded is not saved again.
        if (JsonUtils.find(title.mediaType, titleId) == null) {
            BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WatchedItemSaver(title, null));
        }
        return Unit.INSTANCE;
    }
}
