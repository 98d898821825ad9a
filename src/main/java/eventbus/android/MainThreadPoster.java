/*
 * Supplies event-bus posters bound to Android's main looper and reports whether the caller is on
 * the main thread.
 */
package eventbus.android;

import android.os.Looper;

import eventbus.MainPoster;
import eventbus.PlatformEvent;
import eventbus.Poster;
import eventbus.PosterFactory;

public class MainThreadPoster implements PosterFactory {

    @Override
    public Poster createPoster(PlatformEvent event) {
        return new MainPoster(event, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // myLooper is null on a thread without a looper, so such threads yield false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
