/*
 * The QR code service: a code as a bitmap or as the path of a saved image, plain or styled.
 */
package com.common.route.qrcode;

import android.graphics.Bitmap;

public interface QRCodeProvider {
    Bitmap Create2DCode(String text, int widthHeight);

    String getPathQRCode(String text, int widthHeight, int padding);

    Bitmap Create2DCode(String text, int widthHeight, String colorCode, String colorBg, Bitmap logoBm);

    String getPathQRCode(String text, int widthHeight, int padding, String colorCode, String colorBg, Bitmap logoBm);
}
