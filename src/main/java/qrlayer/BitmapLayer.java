/*
 * An image drawn behind a QR code: the bitmap, the part of it to use and its opacity.
 */
package qrlayer;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface BitmapLayer {
    void setBitmap(Bitmap bitmap);

    void setClippingRect(Rect rect);

    void setAlpha(float alpha);

    Bitmap getBitmap();

    Rect getClippingRect();

    float getAlpha();
}
