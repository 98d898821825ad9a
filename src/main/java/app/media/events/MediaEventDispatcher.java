/*
 * Static media and DRM callbacks, each taking an l_2 value first; every body is empty, nothing is
 * stored and nothing is forwarded, so callers see no effect.
 */
package app.media.events;

import androidx.annotation.Nullable;

import io.odeeo.internal.b.t_2;
import io.odeeo.internal.e.e_2;
import io.odeeo.internal.e.i_2;
import io.odeeo.internal.r0.l_2;
import io.odeeo.internal.r0.m_2;

public final class MediaEventDispatcher {
    public static void onBitrateChanged(l_2 eventTime, long totalBytesLoaded, int bitrateEstimate) {

    }

    public static void onMediaTitleChanged(l_2 eventTime, String mediaTitle) {
    }

    @Deprecated
    public static void onLoadStarted(l_2 eventTime, t_2 mediaLoadData) {

    }

    public static void onDownloadCommand(l_2 eventTime, String videoId, long videoResource, long bytesDownloaded) {

    }

    public static void onMediaTrackSelection(l_2 eventTime, m_2 mediaTrackDescription) {

    }

    public static void onBufferedPositionChanged(l_2 eventTime, int bufferedDuration, long totalBytesLoaded) {

    }

    /**
     * eventData is typed Object, so any payload is accepted without a cast.
     */
    public static void onCommonEvent(l_2 eventTime, Object eventData, long bitrate) {

    }

    public static void onDrmKeysLoadedEvent(l_2 eventTime, e_2 drmInformation) {

    }

    /**
     * loadingPeriod may be null, per its annotation.
     */
    public static void onLoadReady(l_2 eventTime, t_2 mediaLoadData, @Nullable i_2 loadingPeriod) {
    }

    /**
     * Receives the load failure as an Exception argument rather than throwing it.
     */
    public static void onMediaEvent(l_2 eventTime, Exception loadException) {
    }

    public static void onMediaDrmEvent(l_2 eventTime, e_2 drmInfo) {
    }

}
