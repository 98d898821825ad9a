/*
 * Receives player callbacks as static methods, each taking an event-time value first and then that
 * event's data. Seven of them pass their arguments unchanged, in the same order, to one fixed
 * method of AnalyticsEventDispatcher; every other method has an empty body and returns at once. No
 * state is kept, so calls need no setup and may arrive in any order. Renaming or retyping a target
 * in AnalyticsEventDispatcher means editing the forwarder here too.
 */
package app.player.events;

import androidx.annotation.Nullable;

import io.odeeo.internal.b.a0_2;
import io.odeeo.internal.b.i0_2;
import io.odeeo.internal.b.k0_2;
import io.odeeo.internal.b.l0_2;
import io.odeeo.internal.b.y0_2;
import io.odeeo.internal.b.z0_2;
import io.odeeo.internal.b.z_2;
import io.odeeo.internal.d.d_2;
import io.odeeo.internal.n0.h_2;
import io.odeeo.internal.n0.j_2;
import io.odeeo.internal.r0.m_2;
import io.odeeo.internal.s.a_2;

import java.util.List;

public final class PlayerEventDispatcher {

    public static void onAudioDecoderCounters(l0_2.e_2 eventTime, d_2 counters) {
    }

    public static void onTrackSelected(l0_2.e_2 eventTime, m_2 selection) {
    }

    /**
     * Forwards the loading flag to AnalyticsEventDispatcher.onSkipSilenceEvent; onIsLoadingChanged
     * below takes the same flag but forwards nothing.
     */
    @Deprecated
    public static void onLoadingChanged(l0_2.e_2 eventTime, boolean isLoading) {
        AnalyticsEventDispatcher.onSkipSilenceEvent(eventTime, isLoading);
    }

    public static void onPlaybackSuppressionReasonChanged(l0_2.e_2 eventTime, int reason) {
    }

    public static void onPlaybackParametersChanged(l0_2.e_2 eventTime, z0_2 parameters) {
    }

    public static void onSeekBackIncrementChanged(l0_2.e_2 eventTime, long incrementMs) {
    }

    public static void onMediaMetadataChanged(l0_2.e_2 eventTime, k0_2 metadata) {
    }

    public static void onIsLoadingChanged(l0_2.e_2 eventTime, boolean isLoading) {
    }

    public static void onBandwidthEstimate(l0_2.e_2 eventTime, long value) {
    }

    public static void onRenderedFirstFrame(l0_2.e_2 eventTime) {
    }

    /**
     * Passes the repeat mode through to onRepeatModeEvent without checking its range.
     */
    @Deprecated
    public static void onRepeatModeChanged(l0_2.e_2 eventTime, int repeatMode) {
        AnalyticsEventDispatcher.onRepeatModeEvent(eventTime, repeatMode);
    }

    /**
     * The error may be null here, while onPlayerError's error parameter has no such annotation.
     */
    public static void onPlayerErrorChanged(l0_2.e_2 eventTime, @Nullable i0_2 error) {
    }

    /**
     * Sends the millisecond position to AnalyticsEventDispatcher.onSeekEvent as is, with no unit
     * conversion.
     */
    public static void onMaxSeekToPreviousPositionChanged(l0_2.e_2 eventTime, long positionMs) {
        AnalyticsEventDispatcher.onSeekEvent(eventTime, positionMs);
    }

    public static void onPlayerError(l0_2.e_2 eventTime, i0_2 error) {
    }

    public static void onVideoSizeChanged(l0_2.e_2 eventTime, a_2 size) {
    }

    public static void onTracksChanged(l0_2.e_2 eventTime, y0_2 tracks, int reason) {
    }

    public static void onCues(l0_2.e_2 eventTime, List cues) {
    }

    /**
     * Arguments go to onPlayWhenReadyEvent in order, so its parameters named isPlaying and reason
     * receive playWhenReady and playbackState.
     */
    @Deprecated
    public static void onPlayerStateChanged(l0_2.e_2 eventTime, boolean playWhenReady, int playbackState) {
        AnalyticsEventDispatcher.onPlayWhenReadyEvent(eventTime, playWhenReady, playbackState);
    }

    /**
     * Forwards only the event time, to AnalyticsEventDispatcher.onPlaybackEnded.
     */
    @Deprecated
    public static void onReadingStarted(l0_2.e_2 eventTime) {
        AnalyticsEventDispatcher.onPlaybackEnded(eventTime);
    }

    public static void onDeviceVolumeChanged(l0_2.e_2 eventTime, int volume, boolean muted) {
    }

    public static void onPlayWhenReadyChanged(l0_2.e_2 eventTime, boolean playWhenReady, int reason) {
    }

    /**
     * Four-argument overload with old and new positions; the two-argument overload further down
     * takes only the reason.
     */
    public static void onPositionDiscontinuity(l0_2.e_2 eventTime, l0_2.f_2 oldPosition, l0_2.f_2 newPosition, int reason) {
    }

    public static void onSurfaceSizeChanged(l0_2.e_2 eventTime, int width, int height) {
    }

    /**
     * Hands the droppedFrames object unchanged to onDroppedFramesEvent.
     */
    public static void onDroppedVideoFrames(l0_2.e_2 eventTime, j_2 droppedFrames) {
        AnalyticsEventDispatcher.onDroppedFramesEvent(eventTime, droppedFrames);
    }

    public static void onVolumeChanged(l0_2.e_2 eventTime, float volume) {
    }

    public static void onPositionDiscontinuity(l0_2.e_2 eventTime, int reason) {
    }

    public static void onIsPlayingChanged(l0_2.e_2 eventTime, boolean isPlaying) {
    }

    /**
     * The first load parameter is written with its full package because the simple name l0_2
     * already refers to the import from package b.
     */
    @Deprecated
    public static void onLoadCompleted(l0_2.e_2 eventTime, io.odeeo.internal.a0.l0_2 loadEventInfo, h_2 mediaLoadData) {
        AnalyticsEventDispatcher.onLoadEvent(eventTime, loadEventInfo, mediaLoadData);
    }

    public static void onReadyStateChanged(l0_2.e_2 eventTime, int readyState) {
    }

    public static void onDecoderInputFormatChanged(l0_2.e_2 eventTime, a0_2 input) {
    }

    public static void onEvents(l0_2.e_2 eventTime, l0_2.b_2 events) {
    }

    public static void onVideoInputFormatChanged(l0_2.e_2 eventTime, a0_2 input) {
    }

    public static void onMediaItemTransition(l0_2.e_2 eventTime, l0_2 mediaItem, l0_2.d_2 reason) {
    }

    public static void onShuffleModeChanged(l0_2.e_2 eventTime, boolean enabled) {
    }

    public static void onDeviceInfoChanged(l0_2.e_2 eventTime, io.odeeo.internal.b.m_2 deviceInfo) {
    }

    public static void onTimelineChanged(l0_2.e_2 eventTime, int reason) {
    }

    public static void onMediaPeriodChanged(l0_2.e_2 eventTime, @Nullable z_2 mediaPeriodId, int reason) {
    }

    public static void onSkipSilenceEnabledChanged(l0_2.e_2 eventTime, boolean enabled) {
    }

}
