/*
 * Wraps a SurfaceHolder.Callback in a weak reference and forwards each surface event to it while
 * it is still reachable. A SurfaceHolder that holds this wrapper does not keep the real callback
 * alive. Once that callback is collected, events are dropped silently, so the owner must keep its
 * own strong reference to it.
 */
package app.surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public class WeakCallbackHolder implements SurfaceHolder.Callback {

    private final WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakCallbackHolder(SurfaceHolder.Callback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        // Reads the reference once into a local, so it cannot be cleared between the null check
        // and the call.
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(surfaceHolder, i, i2, i3);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(surfaceHolder);
        }
    }

    /**
     * Returns null once the wrapped callback has been garbage collected.
     */
    public SurfaceHolder.Callback getCallback() {
        return callbackRef.get();
    }
}
