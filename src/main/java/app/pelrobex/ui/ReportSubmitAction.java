package app.pelrobex.ui;

import android.app.Dialog;
import android.widget.EditText;

import app.pelrobex.MainActivity;

public final class ReportSubmitAction implements I1.a_2 {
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
    public final Object a() {
        boolean flag = MainActivity.staticFlag;
        String message = P1.l_2.B0(this.input.getText().toString()).toString();
        if (P1.l_2.j0(message)) {
            message = this.reportMode ? "Bad stream reported" : "";
        }
        if (P1.l_2.j0(message)) {
            this.activity.toast("Say or type what's wrong first");
        } else {
            this.dialog.dismiss();
            Q1.A_2.r(this.activity.scope, null, new ReportSender(this.activity, message, this.source, this.reportMode, this.subject, this.detail, null), 3);
        }
        return w1.j_2.c;
    }
}
