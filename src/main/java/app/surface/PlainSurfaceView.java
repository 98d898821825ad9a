/*
 * SurfaceView subclass with only a Context constructor and no extra behaviour.
 */
package app.surface;

import android.content.Context;
import android.view.SurfaceView;

public class PlainSurfaceView extends SurfaceView {
    public PlainSurfaceView(Context context) {
        super(context);
    }
}
