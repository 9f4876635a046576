/*
 * Writes freshly supplied text into a TextView each time a watched view gains focus.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Small class implementing OnFocusChangeListener to set the content of a TextView
 * when the view gains focus. The text comes from a Function0 supplier.
 */
public final class FocusTextUpdater implements View.OnFocusChangeListener {

    public final int kind;
    public final TextView textView;
    public final kotlin.jvm.functions.Function0 textProvider;

    /**
     * @param textView The TextView to update when focus changes.
     * @param textProvider Supplies the text to set when focused.
     * @param kind Selects the listener variant.
     */
    public FocusTextUpdater(@NonNull TextView textView,
                            @NonNull kotlin.jvm.functions.Function0 textProvider,
                            int kind) {
        this.kind = kind;
        this.textView = textView;
        this.textProvider = textProvider;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Both branches behave the same, so every kind value gives the same result. The supplier
        // is asked again on each focus gain, and losing focus leaves the current text in place.
        switch (kind) {
            case 0:
                if (hasFocus) {
                    // Compute text on demand when focused
                    CharSequence text = (CharSequence) textProvider.invoke();
                    this.textView.setText(text);
                }
                return;
            default:
                if (hasFocus) {
                    // The supplier's result is cast to CharSequence, so it must return one or a
                    // ClassCastException follows.
                    CharSequence text = (CharSequence) textProvider.invoke();
                    this.textView.setText(text);
                }
                return;
        }
    }
}
