/*
 * Gathers the SurfaceHolder callbacks and the SurfaceTexture callbacks in one interface, so a
 * single listener can follow a surface of either kind through creation, resizing and destruction.
 */
package app.surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceLifecycleListener {
    void onSurfaceTextureAvailable(SurfaceTexture sf, int sw, int sh);
    void surfaceCreated(SurfaceHolder holder);
    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surface);
    void surfaceDestroyed(SurfaceHolder holder);
}
