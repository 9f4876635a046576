/*
 * Validates a form on click in one of two modes, fixed by which constructor ran. Mode 0 checks the
 * name, the email, the password length and the confirmation, then records legal acceptance in
 * preferences and launches account creation. Mode 1 checks a 6-character code, the password length
 * and the confirmation, then launches a password reset. Checks run in a fixed order and the first
 * one that fails shows its message and stops, so only one problem is reported per click. invoke
 * always returns Unit.
 */
package app.pelrobex.ui;

import android.text.Editable;
import android.widget.EditText;

import app.pelrobex.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SignUpClickAction implements Function0 {
    /**
     * 0 for the sign-up constructor and 1 for the reset constructor; no other value is ever set.
     */
    public final int clickHandler;
    public final EditText emailField;
    public final EditText nameField;
    public final MainActivity activity;
    public final EditText passwordField;
    public final EditText confirmField;

    public SignUpClickAction(MainActivity activity, EditText emailField, EditText nameField, EditText passwordField, EditText confirmField) {
        this.clickHandler = 0;
        this.activity = activity;
        this.emailField = emailField;
        this.nameField = nameField;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    // In this mode nameField holds the code sent by email.
    public SignUpClickAction(EditText emailField, EditText nameField, MainActivity activity, EditText passwordField, EditText confirmField) {
        this.clickHandler = 1;
        this.emailField = emailField;
        this.nameField = nameField;
        this.activity = activity;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.clickHandler) {
            case 0: {
                MainActivity activity = this.activity;
                activity.hideKeyboard();
                // Only the email is trimmed; the name and password fields are read as typed.
                String email = StringsKt.trim(this.emailField.getText().toString()).toString();
                EditText nameField = this.nameField;
                Editable text = nameField.getText();
                String message;
                // The name is checked before the email, so an empty form reports the missing name
                // first.
                if (StringsKt.isBlank(text)) {
                    message = "Enter your name";
                    activity.showMessage(message);
                } else if (StringsKt.contains(email, "@", false) && StringsKt.contains(email, ".", false)) {
                    // The email check only needs an "@" and a "." anywhere in the text, so for
                    // example "a.b@c" passes.
                    EditText passwordField = this.passwordField;
                    // Length counts characters as typed, spaces included: "abcd" passes and "abc"
                    // fails.
                    if (passwordField.getText().length() < 4) {
                        activity.showMessage("Password needs 4+ characters");
                    } else if (!Intrinsics.areEqual(passwordField.getText().toString(), this.confirmField.getText().toString())) {
                        // Only reached when the password is long enough; the two fields must match
                        // exactly, with no trimming.
                        activity.showMessage("Passwords don't match");
                    } else {
                        Settings settings = Settings.INSTANCE;
                        // acceptedLegal is written before the task is launched, so it stays true
                        // even if account creation fails afterwards.
                        activity.getSharedPreferences("pelrobex", 0).edit().putBoolean("acceptedLegal", true).apply();
                        activity.showMessage("Creating account\u2026");
                        SignupCoroutine task = new SignupCoroutine(activity, email, passwordField, nameField, null);
                        BuildersKt.launch(activity.uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                    }
                } else {
                    message = "Enter a valid email";
                    activity.showMessage(message);
                }
                return Unit.INSTANCE;
            }
            default: {
                // The reset mode checks no name and does not check the email format; the trimmed
                // email goes straight to the task.
                String email = StringsKt.trim(this.emailField.getText().toString()).toString();
                EditText codeField = this.nameField;
                // Only the length is checked here, so any 6 characters pass this step, digits or
                // not.
                int length = codeField.getText().length();
                MainActivity activity = this.activity;
                if (length != 6) {
                    activity.showMessage("Enter the 6-digit code from the email");
                } else {
                    EditText passwordField = this.passwordField;
                    // The password rules repeat those of mode 0: at least 4 characters, then an
                    // exact match with the confirmation.
                    if (passwordField.getText().length() < 4) {
                        activity.showMessage("Password needs 4+ characters");
                    } else if (!Intrinsics.areEqual(passwordField.getText().toString(), this.confirmField.getText().toString())) {
                        activity.showMessage("Passwords don't match");
                    } else {
                        BuildersKt.launch(activity.uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetPasswordTask(activity, email, codeField, passwordField, null));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
