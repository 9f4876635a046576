/*
 * Routes a channel pick made up of cid, nm, lg and source. The fixed id cklive:ckcreator shows the
 * banner held in bannerRef and does nothing while that banner is null. Every other id opens the
 * channel on the main activity, with false as the final argument.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

/**
 * Opens the picked channel, or the banner for the creator entry.
 */
public final class ChannelEventListener implements I1.r_2 {
    public final MainActivity activity;
    public final J1.q_2 bannerRef;

    public ChannelEventListener(J1.q_2 bannerRef, MainActivity mainActivity) {
        this.bannerRef = bannerRef;
        this.activity = mainActivity;
    }

    @Override
    public final void g(String cid, Object nmValue, Object lgValue, String source) {
        String nm = (String) nmValue;
        String lg = (String) lgValue;
        boolean z = MainActivity.companionFlag;
        J1.j_2.e("cid", cid);
        J1.j_2.e("nm", nm);
        J1.j_2.e("lg", lg);
        boolean a = cid.equals("cklive:ckcreator");
        MainActivity mainActivity = this.activity;
        if (a) {
            // bannerRef is read when the pick happens, so a banner stored after this listener was
            // built is still shown.
            BannerData banner = (BannerData) this.bannerRef.a;
            if (banner != null) {
                mainActivity.showBanner(banner);
                return;
            }
            return;
        }
        mainActivity.openChannel(cid, nm, lg, source, false);
    }
}
