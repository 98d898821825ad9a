/*
 * Makes a QR code in the given colours (dark code on a background colour, "#rrggbb"), with an
 * optional logo, saves it as a PNG in the app's files folder and answers its path; an empty path
 * when it cannot be made or saved.
 */
package qrrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.common.Logger2;
import qrlayer.LogoLayer;
import qrlayer.QrColorConfig;

public class QrCodeGenerator {
    public static String getPathQRCode(Context context, String content, int size, int borderWidth, String codeColor, String bgColor, Bitmap logo) {
        try {
            QrColorConfig colors = new QrColorConfig();
            colors.setDark(Color.parseColor(codeColor));
            colors.setLight(Color.parseColor(bgColor));
            colors.setBackground(Color.parseColor(bgColor));
            QrCodeConfig config = new QrCodeConfig();
            config.setContent(content);
            config.setSize(size);
            config.setBorderWidth(borderWidth);
            config.setEcl(ErrorCorrectionLevel.H);
            config.setQrCustomColor(colors);
            if (logo != null) {
                LogoLayer logoLayer = new LogoLayer();
                logoLayer.setBitmap(logo);
                logoLayer.setClippingRect(new RectF(0, 0, logo.getWidth(), logo.getHeight()));
                config.setLogo(logoLayer);
            }
            Bitmap bitmap = QrRenderer.render(config);
            File dir = new File(context.getFilesDir(), "qrcode");
            dir.mkdirs();
            File file = new File(dir, "qr_" + Integer.toHexString((content + size + borderWidth + codeColor + bgColor).hashCode()) + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger2.LogD("QrCodeGenerator", "QR code not made: " + e);
            return "";
        }
    }
}
