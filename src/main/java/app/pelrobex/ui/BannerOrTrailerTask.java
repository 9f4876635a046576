/*
 * Builds and runs one of two deferred actions on the main screen, chosen by mode. Mode 0 lays a
 * dimmed full-screen overlay over the activity root, with a centered card holding an icon, a
 * title, a message and an OK button. Any other mode opens a trailer: a direct URL goes to
 * PlayerLauncher, otherwise the YouTube id is tried in TrailerActivity and then in a chain of
 * external apps and links, ending in a toast.
 */
package app.pelrobex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import app.pelrobex.TrailerActivity;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

// Mode 0 shows a modal banner; otherwise plays a trailer from a stream or YouTube.
public final class BannerOrTrailerTask implements Runnable {
	public final int mode;
	public final MainActivity activity;
	/**
	 * In mode 0 this holds the icon text; otherwise it holds the stream URL, which may be null.
	 * detail likewise holds either the message or the YouTube id.
	 */
	public final String lead;
	public final String title;
	public final String detail;

	public BannerOrTrailerTask(MainActivity activity, String lead, String title, String detail, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.lead = lead;
		this.title = title;
		this.detail = detail;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				{
					MainActivity activity = this.activity;
					String icon = this.lead;
					String title = this.title;
					String message = this.detail;
					try {
						// Any earlier overlay tagged ckbanner is removed first, so at most one
						// banner is on screen.
						View existing = activity.root.findViewWithTag("ckbanner");
						if (existing != null) {
							activity.root.removeView(existing);
						}
						FrameLayout overlay = new FrameLayout(activity);
						overlay.setTag("ckbanner");
						overlay.setBackgroundColor(Color.parseColor("#CC000000"));
						// Being clickable but not focusable, the overlay takes taps meant for
						// views beneath it without stealing focus from the button.
						overlay.setClickable(true);
						overlay.setFocusable(false);
						overlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
						Button button = new Button(activity);
						button.setText("OK");
						button.setAllCaps(false);
						button.setTextColor(-1);
						button.setBackground(activity.roundedBackground(SyncStore.accentColor(activity), 14, -1));
						button.setStateListAnimator(null);
						button.setFocusable(true);
						button.setLayoutParams(new LinearLayout.LayoutParams(activity.dp(170), -2));
						// The button and the overlay both get a DismissClickListener holding this
						// overlay, so either one can act on it.
						button.setOnClickListener(new DismissClickListener(button, activity, overlay, 1));
						LinearLayout card = new LinearLayout(activity);
						card.setOrientation(1);
						card.setGravity(1);
						GradientDrawable background = new GradientDrawable();
						background.setColor(activity.cardColor);
						background.setCornerRadius(activity.dp(20));
						background.setStroke(activity.dp(1), SyncStore.accentColor(activity));
						card.setBackground(background);
						card.setElevation(activity.dp(16));
						card.setPadding(activity.dp(26), activity.dp(26), activity.dp(26), activity.dp(20));
						// Card width is a share of screen width: 46 percent on TV and 86 percent
						// otherwise, so a 1920-pixel TV gives 883 pixels. Height wraps, and
						// gravity 17 centers the card.
						card.setLayoutParams(new FrameLayout.LayoutParams((int) (card.getResources()
								.getDisplayMetrics().widthPixels * (activity.isTv() ? 0.46 : 0.86)), -2, 17));
						TextView iconView = new TextView(activity);
						iconView.setText(icon);
						iconView.setTextSize(40.0F);
						iconView.setGravity(17);
						// Views are added in display order, top to bottom: icon, title, message,
						// then button.
						card.addView(iconView);
						TextView titleView = new TextView(activity);
						titleView.setText(title);
						titleView.setTextColor(activity.textColor);
						titleView.setTextSize(20.0F);
						titleView.setGravity(17);
						titleView.setTypeface(titleView.getTypeface(), 1);
						titleView.setPadding(0, activity.dp(12), 0, activity.dp(6));
						card.addView(titleView);
						TextView messageView = new TextView(activity);
						messageView.setText(message);
						messageView.setTextColor(activity.subTextColor);
						messageView.setTextSize(14.0F);
						messageView.setGravity(17);
						messageView.setPadding(0, 0, 0, activity.dp(18));
						card.addView(messageView);
						card.addView(button);
						overlay.addView(card);
						overlay.setOnClickListener(new DismissClickListener(activity, overlay));
						activity.root.addView(overlay);
						// Keeps the overlay above views that were added to root before it.
						overlay.bringToFront();
						// Posted so it runs after the button is attached and laid out.
						button.post(new ButtonTask(button, 0));
					} catch (Throwable e) {
						// Any failure while building the banner is reported to ResultKt.createFailure instead
						// of escaping run.
						ResultKt.createFailure(e);
					}
					return;
				}
			default:
				{
					String ytId = this.detail;
					MainActivity activity = this.activity;
					// Skips everything if the activity is finishing or destroyed by the time this
					// runs.
					if (!activity.isFinishing() && !activity.isDestroyed()) {
						String url = this.lead;
						if (url != null) {
							String title = this.title;
							// A null or blank title gives plain Trailer; otherwise the title gets
							// the suffix, so Ocean becomes Ocean — Trailer.
							PlayerLauncher.launch(activity, url, title != null && !StringsKt.isBlank(title) ? title.concat(" \u2014 Trailer") : "Trailer", "", null,
									null, null, null, null, null, null, null, null, 8176);
						} else {
							try {
								activity.startActivity(new Intent(activity, TrailerActivity.class).putExtra("ytId", ytId));
							} catch (Exception e) {
								// Reached only when TrailerActivity cannot be started; each later
								// attempt returns on success and falls through on failure.
								String watchUrl = "https://www.youtube.com/watch?v=".concat(ytId);
								// try the known YouTube apps first
								for (String pkg : (List<String>) ArraysKt.asList(new String[]{"com.amazon.firetv.youtube",
										"com.google.android.youtube.tv", "com.google.android.youtube"})) {
									try {
										activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(watchUrl))
												.setPackage(pkg));
										return;
									} catch (Exception e1) {
										// try the next app
									}
								}
								// When none of the listed apps opens, the vnd.youtube scheme is
								// tried, then the web URL with no package, and only after both
								// fail the toast.
								try {
									activity.startActivity(new Intent("android.intent.action.VIEW",
											Uri.parse("vnd.youtube:" + ytId)));
									return;
								} catch (Exception e1) {
									try {
										activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(watchUrl)));
										return;
									} catch (Exception e2) {
										activity.toast("Couldn't open the trailer");
										return;
									}
								}
							}
						}
					}
					return;
				}
		}
	}
}
