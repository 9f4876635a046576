/*
 * Single Function1 that routes one callback argument to MainActivity according to kind, so one
 * class serves many callback sites. Each case casts its argument to the type that kind expects
 * (String, BannerData, Title, UpdateInfo, ImageView or a boxed long). Apart from the duration and
 * default cases, each passes the argument to Intrinsics.checkNotNullParameter before use. An argument of the wrong
 * type throws ClassCastException. Cases that only trigger an action return Unit.INSTANCE; the others
 * return what the activity method produced.
 */
package app.pelrobex.ui;

import android.widget.ImageView;

import app.pelrobex.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class MainActivityFunction implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public MainActivityFunction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override  public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object loc = obj;
        MainActivity a = this.activity;
        // Several kinds share behaviour. Kinds 0, 10 and 12 call handleItemKey; 2, 11 and 13 call
        // openTitle; 5, 6 and 9 call applyClickFx. Kind 7 and every unlisted kind resolve a URL
        // and map it with ResponseCache.toStreamHost.
        switch (this.kind) {
            case 0 -> {  String x = (String) loc;
                Intrinsics.checkNotNullParameter(x, "it");
                Object b = a.handleItemKey(x);
                return b;
            }
            case 1 -> {  BannerData bd = (BannerData) loc;
                Intrinsics.checkNotNullParameter(bd, "d");
                Object r = a.buildBanner(bd);
                return r;
            }
            case 2 -> {  Title it = (Title) loc;
                Intrinsics.checkNotNullParameter(it, "it");
                a.openTitle(it);
                return unit;
            }
            case 3 -> {  UpdateInfo upd = (UpdateInfo) loc;
                Intrinsics.checkNotNullParameter(upd, "upd");
                a.latestVersion = upd.version;
                UpdateInfo prev = a.lastUpdate;
                // The previous version is read before lastUpdate is replaced; otherwise the
                // comparison would always see the new update and never report a first sighting. A
                // previous "1.2" and a new "1.3" give true, and a repeat of "1.3" gives false.
                // With no previous update, null is compared with the new version.
                boolean isFirstSighting = !Intrinsics.areEqual(prev != null ? prev.version : null, a.latestVersion);
                a.lastUpdate = upd;
                a.refreshUpdateState();
                // A mandatory update always shows the dialog. An optional one only reopens the
                // current tab, and only when the activity is active, the version is new and the
                // tab is "Home".
                if (upd.mandatory) a.showUpdateDialog(upd);
                else if (a.isActive() && isFirstSighting && Intrinsics.areEqual(a.currentTab, "Home")) a.openTab(a.currentTab);
                return unit;
            }
            case 4 -> {  Title it4 = (Title) loc;
                Intrinsics.checkNotNullParameter(it4, "it");
                SyncStore syncStore = SyncStore.INSTANCE;
                Integer wp = SyncStore.getWatchProgressPercent(a, it4.id);
                // Builds a state key from the id, the watch percent and the watched flag. Id "t1"
                // at 40 percent and watched gives "t1:40w". With no progress recorded the percent
                // is -1, as in "t1:-1".
                String l = it4.id+":"+(wp != null ? wp.intValue() : -1);
                String rst = l+(SyncStore.isWatched(a, it4.id) ? "w" : "");
                return rst;
            }
            case 5 -> {  ImageView iv = (ImageView) loc;
                Intrinsics.checkNotNullParameter(iv, "iv");
                MainActivity.applyClickFx(iv);
                return unit;
            }
            case 6 -> {  ImageView iv2 = (ImageView) loc;
                Intrinsics.checkNotNullParameter(iv2, "iv");
                MainActivity.applyClickFx(iv2);
                return unit;
            }
            case 7 -> {  String u = (String) loc;
                Intrinsics.checkNotNullParameter(u, "u");
                ResponseCache resCac = ResponseCache.instance;
                String rep = a.resolveUrl(u);
                String l2 = ResponseCache.toStreamHost(rep);
                return l2;
            }
            // The argument must be a boxed Long, which the cast unboxes; null throws
            // NullPointerException.
            case 8 -> {  long dur = (long) loc;
                return a.formatDuration(dur);
            }
            case 9 -> {  ImageView iv3 = (ImageView) loc;
                Intrinsics.checkNotNullParameter(iv3, "it");
                MainActivity.applyClickFx(iv3);
                return unit;
            }
            case 10 -> {  String posTxt = (String) loc;
                Intrinsics.checkNotNullParameter(posTxt, "it");
                Object b2 = a.handleItemKey(posTxt);
                return b2;
            }
            case 11 -> {  Title navTit = (Title) loc;
                Intrinsics.checkNotNullParameter(navTit, "it");
                a.openTitle(navTit);
                return unit;
            }
            case 12 -> {  String vUrl = (String) loc;
                Intrinsics.checkNotNullParameter(vUrl, "it");
                Object b3 = a.handleItemKey(vUrl);
                return b3;
            }
            case 13 -> {  Title tit = (Title) loc;
                Intrinsics.checkNotNullParameter(tit, "it");
                a.openTitle(tit);
                return unit;
            }
            // Unlike case 7, the string is not passed to Intrinsics.checkNotNullParameter before use.
            default -> {
                String kl = (String) loc;
                ResponseCache resCac2 = ResponseCache.instance;
                String p = a.resolveUrl(kl);
                String st = ResponseCache.toStreamHost(p);
                return st;
            }
        }
    }

}
