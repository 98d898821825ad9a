/*
 * A background image layer; the whole bitmap, fully opaque, until set otherwise.
 */
package qrlayer;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BitmapLayerImpl implements BitmapLayer {
    /**
     * Null until setBitmap; QrRenderer skips the image layer while it stays null.
     */
    private Bitmap bitmap;
    /**
     * Null makes QrRenderer stretch the image over the whole code; otherwise it is the destination
     * rect in code pixels.
     */
    private Rect clippingRect;
    /**
     * Kept as given, unclamped; QrRenderer turns 0.5 into paint alpha 127.
     */
    private float alpha = 1f;

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void setClippingRect(Rect rect) {
        clippingRect = rect;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public Rect getClippingRect() {
        return clippingRect;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }
}
