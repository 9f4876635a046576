/*
 * One callback type serves four player hooks, chosen by mode. Two modes post a task to the
 * activity's handler instead of acting inline. One starts an episode directly. One converts dp to
 * pixels and returns that number instead of Unit.INSTANCE. The argument type must match the mode,
 * because invoke casts obj without checking.
 */
package app.pelrobex.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.pelrobex.PlayerActivity;

/**
 * Class: PlayerCallback
 *
 * Playback-related callback ({@link Function1}) whose behavior depends on the
 * {@code mode} selected at construction time.
 */
public final class PlayerCallback implements Function1 {

    /**
     * Operation selector for this callback:
     * <ul>
     *   <li><b>0</b>: posts a {@link PlayerActivityTask} when the received flag is false.</li>
     *   <li><b>1</b>: plays the chosen {@link EpisodeInfo}.</li>
     *   <li><b>2</b>: converts density-independent pixels to pixels.</li>
     *   <li><b>Other</b>: posts a {@link PlayerStateTask} with the received flag.</li>
     * </ul>
     */
    public final int mode;

    /**
     * Activity on which the callback operation is executed.
     */
    public final PlayerActivity activity;

/**
 * Constructs a new callback bound to a PlayerActivity and an operation mode.
 *
 * @param activity activity used when invoked.
 * @param mode controls which branch of {@link #invoke(Object)} is taken.
 */
    public PlayerCallback(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

/**
 * Method: invoke
 *
 * Executes different behaviors depending on the configured {@code mode}:
 *
 * <ul>
 *   <li><b>0</b>: receives a {@link Boolean}. If false, posts a
 *       {@link PlayerActivityTask} to the activity's handler.</li>
 *   <li><b>1</b>: receives an {@link EpisodeInfo} and plays it via
 *       {@link PlayerActivity#playEpisode(EpisodeInfo)}.</li>
 *   <li><b>2</b>: converts the provided integer {@code dp} value into pixels
 *       using the current display density and returns that value.</li>
 *   <li><b>Other</b>: receives a {@link Boolean} and posts a
 *       {@link PlayerStateTask} with it to the activity's handler.</li>
 * </ul>
 *
 * @param obj the input whose type depends on {@code mode}.
 * @return in mode {@code 2} an {@link Integer} with the pixel value;
 *         in other modes {@code Unit.INSTANCE}.
 */
    @Override
    public Object invoke(Object obj) {
        // The activity is read once up front and shared by all four branches.
        PlayerActivity ctrl = this.activity;
        switch (this.mode) {
            case 0:
                // Only a false flag posts the task built with code 9. A true flag does nothing in
                // this mode.
                if (!((Boolean) obj).booleanValue()) {
                    ctrl.handler.post(new PlayerActivityTask(ctrl, 9));
                }
                return Unit.INSTANCE;
            case 1:
                EpisodeInfo ep = (EpisodeInfo) obj;
                Intrinsics.checkNotNullParameter(ep, "chosen");
                // The episode goes to playEpisode unchanged, after the checkNotNullParameter call with the
                // label "chosen".
                ctrl.playEpisode(ep);
                return Unit.INSTANCE;
            case 2:
                int dp = ((Integer) obj).intValue();
                // The product is truncated toward zero, not rounded. 10 dp at density 1.5 gives
                // 15, while 3 dp at density 1.33 gives 3.99 and returns 3.
                return Integer.valueOf((int) (dp * ctrl.getResources().getDisplayMetrics().density));
            default:
                boolean flag = ((Boolean) obj).booleanValue();
                // Unlike mode 0, the flag is passed on, and a task is posted for both true and
                // false.
                ctrl.handler.post(new PlayerStateTask(flag, ctrl));
                return Unit.INSTANCE;
        }
    }
}
