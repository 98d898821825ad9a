// Shared switches of the ad network stand-ins (none of them is the vendor's SDK).
// Every network stand-in answers through this class, so behaviour is set in one place
// (Fyber, InMobi and ironSource are only started or queried by this project, never loaded):
// - a load answers after the delay (default 100 ms) on the main Looper: filled, or no-fill when
//   setNoFill(network, true) was called for that network name (one of the constants below);
// - a full-screen show calls back shown/impression and paid after the delay, then, after one more
//   delay, video completion and reward (only when videoCompletes, the default) and close;
// - a view ad (banner, native) calls back its impression when it is attached to a window;
// - clicks are never fired by themselves: clickLastShown() clicks the ad shown last;
// - paid values come from one eCPM (default 1.5 USD per 1000 impressions).
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AdNetworkStandIn {
    public static final String GOOGLE = "google";
    public static final String APPLOVIN = "applovin";
    public static final String MINTEGRAL = "mintegral";
    public static final String MOLOCO = "moloco";
    public static final String TRADPLUS = "tradplus";
    public static final String UNITY = "unity";
    public static final String VUNGLE = "vungle";
    public static final String BIGO = "bigo";
    public static final String ODEEO = "odeeo";
    public static final String FIVE = "five";
    public static final String DRAVIVAN = "dravivan";
    public static final String HYBID = "hybid";
    public static final String FACEBOOK = "facebook";
    public static final String CHARTBOOST = "chartboost";

    /** Error code and message every network stand-in gives for a no-fill. */
    public static final int NO_FILL_CODE = 204;
    public static final String NO_FILL_MESSAGE = "No fill";

    private static final double DEFAULT_ECPM = 1.5;
    private static final long DEFAULT_DELAY_MILLIS = 100;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> NO_FILL = ConcurrentHashMap.newKeySet();
    private static volatile long delayMillis = DEFAULT_DELAY_MILLIS;
    private static volatile double ecpm = DEFAULT_ECPM;
    private static volatile boolean videoCompletes = true;
    private static volatile Runnable lastShownClick;

    private AdNetworkStandIn() {
    }

    public static void setNoFill(String network, boolean noFill) {
        if (noFill) {
            NO_FILL.add(network);
        } else {
            NO_FILL.remove(network);
        }
    }

    public static boolean isNoFill(String network) {
        return NO_FILL.contains(network);
    }

    public static void setDelayMillis(long millis) {
        delayMillis = millis;
    }

    /** eCPM in USD per 1000 impressions. */
    public static void setEcpm(double usdPerThousand) {
        ecpm = usdPerThousand;
    }

    public static double getEcpm() {
        return ecpm;
    }

    /** Revenue of one impression in USD: eCPM / 1000. */
    public static double revenuePerImpression() {
        return ecpm / 1000.0;
    }

    /** Revenue of one impression in micros of USD. */
    public static long revenueMicrosPerImpression() {
        return Math.round(ecpm * 1000.0);
    }

    public static void setVideoCompletes(boolean completes) {
        videoCompletes = completes;
    }

    public static boolean videoCompletes() {
        return videoCompletes;
    }

    /** Back to the defaults: every network fills, 100 ms, eCPM 1.5, videos complete, no shown ad. */
    public static void reset() {
        NO_FILL.clear();
        delayMillis = DEFAULT_DELAY_MILLIS;
        ecpm = DEFAULT_ECPM;
        videoCompletes = true;
        lastShownClick = null;
    }

    /** Runs the task on the main Looper after the delay. */
    public static void later(Runnable task) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Answers a load of the given network after the delay: onFill, or onNoFill when set to no-fill. */
    public static void answerLoad(String network, Runnable onFill, Runnable onNoFill) {
        later(() -> {
            if (isNoFill(network)) {
                onNoFill.run();
            } else {
                onFill.run();
            }
        });
    }

    /**
     * Plays a full-screen ad: after the delay onShown (and the click becomes the last shown ad's);
     * after one more delay onCompleted when videos complete (onCompleted may be null), then onClosed.
     */
    public static void showFullScreen(Runnable onShown, Runnable onCompleted, Runnable onClosed, Runnable click) {
        later(() -> {
            lastShownClick = click;
            onShown.run();
            later(() -> {
                if (onCompleted != null && videoCompletes) {
                    onCompleted.run();
                }
                onClosed.run();
            });
        });
    }

    /**
     * Calls onImpression once, when the view is attached to a window (at once if it already is);
     * from then on the click is the last shown ad's.
     */
    public static void impressionWhenAttached(View view, Runnable onImpression, Runnable click) {
        if (view.isAttachedToWindow()) {
            lastShownClick = click;
            onImpression.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                attached.removeOnAttachStateChangeListener(this);
                lastShownClick = click;
                onImpression.run();
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        });
    }

    /** Simulates a click on the ad shown last; false when no ad was shown yet. */
    public static boolean clickLastShown() {
        Runnable click = lastShownClick;
        if (click == null) {
            return false;
        }
        click.run();
        return true;
    }

    /** A fresh id (request id, creative id, bid token part) with a readable prefix. */
    public static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID();
    }

    /** The running Application, for stand-ins whose callers give no Context. */
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
