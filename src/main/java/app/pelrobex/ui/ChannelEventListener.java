/*
 * Routes a channel pick made up of cid, nm, lg and source. The fixed id cklive:ckcreator shows the
 * banner held in bannerRef and does nothing while that banner is null. Every other id opens the
 * channel on the main activity, with false as the final argument.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Opens the picked channel, or the banner for the creator entry.
 */
public final class ChannelEventListener implements Function4<String, Object, Object, String, Unit> {
    public final MainActivity activity;
    public final Ref.ObjectRef bannerRef;

    public ChannelEventListener(Ref.ObjectRef bannerRef, MainActivity mainActivity) {
        this.bannerRef = bannerRef;
        this.activity = mainActivity;
    }

    @Override
    public final Unit invoke(String cid, Object nmValue, Object lgValue, String source) {
        String nm = (String) nmValue;
        String lg = (String) lgValue;
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(nm, "nm");
        Intrinsics.checkNotNullParameter(lg, "lg");
        boolean a = cid.equals("cklive:ckcreator");
        MainActivity mainActivity = this.activity;
        if (a) {
            // bannerRef is read when the pick happens, so a banner stored after this listener was
            // built is still shown.
            BannerData banner = (BannerData) this.bannerRef.element;
            if (banner != null) {
                mainActivity.showBanner(banner);
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
        mainActivity.openChannel(cid, nm, lg, source, false);
        return Unit.INSTANCE;
    }
}
