/*
 * Runs one deferred player-screen action per instance, picked by a mode fixed when it is built, so
 * the activity can post it to run later. Modes either touch the activity's views directly, launch
 * coroutine jobs through BuildersKt.launch, or clear the keyLock flag. Mode 6 chains into mode 8:
 * it fades the flash overlay out, and when the fade ends a new task with mode 8 hides it.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.media3.common.Player;

import app.pelrobex.PlayerActivity;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// Deferred player UI actions; the mode selects which one runs.
public final class PlayerActivityTask implements Runnable {
	public final int mode;
	public final PlayerActivity activity;

	public PlayerActivityTask(PlayerActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Read once; every branch acts on this same activity.
		PlayerActivity activity = this.activity;
		switch (this.mode) {
			case 0:
				// A failure to move focus is reported to ResultKt.createFailure rather than thrown out of run.
				try {
					activity.nextBtn.requestFocus();
				} catch (Throwable e) {
					ResultKt.createFailure(e);
				}
				return;
			case 1:
				activity.nextUpPanel.setVisibility(View.GONE);
				return;
			case 2:
				activity.playerView.hideController();
				return;
			case 3:
				activity.playerView.hideController();
				return;
			case 4:
				try {
					// Exceptions from launching this and the other jobs are swallowed, so these
					// modes never let such a failure out of run.
					BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayerRefreshJob(activity, null));
				} catch (Exception e) {
					// ignored
				}
				return;
			case 5:
				// Checked when the task runs, not when it was posted, so a backgrounded or
				// finishing activity skips the stall handling.
				if (activity.isForeground && !activity.isFinishing()) {
					Player player = activity.player;
					// still buffering
					if (player != null && player.getPlaybackState() == 2) {
						activity.onBufferingStall();
					}
				}
				return;
			case 6:
				{
					View view = activity.flashOverlay;
					if (view != null) {
						ViewPropertyAnimator animator = view.animate();
						if (animator != null) {
							ViewPropertyAnimator faded = animator.alpha(0.0F);
							if (faded != null) {
								ViewPropertyAnimator timed = faded.setDuration(150L);
								if (timed != null) {
									// Mode 8 runs only after the 150 ms fade to alpha 0, so the
									// overlay stays visible while it fades.
									ViewPropertyAnimator withEnd = timed.withEndAction(new PlayerActivityTask(activity, 8));
									if (withEnd != null) {
										withEnd.start();
									}
								}
							}
						}
					}
					return;
				}
			case 7:
				{
					Player player = activity.player;
					// The indicator is shown only if the player is still buffering when this runs,
					// not when it was posted.
					if (player != null && player.getPlaybackState() == 2) {
						View indicator = activity.bufferingIndicator;
						if (indicator != null) {
							indicator.setVisibility(View.VISIBLE);
						}
					}
					return;
				}
			case 8:
				{
					View view = activity.flashOverlay;
					if (view != null) {
						view.setVisibility(View.GONE);
					}
					return;
				}
			case 9:
				activity.scheduledUpdate();
				return;
			case 10:
				// Modes 10, 11, 12 and 14 all do nothing but clear keyLock.
				activity.keyLock = false;
				return;
			case 11:
				activity.keyLock = false;
				return;
			case 12:
				activity.keyLock = false;
				return;
			case 13:
				try {
					BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayerSyncJob(activity, null));
				} catch (Exception e) {
					// ignored
				}
				return;
			case 14:
				activity.keyLock = false;
				return;
			case 15:
				activity.scheduledCheck();
				return;
			case 16:
				{
					View skipRow = activity.skipRow;
					// Focus moves to the skip-intro button only while its row is visible and it
					// lacks focus, so repeated runs change nothing.
					if (skipRow.getVisibility() == View.VISIBLE) {
						View skipIntroBtn = activity.skipIntroBtn;
						if (!skipIntroBtn.hasFocus()) {
							activity.skipIntroBtn.requestFocus();
						}
					}
					return;
				}
			case 17:
				try {
					BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayerUpdateJob(activity, null));
				} catch (Exception e) {
					// ignored
				}
				return;
			default:
				try {
					BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayerCleanupJob(activity, null));
				} catch (Exception e) {
					// ignored
				}
				return;
		}
	}
}
