/*
 * Routes a long press to one of five actions. Two untyped slots change meaning with the mode, so a
 * mismatched pair fails with a ClassCastException on the first long press, not at construction.
 * Every branch returns true, so the press is always consumed, even in modes 0 and 1 when the
 * holder has no title and nothing happens. Mode 3 builds a full profile editor page from
 * MainActivity helpers. It passes the profile, the name field and a draft appearance object to the
 * Save action.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import app.pelrobex.MultiviewActivity;

/**
 * Class: LongClickHandler2
 *
 * Implements {@link android.view.View.OnLongClickListener} with several
 * operations selected by {@link #mode}.
 *
 * <p>Modes implemented:</p>
 * <ul>
 *   <li>{@code 0}: passes the {@link Title} bound to a {@link TitleViewHolder}
 *       to the {@link BoardView}'s row callback.</li>
 *   <li>{@code 1}: passes the {@link Title} bound to a {@link TitleViewHolder}
 *       to the {@link GridRowView}'s item callback.</li>
 *   <li>{@code 2}: opens the menu for a {@link Title} on {@link MainActivity}.</li>
 *   <li>{@code 3}: opens an "Edit profile" page for a {@link Profile}.</li>
 *   <li>other: removes a {@link MultiviewTile} from {@link MultiviewActivity}.</li>
 * </ul>
 */

    public final class LongClickHandler2 implements View.OnLongClickListener {

        /**
         * Mode selector controlling which operation is executed when
         * {@link #onLongClick(View)} is called.
         */
        public final int mode;

        /**
         * Primary object whose type depends on the mode: a
         * {@link TitleViewHolder} (modes {@code 0} and {@code 1}), a
         * {@link MainActivity} (modes {@code 2} and {@code 3}) or a
         * {@link MultiviewActivity} (other modes).
         */
        public final Object target;

        /**
         * Auxiliary object whose type depends on the mode: a {@link BoardView},
         * a {@link GridRowView}, a {@link Title}, a {@link Profile} or a
         * {@link MultiviewTile}.
         */
        public final Object data;

        /**
         * Creates a new long-click handler.
         *
         * @param target primary object used by the operation.
         * @param data auxiliary object paired with {@code target}.
         * @param mode selector determining which branch of
         * {@link #onLongClick(View)} will run.
         */
        public LongClickHandler2(Object target, Object data, int mode) {
            this.mode = mode;
            this.target = target;
            this.data = data;
        }

/**
 * Method: onLongClick
 *
 * Handles long-press events for the implemented modes.
 *
 * @param v the view that was long-pressed.
 * @return {@code true}, consuming the long click.
 */
        @Override
        public boolean onLongClick(View v) {
            switch (mode) {
                case 0: {
                    Title t = ((TitleViewHolder) this.target).title;
                    // The title is read from the holder at press time, so a recycled holder passes
                    // the title it currently shows. A holder with a null title skips the callback.
                    if (t != null) {
                        ((BoardView) this.data).onRowClick.invoke(t);
                    }
                    return true;
                }

                case 1: {
                    Title t2 = ((TitleViewHolder) this.target).title;
                    // Same rule as mode 0, but the title goes to the GridRowView's onFocusItem
                    // instead of the BoardView's onRowClick.
                    if (t2 != null) {
                        ((GridRowView) this.data).onFocusItem.invoke(t2);
                    }
                    return true;
                }

                case 2: {
                    MainActivity self2 = (MainActivity) this.target;
                    Title t3 = (Title) this.data;
                    self2.showTitleMenu(t3);
                    return true;
                }

                case 3: {
                    MainActivity self = (MainActivity) this.target;
                    LinearLayout box = self.newColumn();
                    // Gravity 1 is Gravity.CENTER_HORIZONTAL, so the column's children are
                    // centered horizontally.
                    box.setGravity(1);
                    // The padding goes through self.dp, so the 28 and 44 values scale with screen
                    // density. The top inset is larger than the other three.
                    box.setPadding(self.dp(28), self.dp(44), self.dp(28), self.dp(28));
                    box.addView(self.headline("Edit profile", 26f));
                    box.addView(self.bodyText("Change the name, picture, or color — or remove this profile."));

                    EditText etName = self.inputField("Name", true);
                    Profile prof = (Profile) this.data;
                    // The field is filled from the profile before it is added, so Save receives
                    // the current name unless the user edits it.
                    etName.setText(prof.name);
                    box.addView(etName);

                    // The same AppearanceDraft instance goes to addAppearancePicker and to the Save action.
                    // Both work on one object built from the profile's avatar and color.
                    AppearanceDraft drafted = new AppearanceDraft(prof.avatar, prof.color);
                    self.addAppearancePicker(box, drafted);

                    box.addView(self.primaryButton("Save", new DeferredAction(self, prof, etName, drafted, 2)));
                    box.addView(self.secondaryButton("Delete profile", new BackgroundTask2(self, prof, 0)));
                    box.addView(self.secondaryButton("‹ Back", new SettingsAction(self, 14)));
                    // The page is shown only after every child has been added to the column,
                    // wrapped by scrollWrap.
                    self.showPage(self.scrollWrap(box));

                    // Focus is requested through post, so it runs after this handler returns and
                    // showPage has already been called.
                    etName.post(new FocusRequester2(etName, 1));
                    return true;
                }

                // Any mode other than 0 to 3 ends here, so target must then be a MultiviewActivity
                // and data a MultiviewTile.
                default: {
                    MultiviewActivity self3 = (MultiviewActivity) this.target;
                    self3.removeTile((MultiviewTile) this.data);
                    return true;
                }
            }
        }
    }
