/*
 * Draws a styled QR code from a QrCodeConfig: background colour, then the background image at its
 * opacity over its clipping rect (kept inside the border when clearBorder is set), then the modules.
 * The three finder patterns are drawn whole, dark and background colour; the other dark modules are
 * drawn at patternScale of a module, as dots when roundedPatterns is set, so the image shows between
 * them. A logo goes last, centred in a rounded frame of the background colour.
 */
package qrrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.HashMap;
import java.util.Map;

import qrlayer.BitmapLayer;
import qrlayer.LogoLayer;
import qrlayer.QrColorConfig;

public class QrRenderer {
    public static Bitmap render(QrCodeConfig config) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Encoder throws WriterException when the content does not fit at the chosen error
        // correction level; its matrix has no quiet zone, so borderWidth provides the margin.
        ByteMatrix matrix = Encoder.encode(config.content, config.ecl, hints).getMatrix();
        int n = matrix.getWidth();
        int size = config.size;
        int border = config.borderWidth;
        // A float module size lets the n modules fill the inner square exactly: size 500, border
        // 20 and n 25 give (500 - 40) / 25 = 18.4 px.
        float cell = (size - 2f * border) / n;
        QrColorConfig colors = config.qrCustomColor;
        BitmapLayer bg = config.background;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colors.getBackground());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (bg != null && bg.getBitmap() != null) {
            paint.setAlpha((int) (bg.getAlpha() * 255));
            // Copied into a new RectF so the intersect below never changes the layer's own Rect.
            RectF dst = bg.getClippingRect() == null ? new RectF(0, 0, size, size) : new RectF(bg.getClippingRect());
            // intersect leaves dst unchanged when it misses the inner square, so dst is then
            // emptied rather than drawn over the border.
            if (config.clearBorder && !dst.intersect(border, border, size - border, size - border)) {
                dst.setEmpty();
            }
            canvas.drawBitmap(bg.getBitmap(), null, dst, paint);
            // Back to opaque so the modules are not drawn at the image's opacity.
            paint.setAlpha(255);
        }
        int dark = colors.isAuto() && bg != null && bg.getBitmap() != null ? darkAverage(bg.getBitmap()) : colors.getDark();
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean on = matrix.get(x, y) == 1;
                float left = border + x * cell, top = border + y * cell;
                // Finder modules fill their whole cell, and their light modules are painted in the
                // background colour over the image.
                if (inFinder(x, y, n)) {
                    paint.setColor(on ? dark : colors.getBackground());
                    canvas.drawRect(left, top, left + cell, top + cell, paint);
                    continue;
                }
                // Other light modules stay undrawn so the image shows through.
                if (!on) {
                    continue;
                }
                paint.setColor(dark);
                // Shrinks the module evenly on each side: cell 18.4 and patternScale 0.6 give an
                // inset of 3.68 and a dot 11.04 px wide.
                float inset = cell * (1 - config.patternScale) / 2;
                RectF dot = new RectF(left + inset, top + inset, left + cell - inset, top + cell - inset);
                if (config.roundedPatterns) {
                    canvas.drawOval(dot, paint);
                } else {
                    canvas.drawRect(dot, paint);
                }
            }
        }
        if (config.logo != null && config.logo.getBitmap() != null) {
            drawLogo(canvas, config.logo, size, colors.getBackground(), paint);
        }
        return bitmap;
    }

    private static boolean inFinder(int x, int y, int n) {
        // The three 7x7 corner squares: top-left, top-right and bottom-left; for n 25 the
        // right-hand one starts at x 18.
        return (x < 7 && y < 7) || (x >= n - 7 && y < 7) || (x < 7 && y >= n - 7);
    }

    private static void drawLogo(Canvas canvas, LogoLayer logo, int size, int frameColor, Paint paint) {
        // Logo side is a share of the full size, centred: size 500 and scale 0.2 give a 100 px
        // logo spanning 200 to 300.
        float side = size * logo.getScale();
        float start = (size - side) / 2;
        RectF dst = new RectF(start, start, start + side, start + side);
        RectF frame = new RectF(dst);
        // The frame grows by borderWidth on every side and is filled before the logo, so the logo
        // sits on it.
        frame.inset(-logo.getBorderWidth(), -logo.getBorderWidth());
        paint.setColor(frameColor);
        canvas.drawRoundRect(frame, logo.getBorderRadius(), logo.getBorderRadius(), paint);
        Path clip = new Path();
        clip.addRoundRect(dst, logo.getBorderRadius(), logo.getBorderRadius(), Path.Direction.CW);
        // save/restore keeps the rounded clip from reaching anything drawn later on this canvas.
        canvas.save();
        canvas.clipPath(clip);
        RectF src = logo.getClippingRect();
        // The float source rect is truncated to whole pixels; null draws the whole bitmap.
        Rect srcRect = src == null ? null : new Rect((int) src.left, (int) src.top, (int) src.right, (int) src.bottom);
        canvas.drawBitmap(logo.getBitmap(), srcRect, dst, paint);
        canvas.restore();
    }

    private static int darkAverage(Bitmap bitmap) {
        // Filtered scaling to one pixel gives the image's average colour; halving each channel
        // darkens it, e.g. (200, 100, 50) becomes (100, 50, 25), and Color.rgb makes it opaque.
        Bitmap one = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        int c = one.getPixel(0, 0);
        return Color.rgb(Color.red(c) / 2, Color.green(c) / 2, Color.blue(c) / 2);
    }
}
