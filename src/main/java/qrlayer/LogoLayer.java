/*
 * A logo drawn in the middle of a QR code: the bitmap and the part of it to use, its size as a
 * share of the code, and the rounded frame around it (radius and width in pixels).
 */
package qrlayer;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class LogoLayer {
    private Bitmap bitmap;
    private RectF clippingRect;
    private int borderRadius;
    private int borderWidth;
    private float scale = 0.2f;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RectF getClippingRect() {
        return clippingRect;
    }

    public void setClippingRect(RectF clippingRect) {
        this.clippingRect = clippingRect;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
