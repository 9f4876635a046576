/*
 * Runs one deferred UI job per call to invoke(), with kind choosing the job. Kinds 0 and 1 retry focus
 * on a grid row or board, 2 saves an edited profile, 3 styles a genre label by its place in the
 * selection, and 4 checks an email and starts a password reset. Kind 5 restores or grabs focus in
 * a layout, and kind 6 or any other value reveals the next page of row items. The focus jobs share
 * one retry scheme: a counter in the source's field element grows with each attempt, and the Function0 held
 * in the target's field element is wrapped in a CallbackRunnable and posted again after 250 ms until the
 * limit is reached. Every branch returns kotlin.Unit.INSTANCE.
 */
package app.pelrobex.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DeferredAction implements Function0 {
    // Selects which of the merged actions this instance performs.
    public final int kind;
    public final MainActivity activity;
    public final Object source;
    public final Object target;
    public final Object subject;

    /**
     * Builds the paging job: source counts the items shown so far, target's field element holds the full
     * item list, and subject's field element holds the row view.
     */
    public DeferredAction(Ref.IntRef counter, Ref.ObjectRef itemsRef, Ref.ObjectRef rowRef, MainActivity mainActivity) {
        this.kind = 6;
        this.source = counter;
        this.target = itemsRef;
        this.subject = rowRef;
        this.activity = mainActivity;
    }

    /**
     * Takes kind from the caller; note the argument order: obj goes to subject, obj2 to source and
     * obj3 to target.
     */
    public DeferredAction(MainActivity mainActivity, Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.subject = obj;
        this.source = obj2;
        this.target = obj3;
    }

    public DeferredAction(ArrayList arrayList, GenreEntry genreEntry, TextView textView, MainActivity mainActivity) {
        this.kind = 3;
        this.subject = arrayList;
        this.source = genreEntry;
        this.target = textView;
        this.activity = mainActivity;
    }

    /**
     * The layout and the second field are only forwarded to PasswordResetRequest.
     */
    public DeferredAction(EditText editText, MainActivity mainActivity, LinearLayout linearLayout, EditText editText2) {
        this.kind = 4;
        this.subject = editText;
        this.activity = mainActivity;
        this.source = linearLayout;
        this.target = editText2;
    }

    @Override // Function0
    public final Object invoke() {
        // i2 starts at 1 and is reused: case 3 turns it into the selected flag and the typeface
        // style, and case 5 passes it unchanged to CallbackRunnable.
        int i = 0;
        int i2 = 1;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Proceeds unless a TV shows an overlay; off TV it also proceeds only while
                // nothing has focus.
                if ((!mainActivity.isTv() || !mainActivity.hasOverlay()) && (mainActivity.getCurrentFocus() == null || mainActivity.isTv())) {
                    GridRowView gridRowView = (GridRowView) this.subject;
                    // Retries focusing the row a limited number of times.
                    if (!gridRowView.focusTarget.requestFocus() && ((Ref.IntRef) this.source).element++ < 16) {
                        // The counter is read only after requestFocus fails and is compared before
                        // it grows, so retries stop once it has reached 16.
                        Ref.ObjectRef grabRef = (Ref.ObjectRef) this.target;
                        Object obj = grabRef.element;
                        if (obj == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("grab");
                            throw null;
                        }
                        gridRowView.focusTarget.postDelayed(new CallbackRunnable((Function0) obj, 4), 250L);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity2 = this.activity;
                if ((!mainActivity2.isTv() || !mainActivity2.hasOverlay()) && (mainActivity2.getCurrentFocus() == null || mainActivity2.isTv())) {
                    BoardView boardView = (BoardView) this.subject;
                    // Same scheme as the grid row, with the board's focus target and a limit of
                    // 16.
                    if (!boardView.focusTarget.requestFocus() && ((Ref.IntRef) this.source).element++ < 16) {
                        Ref.ObjectRef grabRef2 = (Ref.ObjectRef) this.target;
                        Object obj2 = grabRef2.element;
                        if (obj2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("grab");
                            throw null;
                        }
                        boardView.focusTarget.postDelayed(new CallbackRunnable((Function0) obj2, 6), 250L);
                    }
                }
                return Unit.INSTANCE;
            case 2:
                // Rebuilds the stored profile list in its original order and replaces only the
                // entry with the matching id. That entry becomes a new Profile with the edited
                // name, the avatar and color from the AppearanceDraft choice, and the current
                // time. If no id matches, the list is saved back unchanged.
                String profileId = ((Profile) this.subject).id;
                String name = ((EditText) this.source).getText().toString();
                AppearanceDraft choice = (AppearanceDraft) this.target;
                String avatar = choice.avatar;
                String color = choice.color;
                MainActivity context = this.activity;
                ArrayList profiles = SyncStore.loadProfiles(context);
                ArrayList updated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(profiles, 10));
                for (Profile profile : (ArrayList<Profile>) profiles) {
                    if (Intrinsics.areEqual(profile.id, profileId)) {
                        String trimmedName = StringsKt.trim(name).toString();
                        // A blank name keeps the current one.
                        String newName = StringsKt.isBlank(trimmedName) ? profile.name : trimmedName;
                        long currentTimeMillis = System.currentTimeMillis();
                        profile = new Profile(profileId, newName, avatar, color, currentTimeMillis);
                    }
                    updated.add(profile);
                }
                // The list is saved before the sync task is started and before refreshProfiles
                // runs.
                SyncStore.saveProfiles(context, updated);
                ProfileSyncTask syncTask = new ProfileSyncTask(context, null);
                BuildersKt.launch(context.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, syncTask);
                context.refreshProfiles();
                return Unit.INSTANCE;
            case 3:
                GenreEntry genreEntry = (GenreEntry) this.source;
                // Index -1 means the genre is not selected. A selected genre at index 2 named
                // "Drama" shows "3. Drama" in textColor, bold (style 1), on the accent color. An
                // unselected one shows its plain name, dimmed, in normal style (0), on a fixed
                // color.
                int iIndexOf = ((List) this.subject).indexOf(genreEntry.name);
                if (iIndexOf < 0) {
                    i2 = 0;
                }
                String str = genreEntry.name;
                if (i2 != 0) {
                    str = (iIndexOf + 1) + ". " + str;
                }
                TextView textView = (TextView) this.target;
                textView.setText(str);
                MainActivity mainActivity3 = this.activity;
                textView.setTextColor(i2 != 0 ? mainActivity3.textColor : mainActivity3.dimTextColor);
                textView.setTypeface(textView.getTypeface(), i2);
                if (i2 != 0) {
                    mainActivity3.getClass();
                    SyncStore syncStore = SyncStore.INSTANCE;
                    i = SyncStore.getAccentColor(mainActivity3);
                } else {
                    i = Color.parseColor("#241F3D");
                }
                textView.setBackground(mainActivity3.roundedBackground(i, 14, -1));
                return Unit.INSTANCE;
            case 4:
                String string = StringsKt.trim(((EditText) this.subject).getText().toString()).toString();
                boolean hasAt = StringsKt.contains(string, "@", false);
                MainActivity mainActivity4 = this.activity;
                // The request starts only when both checks for "@" and "." pass; otherwise a toast
                // asks for a valid email and nothing is sent.
                if (hasAt && StringsKt.contains(string, ".", false)) {
                    mainActivity4.toast("Sending…");
                    BuildersKt.launch(mainActivity4.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PasswordResetRequest(mainActivity4, string, (LinearLayout) this.source, (EditText) this.target, null));
                } else {
                    mainActivity4.toast("Enter a valid email");
                }
                return Unit.INSTANCE;
            case 5:
                MainActivity mainActivity5 = this.activity;
                LinearLayout linearLayout = (LinearLayout) this.subject;
                // The first focusable child is looked up once, before the branches decide what to
                // do.
                View focusable = MainActivity.firstFocusable(linearLayout);
                // Order matters here. While focus is pending and nothing is focused, it tries
                // restoreFocus and clears the flag on success; otherwise it reposts up to 28
                // times. After that it focuses the first focusable child if nothing has focus, or
                // reposts up to 16 times while no focusable child exists. Both limits share one
                // counter, so retries spent in the first case count against the second.
                if (mainActivity5.pendingFocus && mainActivity5.getCurrentFocus() == null && mainActivity5.restoreFocus(linearLayout)) {
                    mainActivity5.pendingFocus = false;
                } else if (mainActivity5.pendingFocus && mainActivity5.getCurrentFocus() == null && ((Ref.IntRef) this.source).element++ < 28) {
                    Ref.ObjectRef grabRef3 = (Ref.ObjectRef) this.target;
                    Object obj3 = grabRef3.element;
                    if (obj3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grab");
                        throw null;
                    }
                    linearLayout.postDelayed(new CallbackRunnable((Function0) obj3, 0), 250L);
                } else if (focusable != null && mainActivity5.getCurrentFocus() == null) {
                    focusable.requestFocus();
                } else if (focusable == null && ((Ref.IntRef) this.source).element++ < 16) {
                    Ref.ObjectRef grabRef4 = (Ref.ObjectRef) this.target;
                    Object obj4 = grabRef4.element;
                    if (obj4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grab");
                        throw null;
                    }
                    // i2 is still 1 here, since case 5 never changes it.
                    linearLayout.postDelayed(new CallbackRunnable((Function0) obj4, i2), 250L);
                }
                return Unit.INSTANCE;
            default:
                Ref.IntRef shown = (Ref.IntRef) this.source;
                Ref.ObjectRef itemsRef = (Ref.ObjectRef) this.target;
                // Shows the next page of up to 20 more items.
                if (shown.element < ((List) itemsRef.element).size()) {
                    // With 20 shown and 45 items, the count becomes min(40, 45) = 40, then 45;
                    // after that the size check stops further paging.
                    int iMin = Math.min(shown.element + 20, ((List) itemsRef.element).size());
                    shown.element = iMin;
                    List list = CollectionsKt.take((Iterable) itemsRef.element, iMin);
                    GridRowView gridRowView2 = (GridRowView) ((Ref.ObjectRef) this.subject).element;
                    // With no row view yet the count still advances, but nothing is shown.
                    if (gridRowView2 != null) {
                        gridRowView2.setItems(list, MainActivity.buildRowData(this.activity, list));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
