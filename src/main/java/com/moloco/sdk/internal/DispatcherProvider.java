/*
 * Declares a single source of the coroutine dispatcher that callers use.
 */
package com.moloco.sdk.internal;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public interface DispatcherProvider {
    @NotNull
    CoroutineDispatcher dispatcher();
}
