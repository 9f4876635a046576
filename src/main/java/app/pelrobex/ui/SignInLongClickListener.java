/*
 * Handles a long press on a title view by following or unfollowing its game progress. It reads the
 * signed-in account, token and service base from SyncStore, and if an account is present it
 * launches a GameNotifyJob on the activity's scope; without one it shows a sign-in toast.
 */
package app.pelrobex.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import android.view.View;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.HashSet;

import org.json.JSONObject;

public final class SignInLongClickListener implements View.OnLongClickListener {
    public final MainActivity $this_watchGameProgress;
    public final String $titleKey;
    public final JSONObject $titleJson;
    public final TextView $view;
    public final boolean $tvShow;
    public final String $title;

    public SignInLongClickListener(MainActivity mainActivity, String str, JSONObject jSONObject, TextView textView, boolean z, String str2) {
        this.$this_watchGameProgress = mainActivity;
        this.$titleKey = str;
        this.$titleJson = jSONObject;
        this.$view = textView;
        this.$tvShow = z;
        this.$title = str2;
    }

    @Override
    public final boolean onLongClick(View v) {
        SyncStore syncStore = SyncStore.INSTANCE;
        MainActivity mainActivity = this.$this_watchGameProgress;
        String account = SyncStore.getAccount(mainActivity);
        String token = SyncStore.getToken(mainActivity);
        String strServiceBase = SyncStore.getServiceBase(mainActivity);
        // When StringsKt.isBlank accepts the stored service base, a fixed default base replaces it.
        if (StringsKt.isBlank(strServiceBase)) {
            strServiceBase = "https://service.example";
        }
        if (!StringsKt.isBlank(account) && !StringsKt.isBlank(strServiceBase)) {
            HashSet hashSet = mainActivity.followedTitles;
            String str = this.$titleKey;
            // A title not yet in followedTitles means this press follows it; only then are
            // notifications prepared and the push job scheduled before the job starts, and the
            // same flag is passed into GameNotifyJob.
            boolean z2 = !hashSet.contains(str);
            if (z2) {
                mainActivity.prepareNotifications();
                AccountService.schedulePushJob(mainActivity);
            }
            BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GameNotifyJob(strServiceBase, mainActivity, account, token, str, this.$titleJson, z2, this.$view, this.$tvShow, this.$title, null));
        } else {
            mainActivity.showToast("Sign in first");
        }
        // Returning true consumes the long press in both branches.
        return true;
    }
}
