package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

import org.jetbrains.annotations.NotNull;

/**
 * MRAID ad format specific support.
 */
public interface MraidSupport {

    /**
     * Check if MRAID defined API feature is supported.
     *
     * @return a feature support result
     */
    boolean isSupported(@NotNull String featureId);
}
