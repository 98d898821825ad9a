/*
 * What a styled QR code is made of: content and size in pixels, the quiet border, error
 * correction, module style (share of a module drawn, round or square, whether the background image
 * leaves the border clear), colours, and optional background and logo layers.
 */
package qrrender;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import qrlayer.BitmapLayer;
import qrlayer.LogoLayer;
import qrlayer.QrColorConfig;

public class QrCodeConfig {
    String content;
    int size;
    int borderWidth;
    ErrorCorrectionLevel ecl = ErrorCorrectionLevel.M;
    float patternScale = 1f;
    boolean roundedPatterns;
    boolean clearBorder;
    QrColorConfig qrCustomColor = new QrColorConfig();
    BitmapLayer background;
    LogoLayer logo;

    public void setContent(String content) {
        this.content = content;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setEcl(ErrorCorrectionLevel ecl) {
        this.ecl = ecl;
    }

    public void setPatternScale(float patternScale) {
        this.patternScale = patternScale;
    }

    public void setRoundedPatterns(boolean roundedPatterns) {
        this.roundedPatterns = roundedPatterns;
    }

    public void setClearBorder(boolean clearBorder) {
        this.clearBorder = clearBorder;
    }

    public void setQrCustomColor(QrColorConfig qrCustomColor) {
        this.qrCustomColor = qrCustomColor;
    }

    public void setBackground(BitmapLayer background) {
        this.background = background;
    }

    public void setLogo(LogoLayer logo) {
        this.logo = logo;
    }
}
