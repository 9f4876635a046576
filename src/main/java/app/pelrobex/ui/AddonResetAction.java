/*
 * Handles two click actions, chosen by which constructor built the object. State 0 reads the typed
 * addon code or URL and either asks for one or starts the add flow on the activity's scope. State
 * 1 replaces the current screen with a password-reset form and carries over the typed email. In
 * both cases invoke() returns Unit.INSTANCE.
 */
package app.pelrobex.ui;

import android.widget.EditText;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class AddonResetAction implements Function0 {
    // 0 adds an addon from the input, 1 opens the password reset screen
    public final int state;
    public final EditText emailInput;
    public final MainActivity activity;

    /**
     * The two constructors differ only in parameter order. EditText first gives state 0 (add
     * addon), MainActivity first gives state 1 (reset password).
     */
    public AddonResetAction(EditText editText, MainActivity mainActivity) {
        this.state = 0;
        this.emailInput = editText;
        this.activity = mainActivity;
    }

    public AddonResetAction(MainActivity mainActivity, EditText editText) {
        this.state = 1;
        this.activity = mainActivity;
        this.emailInput = editText;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity;
        switch (this.state) {
            case 0:
                String input = StringsKt.trim(this.emailInput.getText().toString()).toString();
                // Empty or whitespace-only input never starts the add flow. The user only gets a
                // prompt.
                if (StringsKt.isBlank(input)) {
                    this.activity.showMessage("Enter your addon code or URL");
                } else {
                    this.activity.showMessage("Adding…");
                    // SignupFlow runs as a job on activity.scope, so this click returns right away
                    // while the add continues in the background.
                    BuildersKt.launch(this.activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SignupFlow(null, this.activity, input));
                }
                return Unit.INSTANCE;
            default:
                mainActivity = this.activity;
                // Any running job on the activity is cancelled before the screen is rebuilt, so it
                // cannot act on the screen being replaced.
                Job job = mainActivity.activeJob;
                if (job != null) {
                    job.cancel(null);
                }
                String trim = StringsKt.trim(this.emailInput.getText().toString()).toString();
                LinearLayout o0 = mainActivity.newColumn();
                o0.setGravity(1);
                o0.setPadding(mainActivity.dp(28), mainActivity.topInset(), mainActivity.dp(28), mainActivity.dp(28));
                o0.addView(mainActivity.headline("Reset password", 26.0f));
                o0.addView(mainActivity.bodyText("We'll email you a 6-digit code — it expires in 15 minutes."));
                EditText z0 = mainActivity.textField("Email", false);
                // Android input type 33 combines the text class (1) with the email-address
                // variation (32).
                z0.setInputType(33);
                // Prefills the email field with the trimmed text from the previous screen.
                z0.setText(trim);
                o0.addView(z0);
                LinearLayout o02 = mainActivity.newColumn();
                // 8 is View.GONE, so the code and new-password fields start hidden.
                o02.setVisibility(8);
                EditText z02 = mainActivity.textField("6-digit code", false);
                z02.setInputType(2);
                EditText z03 = mainActivity.textField("New password (4+ characters)", false);
                // 129 is the text class (1) plus the password variation (128), which masks input.
                z03.setInputType(129);
                EditText z04 = mainActivity.textField("Confirm new password", false);
                z04.setInputType(129);
                o02.addView(z02);
                o02.addView(z03);
                o02.addView(z04);
                // The send-code action receives the hidden column and the code field, so it can
                // work with them once the email is sent.
                o0.addView(mainActivity.button("Email me the code", new DeferredAction(z0, mainActivity, o02, z02)));
                o0.addView(o02);
                // This button is added inside the hidden column, so it stays invisible until that
                // column is shown.
                o02.addView(mainActivity.button("Set new password", new SignUpClickAction(z0, z02, mainActivity, z03, z04)));
                o0.addView(mainActivity.linkButton("‹ Back", new MainActivityAction(mainActivity, 10)));
                mainActivity.showScreen(mainActivity.wrapInScroll(o0));
                return Unit.INSTANCE;
        }
    }
}
