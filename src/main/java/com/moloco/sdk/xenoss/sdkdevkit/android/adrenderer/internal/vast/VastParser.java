package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ResultOrError;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.VastParseError;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.Vast;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parser for VAST.
 *
 * Allows parsing text string containing VAST XML into a {@link Vast} object.
 */
public interface VastParser {

    /**
     * Parses the VAST XML and returns the parsed {@link Vast} or a {@link VastParseError}.
     */
    @Nullable
    java.lang.Object parse(@NotNull
    java.lang.String rawVastContent, @NotNull
    Continuation<? super ResultOrError<Vast, VastParseError>> $completion);
}
