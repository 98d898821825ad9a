/*
 * Host that exposes a view, its SurfaceHolder and fixed sizing, and lets callers register
 * SurfaceLifecycleListener callbacks.
 */
package app.surface;

import android.view.SurfaceHolder;
import android.view.View;

public interface SurfaceViewHost {
    /**
     * Declares no methods and serves only as a type tag.
     */
    interface SurfaceViewMarker {}
    View getView();
    void setVisibility(int visibility);
    void setFixedSize(int w, int h);
    SurfaceHolder getHolder();
    void addCallback(SurfaceLifecycleListener callback);
}
