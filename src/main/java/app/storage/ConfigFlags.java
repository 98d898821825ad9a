/*
 * Exposes boolean state queries and two int values, volume and duration, through getters. The
 * nested ConfigListener declares callbacks for lifecycle, range, rect, position, time, visibility,
 * flag, state and error events.
 */
package app.storage;

import app.ads.model.CoverImage;

public interface ConfigFlags {

    boolean isLooping();

    boolean isPlaying();

    boolean isActive();

    boolean isReady();

    boolean isMuted();

    boolean isVisible();

    int getVolume();

    int getDuration();

    /**
     * Each callback takes a ConfigFlags as first argument, so one listener can serve several
     * instances. Positions and times here are longs, while getDuration returns an int.
     */
    interface ConfigListener {
        void onResume(ConfigFlags flags);

        void onRangeChanged(ConfigFlags flags, int left, int top);

        void onVisibilityChanged(ConfigFlags flags, int visible);

        void onPause(ConfigFlags flags);

        void onStateChanged(ConfigFlags flags, int state);

        void onError(ConfigFlags flags, CoverImage coverImage);

        void onDestroy(ConfigFlags flags);

        void onFlagChanged(ConfigFlags flags, boolean flag);

        void onTimeChanged(ConfigFlags flags, long time);

        void onStart(ConfigFlags flags);

        void onCreate(ConfigFlags flags);

        void onPositionChanged(ConfigFlags flags, long position, long duration);

        void onRectChanged(ConfigFlags flags, int left, int top, int right);
    }
}
