/*
 * A one-argument callback of the Home board: kind 0 (onRowLoad) builds the banner row's view for a
 * BannerData; kind 1 (onRowClick) opens a title's details page.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import kotlin.jvm.functions.Function1;

public final class BoardItemAction implements Function1<Object, Object> {
    public final MainActivity activity;
    public final int kind;

    public BoardItemAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (this.kind) {
            case 0:
                return this.activity.createBannerView((BannerData) item);
            default:
                this.activity.openTitle((Title) item);
                return kotlin.Unit.INSTANCE;
        }
    }
}
