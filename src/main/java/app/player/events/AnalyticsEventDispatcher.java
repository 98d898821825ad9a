/*
 * Static sink for analytics events keyed by an event-time value; every body is empty, so a call
 * has no effect and keeps no state. Seven methods are reached from PlayerEventDispatcher:
 * onSkipSilenceEvent, onRepeatModeEvent, onSeekEvent, onPlayWhenReadyEvent, onPlaybackEnded,
 * onDroppedFramesEvent and onLoadEvent, each receiving the caller's arguments in the same order.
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
import io.odeeo.internal.n0.h_2;
import io.odeeo.internal.n0.j_2;

public final class AnalyticsEventDispatcher {


    public static void onTracksEvent(l0_2.c_2 eventTime, y0_2 tracks, int reason) {
    }

    /**
     * Called by PlayerEventDispatcher.onPlayerStateChanged, which passes its playWhenReady flag as
     * isPlaying and its playback state as reason.
     */
    @Deprecated
    public static void onPlayWhenReadyEvent(l0_2.c_2 eventTime, boolean isPlaying, int reason) {
    }


    public static void onIsPlayingEvent(l0_2.c_2 eventTime, boolean isPlaying) {
    }


    /**
     * Reached from PlayerEventDispatcher.onReadingStarted with only the event time.
     */
    @Deprecated
    public static void onPlaybackEnded(l0_2.c_2 eventTime) {
    }


    public static void onVolumeEvent(l0_2.c_2 eventTime, int volume) {
    }


    public static void onStateEvent(l0_2.c_2 eventTime, int state) {
    }

    public static void onTimelineEvent(l0_2.c_2 eventTime, int reason) {
    }

    public static void onErrorEvent(l0_2.c_2 eventTime, i0_2 error) {
    }

    public static void onLoadingEvent(l0_2.c_2 eventTime, boolean isLoading) {
    }

    /**
     * Receives onMaxSeekToPreviousPositionChanged's position in milliseconds.
     */
    public static void onSeekEvent(l0_2.c_2 eventTime, long positionMs) {
    }


    public static void onShuffleEvent(l0_2.c_2 eventTime, boolean isModeEnabled) {
    }


    public static void onDroppedFramesEvent(l0_2.c_2 eventTime, j_2 droppedFrames) {
    }


    public static void onPlaybackInfo(l0_2.c_2 eventTime, k0_2 mediaMetadata) {
    }


    public static void onMediaItemEvent(l0_2.c_2 eventTime, l0_2 mediaItem, l0_2.d_2 reason) {
    }


    public static void onPlaybackParametersEvent(l0_2.c_2 eventTime, z0_2 playbackParameters) {
    }


    @Deprecated
    public static void onRepeatModeEvent(l0_2.c_2 eventTime, int repeatMode) {
    }


    /**
     * Not the target of the seek forwarder in PlayerEventDispatcher; onSeekEvent is.
     */
    public static void onSeekStartedEvent(l0_2.c_2 eventTime, long positionMs) {
    }


    public static void onRenderedFirstFrameEvent(l0_2.c_2 eventTime, long renderTimeMs) {
    }

    public static void onPlayerEvents(l0_2.c_2 eventTime, l0_2.b_2 events) {

    }


    /**
     * Fed by PlayerEventDispatcher.onLoadingChanged, so skipSilenceEnabled carries that method's
     * loading flag.
     */
    @Deprecated
    public static void onSkipSilenceEvent(l0_2.c_2 eventTime, boolean skipSilenceEnabled) {

    }


    public static void onDecoderInputEvent(l0_2.c_2 eventTime, a0_2 format) {

    }


    /**
     * Takes the same fully qualified load-info type as PlayerEventDispatcher.onLoadCompleted,
     * which forwards here.
     */
    @Deprecated
    public static void onLoadEvent(l0_2.c_2 eventTime, io.odeeo.internal.a0.l0_2 loadEventInfo, h_2 mediaLoadData) {

    }


    public static void onVideoInputEvent(l0_2.c_2 eventTime, a0_2 format) {

    }


    /**
     * Keeps the order old position, new position, reason used by PlayerEventDispatcher's
     * four-argument onPositionDiscontinuity.
     */
    public static void onPositionDiscontinuityEvent(l0_2.c_2 eventTime,
                                                    l0_2.f_2 oldPosition,
                                                    l0_2.f_2 newPosition,
                                                    int reason) {

    }


    public static void onPlayWhenReadyChangedEvent(l0_2.c_2 eventTime, boolean playWhenReady, int reason) {
    }


    public static void onMediaPeriodEvent(l0_2.c_2 eventTime, @Nullable z_2 mediaPeriodId, int reason) {
    }


    public static void onPlayerErrorEvent(l0_2.c_2 eventTime, @Nullable i0_2 error) {

    }

}
