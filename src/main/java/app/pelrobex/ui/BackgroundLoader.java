/*
 * Callback that receives a Title, asks the image loader for the title's background image when its
 * derived base id qualifies, and saves the title through WatchedItemSaver when JsonUtils.find has
 * no record of it. It always returns w1.j_2.c.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class BackgroundLoader implements I1.l_2 {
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
        boolean debugMode = MainActivity.debugMode;
        J1.j_2.e("t", title);
        String titleId = title.titleId;
        // baseId comes from P1.l_2.x0(titleId, ":") and is used only for the image request; the
        // lookup below keeps the full titleId.
        String baseId = P1.l_2.x0(titleId, ":");
        MainActivity mainActivity = this.activity;
        if (P1.t.Z(baseId, "tt", false)) {
            O.l_2 imageLoader = O.a_2.a(mainActivity);
            Y.h_2 requestBuilder = new Y.h_2(mainActivity);
            requestBuilder.c = m1.c.b("https://images.metahub.space/background/medium/", baseId, "/img");
            // The request is sized to the width and height given at construction.
            requestBuilder.b(this.width, this.height);
            imageLoader.b(requestBuilder.a());
        }
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        // The saver is launched only when find returns null for this mediaType and titleId, so a
        // title that is already recorded is not saved again.
        if (JsonUtils.find(title.mediaType, titleId) == null) {
            Q1.A_2.r(mainActivity.scope, null, new WatchedItemSaver(title, null), 3);
        }
        return w1.j_2.c;
    }
}
