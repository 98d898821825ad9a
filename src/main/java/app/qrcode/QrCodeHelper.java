/*
 * Builds QR code bitmaps in three ways: a plain ZXing render with an optional centred logo, a
 * styled render through QrRenderer with a translucent background image and an optional logo layer,
 * and a path-returning variant passed wholly to QrCodeGenerator. Every method is static and keeps
 * no state between calls, so they can be called in any order. Rendering failures are caught inside
 * and come back as a null bitmap rather than as an exception.
 */
package app.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import app.common.Logger2;

import qrlayer.BitmapLayer;
import qrlayer.BitmapLayerImpl;
import qrlayer.LogoLayer;
import qrlayer.QrColorConfig;

import qrrender.QrCodeConfig;
import qrrender.QrCodeGenerator;
import qrrender.QrRenderer;

public class QrCodeHelper {

    /**
     * Forwards to the seven-argument overload with a black code colour, a white background colour
     * and no logo, and returns whatever path string QrCodeGenerator produces.
     */
    public static String getPathQRCode(Context context, String content, int width, int height) {
        return getPathQRCode(context, content, width, height, "#000000", "#ffffff", null);
    }

    /**
     * Renders a styled code of size by size pixels over bg; logo may be null, and then no logo
     * layer is attached to the config.
     */
    public static Bitmap loadCustomQrCode(String content, int size, Bitmap bg, @Nullable Bitmap logo) {
        BitmapLayer bitmapLayer = new BitmapLayerImpl();
        bitmapLayer.setBitmap(bg);
        // The background layer is clipped to the square from (0, 0) to (size, size), the same size
        // that is set on the config below.
        bitmapLayer.setClippingRect(new Rect(0, 0, size, size));
        bitmapLayer.setAlpha(0.7f);
        QrColorConfig qrCustomColor = new QrColorConfig();
        qrCustomColor.setLight(Color.WHITE);
        qrCustomColor.setDark(Color.BLACK);
        qrCustomColor.setBackground(Color.WHITE);
        qrCustomColor.setAuto(false);

        QrCodeConfig config = new QrCodeConfig();
        int mBorderWidth = 20;
        config.setContent(content);
        config.setSize(size);
        config.setBorderWidth(mBorderWidth);
        // Uses medium error correction here, while makeQRImage asks ZXing for level H.
        config.setEcl(ErrorCorrectionLevel.M);
        config.setPatternScale((float) 0.35);
        config.setRoundedPatterns(true);
        config.setClearBorder(true);

        config.setQrCustomColor(qrCustomColor);
        config.setBackground(bitmapLayer);
        // The logo layer is built only for a non-null logo, and its clipping rect spans the whole
        // logo bitmap with scale 0.3 and border radius and width of 10.
        if (null != logo) {
            int mLogoBorderRadius = 10;
            int mLogoBorderWidth = 10;
            float mLogoScale = 0.3f;
            LogoLayer logoLayer = new LogoLayer();
            logoLayer.setBitmap(logo);
            logoLayer.setBorderRadius(mLogoBorderRadius);
            logoLayer.setBorderWidth(mLogoBorderWidth);
            logoLayer.setScale(mLogoScale);
            logoLayer.setClippingRect(new RectF(0, 0, logo.getWidth(), logo.getHeight()));
            config.setLogo(logoLayer);
        }
        Bitmap mBitmap = null;

        // Any exception from QrRenderer is printed and swallowed, which leaves mBitmap null, so
        // callers must check for null.
        try {
            mBitmap = QrRenderer.render(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * 生成二维码
     *
     * @param content        二维码指向内容
     * @param size           指定二维码的宽高
     * @return  bitmap 二维码bitmap
     */
    public static Bitmap makeQRImage(String content, int size) {
        // Uses black dots on a white background and no logo.
        return makeQRImage(content, size, "#000000", "#FFFFFF", null);
    }

    /**
     * Hands every argument unchanged to QrCodeGenerator.getPathQRCode, so this overload adds no
     * behaviour of its own.
     */
    public static String getPathQRCode(Context context, String content, int size, int borderWidth, String clz, String bgz, @Nullable Bitmap logo) {
        return QrCodeGenerator.getPathQRCode(context, content, size, borderWidth, clz, bgz, logo);
    }

    /**
     * 生成二维码
     *
     * @param content        二维码指向内容
     * @param size           指定生成二维码的宽高
     * @param bgColor        二维码码点的颜色
     * @param contentColor   码点以外区域的颜色
     * @param logoBitmap     中间logo的bitmap
     * @return  bitmap 二维码bitmap，失败时为null
     */
    public static Bitmap makeQRImage(String content, int size, String bgColor, String contentColor, Bitmap logoBitmap) {
        // The outer try turns any failure, such as a colour string Color.parseColor cannot read or
        // a ZXing encoding error, into a log line and a null return.
        try {
            final long startTime = System.currentTimeMillis();
            Logger2.LogD("QrCodeHelper", "开始生成二维码..>" + startTime);
            // 设置参数
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
            // The hints request UTF-8 so non-ASCII content is encoded as UTF-8, error correction
            // level H, and a quiet-zone margin of 2 modules.
            hashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hashtable.put(EncodeHintType.MARGIN, 2);
            hashtable.put(EncodeHintType.MAX_SIZE, 350);
            hashtable.put(EncodeHintType.MIN_SIZE, 100);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size,
                    size, hashtable);

            // 将二维码结构bitMatrix保存在像素矩阵里，也就是下面要生成的位图。
            int[] pixels = new int[size * size];
            int bgColorInt = Color.parseColor(bgColor);
            int contentColorInt = Color.parseColor(contentColor);
            // Copies the matrix row by row, so cell (x, y) goes to index y * size + x; set cells
            // take bgColor, which is the dot colour per the doc comment, and clear cells take
            // contentColor. For example, with size 300, cell (5, 2) lands at index 605.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = bgColorInt;
                    } else {
                        pixels[y * size + x] = contentColorInt;
                    }
                }
            }

            // 生成二维码位图
            Bitmap bitmap = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            // The stride equals size because each row in pixels is exactly size entries long.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

            if (logoBitmap != null) {
                final int logoWidth = logoBitmap.getWidth();
                final int logoHeight = logoBitmap.getHeight();
                Logger2.LogD("QrCodeHelper", "width..>" + logoWidth + "<logoHeight>" + logoHeight);

                // A zero width or height returns the plain code at once, which skips the
                // completion log and avoids dividing by zero in scaleFactor.
                if (logoWidth != 0 && logoHeight != 0) {
                    // Makes the drawn logo one fifth of size wide: with size 500 and a logo 200
                    // pixels wide, 500 / 5 / 200 = 0.5, so the logo is drawn 100 pixels wide, and
                    // its height uses the same factor.
                    float scaleFactor = size / 5f / logoWidth;
                    try {
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        float cx = size / 2f;
                        float cy = size / 2f;
                        // Scaling about the centre and then drawing at the unscaled centring
                        // offsets keeps the logo centred: with size 500 and logo 200, it is drawn
                        // over 150..350, which the 0.5 scale about 250 maps to 200..300.
                        canvas.scale(scaleFactor, scaleFactor, cx, cy);
                        float x = (size - logoWidth) / 2f;
                        float y = (size - logoHeight) / 2f;
                        canvas.drawBitmap(logoBitmap, x, y, null);
                        canvas.save();
                        canvas.restore();
                    } catch (Exception e) {
                        bitmap = null;
                        e.printStackTrace();
                    }
                } else {
                    return bitmap;
                }
            }
            Logger2.LogD("QrCodeHelper", "生成二维码完成，耗时：" + (System.currentTimeMillis() - startTime));
            return bitmap;
        } catch (Exception e) {
            Logger2.LogD("QrCodeHelper", "生成二维码失败：" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
