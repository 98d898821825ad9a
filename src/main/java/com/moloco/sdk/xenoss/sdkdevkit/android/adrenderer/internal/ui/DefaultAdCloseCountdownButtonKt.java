/*
 * Builds the default close countdown button for the ad renderer by filling in omitted arguments
 * with defaults and delegating to adCountdownButton with the CLOSE button type. Each function
 * reads a defaultMask whose bits mark which arguments the caller left out. Each wraps its work in
 * a replaceable group and in trace events that run only while tracing is on. When no close state
 * is given, adCloseAfterCountdownIcon supplies one, built from the bundled round close drawable
 * and the CloseButtonDefaults values.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.MaterialTheme;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.moloco.sdk.R;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.events.interaction.Button;

import functions.ComposableFunction8;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultAdCloseCountdownButtonKt {

    /**
     * Default close countdown button ad-close UI implementation.
     */
    @Composable
    @NotNull
    public static final ComposableFunction8<BoxScope, Integer, Boolean, Boolean, Function0<Unit>, Function1<? super Button, Unit>, Composer, Integer, Unit> defaultAdCloseCountdownButton(@Nullable Alignment gravity,
            @Nullable PaddingValues padding, long backgroundColor, long countdownTextColor, long filledArcColor, boolean isEnabled,
            @Nullable AdCloseButtonState adCloseButtonState, @Nullable Function0<Unit> onClose, @Nullable Composer composer, int changed,
            int defaultMask) {
        // Opens a replaceable group under this function's own key. The endReplaceableGroup call
        // before the return must always run, or the composer's group stack is left unbalanced.
        composer.startReplaceableGroup(-1613324928);
        // Bit i of defaultMask set means argument i was omitted. For example, a mask of 0x41 gives
        // TopEnd gravity and the icon state from adCloseAfterCountdownIcon, and every other
        // argument passes through unchanged.
        Alignment resolvedGravity = (defaultMask & 1) != 0 ? Alignment.Companion.getTopEnd() : gravity;
        PaddingValues resolvedPadding = (defaultMask & 2) != 0 ? PaddingKt.PaddingValues_0680j_4(CloseButtonDefaults.padding()) : padding;
        // The default background is the primary color of the enclosing MaterialTheme, so it
        // follows whichever theme surrounds the call.
        long resolvedBackgroundColor = (defaultMask & 4) != 0
                ? MaterialTheme.INSTANCE.getColors(composer, MaterialTheme.$stable).getPrimary_0d7_KjU()
                : backgroundColor;
        long resolvedCountdownTextColor = (defaultMask & 8) != 0 ? CloseButtonDefaults.foregroundColor() : countdownTextColor;
        long resolvedFilledArcColor = (defaultMask & 0x10) != 0 ? CloseButtonDefaults.filledArcColor() : filledArcColor;
        boolean resolvedIsEnabled = (defaultMask & 0x20) != 0 ? true : isEnabled;
        // The mask of 15 sets all four default bits there, so the icon, its color, its shape and
        // its background all come from that function's defaults.
        AdCloseButtonState resolvedCloseButtonState = (defaultMask & 0x40) != 0
                ? adCloseAfterCountdownIcon(null, 0L, null, 0L, composer, 0, 15)
                : adCloseButtonState;
        // An omitted onClose becomes null, not an empty lambda.
        Function0 resolvedOnClose = (defaultMask & 0x80) != 0 ? null : onClose;
        // The trace start and end are each guarded by the same check, so they bracket only the
        // delegation.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1613324928, changed, -1,
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.defaultAdCloseCountdownButton (DefaultAdCloseCountdownButton.kt:16)");
        }
        // The change-bit argument keeps the caller's three-bit groups for the first seven
        // arguments in place. It sets fixed bits in the slot of the inserted CLOSE argument and
        // shifts the onClose group up three bits, because that argument now sits one position
        // later.
        ComposableFunction8 button = AdCountdownButtonKt.adCountdownButton(resolvedGravity, resolvedPadding, resolvedBackgroundColor,
                resolvedCountdownTextColor, resolvedFilledArcColor, resolvedIsEnabled, resolvedCloseButtonState,
                Button.ButtonType.CLOSE, resolvedOnClose, composer,
                changed & 0xe | 0xc00000 | changed & 0x70 | changed & 0x380 | changed & 0x1c00 | 0xe000 & changed
                | 0x70000 & changed | 0x380000 & changed | changed << 3 & 0xe000000);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return button;
    }

    /**
     * Closable icon.
     */
    @Composable
    @NotNull
    public static final AdCloseButtonState adCloseAfterCountdownIcon(@Nullable Painter iconResId, long iconColor,
            @Nullable Shape shape, long backgroundColor, @Nullable Composer composer, int changed, int defaultMask) {
        // This function has its own group key, and the group is closed again before the icon state
        // is returned.
        composer.startReplaceableGroup(571957227);
        // The default drawable is loaded through painterResource with the current composer, so it
        // can only be resolved during composition.
        Painter resolvedIcon = (defaultMask & 1) != 0
                ? PainterResources_androidKt.painterResource(R.drawable.ic_round_close_24, composer, 0) : iconResId;
        long resolvedIconColor = (defaultMask & 2) != 0 ? CloseButtonDefaults.foregroundColor() : iconColor;
        Shape resolvedShape = (defaultMask & 4) != 0 ? CloseButtonDefaults.shape() : shape;
        long resolvedBackgroundColor = (defaultMask & 8) != 0 ? CloseButtonDefaults.backgroundColor() : backgroundColor;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(571957227, changed, -1,
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.adCloseAfterCountdownIcon (DefaultAdCloseCountdownButton.kt:38)");
        }
        // The content description is always the fixed text Close, whichever icon is supplied.
        AdCloseButtonState.Icon icon = new AdCloseButtonState.Icon(resolvedIcon, "Close", resolvedIconColor, resolvedShape,
                resolvedBackgroundColor, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return icon;
    }
}
