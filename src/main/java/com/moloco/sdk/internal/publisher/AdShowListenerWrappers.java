/*
 * Wraps a possibly null show listener in an AdShowListenerWrapper and hands it back typed as an
 * AdShowListener.
 */
package com.moloco.sdk.internal.publisher;

import com.moloco.sdk.publisher.AdShowListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdShowListenerWrappers {
    @NotNull
    public static final AdShowListener wrapListener(@Nullable AdShowListener listener) {
        return new AdShowListenerWrapper(listener);
    }
}
