/*
 * The avatar and color being edited on the "Edit profile" page. The appearance picker writes the
 * user's choices into it, and the Save action reads both back when it rebuilds the profile.
 */
package app.pelrobex.ui;

public final class AppearanceDraft {
    public String avatar;
    public String color;

    public AppearanceDraft(String avatar, String color) {
        this.avatar = avatar;
        this.color = color;
    }
}
