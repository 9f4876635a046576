/*
 * Each call builds a fresh result from a new coil.memory.MemoryCache.Builder bound to the activity.
 */
package app.pelrobex.ui;

import androidx.annotation.NonNull;

import app.pelrobex.MainActivity;

/**
 * Builds a coil.memory.MemoryCache.Builder for the activity with a size fraction of 0.1 when compact, 0.18 otherwise.
 */
public final class ThumbnailBlurProvider implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    public final boolean compact;

    public ThumbnailBlurProvider(@NonNull final MainActivity activity, final boolean compact) {
        this.activity = activity;
        this.compact = compact;
    }

    @Override
    public final Object invoke() {
        final coil.memory.MemoryCache.Builder builder = new coil.memory.MemoryCache.Builder(activity);
        double radius = compact ? 0.10 : 0.18;
        // Both constants lie in [0, 1], so this throws only if they are changed; the negated form
        // also rejects NaN.
        if (!(0.0 <= radius) || !(radius <= 1.0)) {
            throw new IllegalArgumentException("size must be in the range [0.0, 1.0].");
        }
        builder.maxSizePercent(radius);
        return builder.build();
    }
}
