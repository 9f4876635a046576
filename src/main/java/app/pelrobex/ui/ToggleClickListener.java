/*
 * Click handler that runs a toggle callback and then redraws its icon and label from supplier
 * callbacks; both modes do the same.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

// Runs the toggle, then refreshes its icon and label.
public final class ToggleClickListener implements View.OnClickListener {
	public final int mode;
	public final Function0 onToggle;
	public final Ref.ObjectRef iconView;
	public final Function0 iconRes;
	public final TextView labelView;
	public final Function0 label;

	public ToggleClickListener(Function0 onToggle, Ref.ObjectRef iconView, Function0 iconRes, TextView labelView, Function0 label, int mode) {
		this.mode = mode;
		this.onToggle = onToggle;
		this.iconView = iconView;
		this.iconRes = iconRes;
		this.labelView = labelView;
		this.label = label;
	}

	@Override
	public final void onClick(View var1) {
		switch (this.mode) {
			case 0:
				// The toggle runs first so the icon and label suppliers below read the state it
				// leaves.
				this.onToggle.invoke();
				((ImageView) this.iconView.element).setImageResource(((Number) this.iconRes.invoke()).intValue());
				this.labelView.setText((CharSequence) this.label.invoke());
				return;
			default:
				this.onToggle.invoke();
				((ImageView) this.iconView.element).setImageResource(((Number) this.iconRes.invoke()).intValue());
				this.labelView.setText((CharSequence) this.label.invoke());
				return;
		}
	}
}
