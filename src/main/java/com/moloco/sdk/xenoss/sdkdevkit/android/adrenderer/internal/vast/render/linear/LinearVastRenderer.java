/*
 * Holds the skip button state of a linear VAST player in a state flow and recomputes it from
 * playback progress and an optional skip offset. The state starts as Hidden, and reset sets it
 * back to Hidden. Each updateProgress call replaces the value with Hidden, a Countdown of the
 * seconds left, or Skippable.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.SkipOffset;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.state.SkipButtonState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.IntRange;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class that represents UI state of linear VAST player's skip button.
 * Can be also used to trigger the skip button UI state updates from VAST progress update callbacks.
 */
public final class LinearVastRenderer implements SkipButtonController {
    @NotNull
    public final MutableStateFlow<SkipButtonState> state;
    @Nullable
    public final SkipOffset skipOffset;
    
    public LinearVastRenderer(@Nullable()
    SkipOffset skipOffset) {
        this.skipOffset = skipOffset;
        state = StateFlowKt.MutableStateFlow(SkipButtonState.Hidden.INSTANCE);
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public MutableStateFlow<SkipButtonState> getState() {
        return state;
    }
    
    @java.lang.Override()
    public void reset() {
        getState().setValue(SkipButtonState.Hidden.INSTANCE);
    }
    
    @java.lang.Override()
    public void updateProgress(int currentMillis, int totalMillis) {
        // For example, 3000 of 10000 ms gives 30.0. With a totalMillis of 0 the quotient is not
        // finite, but then any non-negative currentMillis counts as complete and the percent goes
        // unused.
        double progressPercent = (double) currentMillis / totalMillis * 100;
        boolean isComplete = currentMillis >= totalMillis;
        MutableStateFlow<SkipButtonState> stateFlow = getState();
        SkipButtonState newState;
        // Reaching or passing the end always makes the button skippable, even when there is no
        // skip offset.
        if (isComplete) {
            newState = SkipButtonState.Skippable.INSTANCE;
        } else {
            SkipOffset offset = skipOffset;
            // Without a skip offset the button stays hidden until playback completes.
            if (offset == null) {
                newState = SkipButtonState.Hidden.INSTANCE;
            } else {
                // Seconds remaining until the skip offset is reached
                int secondsLeft;
                // The range runs from the truncated current percent to the offset percent, such as
                // 30..50 for 30.7% progress and a 50% offset, and totalMillis is passed along with
                // it.
                if (offset instanceof SkipOffset.Percentage) {
                    secondsLeft = SkipCountdownKt.secondsUntilPercentOffset(
                            new IntRange((int) progressPercent, ((SkipOffset.Percentage) skipOffset).getPercent()), totalMillis);
                } else {
                    // Any other offset subtype fails the update with NoWhenBranchMatchedException,
                    // and the state is left unchanged.
                    if (!(offset instanceof SkipOffset.Time)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    secondsLeft = SkipCountdownKt.secondsUntilTimeOffset(
                            new kotlin.ranges.hFrH(currentMillis, ((SkipOffset.Time) skipOffset).getMillis()));
                }
                // Zero seconds left makes the button skippable, and any other value shows a
                // countdown of that many seconds.
                newState = secondsLeft == 0
                        ? SkipButtonState.Skippable.INSTANCE
                        : new SkipButtonState.Countdown(secondsLeft, null);
            }
        }
        stateFlow.setValue(newState);
    }
}
