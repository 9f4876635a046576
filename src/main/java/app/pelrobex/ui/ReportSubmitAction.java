/*
 * Submit handler for the problem-report dialog. It trims the typed text, and in report mode a
 * blank message is replaced by "Bad stream reported", so a stream report can go out with no text.
 * Outside report mode a blank message only shows a toast and leaves the dialog open. Otherwise the
 * dialog closes and a ReportSender coroutine is launched in the activity scope with the message,
 * source, mode, subject and detail.
 */
package app.pelrobex.ui;

import android.app.Dialog;
import android.widget.EditText;

import app.pelrobex.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ReportSubmitAction implements Function0 {
    public final EditText input;
    public final MainActivity activity;
    public final Dialog dialog;
    public final boolean reportMode;
    public final String source;
    public final String subject;
    public final String detail;

    public ReportSubmitAction(EditText editText, MainActivity mainActivity, Dialog dialog, boolean reportMode, String source, String subject, String detail) {
        this.input = editText;
        this.activity = mainActivity;
        this.dialog = dialog;
        this.reportMode = reportMode;
        this.source = source;
        this.subject = subject;
        this.detail = detail;
    }


    @Override
    public final Object invoke() {
        String message = StringsKt.trim(this.input.getText().toString()).toString();
        if (StringsKt.isBlank(message)) {
            // Example: in report mode, "   " becomes "Bad stream reported" and is sent. Outside
            // report mode it becomes "" and is stopped by the check below.
            message = this.reportMode ? "Bad stream reported" : "";
        }
        if (StringsKt.isBlank(message)) {
            this.activity.toast("Say or type what's wrong first");
        } else {
            // The dialog is dismissed before the coroutine launches, so the user does not wait on
            // the network send.
            this.dialog.dismiss();
            BuildersKt.launch(this.activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportSender(this.activity, message, this.source, this.reportMode, this.subject, this.detail, null));
        }
        return Unit.INSTANCE;
    }
}
