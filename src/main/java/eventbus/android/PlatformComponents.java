/*
 * Holds the Android-specific logger and poster factory for the event bus in a singleton built once
 * at class load. The singleton is null when BannerRenderer reports no Android SDK.
 */
package eventbus.android;

import eventbus.PlatformLogger;
import eventbus.PosterFactory;

public abstract class PlatformComponents {

    private static final PlatformComponents INSTANCE =
            BannerRenderer.isAndroidSDKAvailable() ? BannerRenderer.instantiateAndroidComponents() : null;

    /**
     * May return null; callers check areAvailable first.
     */
    public static PlatformComponents get() {
        return INSTANCE;
    }

    public static boolean areAvailable() {
        return INSTANCE != null;
    }

    public final PlatformLogger logger;

    public final PosterFactory threadSupport;

    public PlatformComponents(PlatformLogger logger, PosterFactory threadSupport) {
        this.logger = logger;
        this.threadSupport = threadSupport;
    }
}
