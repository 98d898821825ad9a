package app.provider;

import app.user.UserAppHelper;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.common.route.qrcode.QRCodeProvider;

import app.common.Logger2;
import app.qrcode.QrCodeHelper;

/**
 * 二维码生成
 */
public class QRCodeProviderImpl implements QRCodeProvider {

    /**
     * 生成二维码
     *
     * @param text        二维码内容
     * @param widthHeight 宽度和高度
     */
    @Override
    public Bitmap Create2DCode(String text, int widthHeight) {

        Bitmap bitmap = QrCodeHelper.makeQRImage(text, widthHeight);
        Logger2.LogD("COM-QRCodeProvider", "Create2DCode.>" + text + "<size>" + widthHeight + "<bitmap>" + bitmap);
        return bitmap;
    }

    /**
     * 按照传入的内容和width生成二维码保存的路径
     *
     * @param text        二维码绑定的内容
     * @param widthHeight 宽度 高度
     * @param padding     边距
     * @return 路径
     */
    @Override
    public String getPathQRCode(String text, int widthHeight, int padding) {
        String path = QrCodeHelper.getPathQRCode(UserAppHelper.curApp(), text, widthHeight, padding);
        Logger2.LogD("COM-QRCodeProvider", "getPathQRCode.>" + text + "<size>" + widthHeight + "<padding>" + padding + "<path>" + path);
        return path;
    }

    /**
     * 生成二维码
     *
     * @param text        二维码内容
     * @param widthHeight 宽度和高度
     * @param colorCode   前景色
     * @param colorBg     背景色
     * @param logoBm      二维码中心logo
     */
    @Override
    public Bitmap Create2DCode(String text, int widthHeight, String colorCode, String colorBg, @Nullable Bitmap logoBm) {
        Bitmap bitmap = QrCodeHelper.makeQRImage(text, widthHeight, colorCode, colorBg, logoBm);
        Logger2.LogD("COM-QRCodeProvider", "Create2DCode.>" + text + "<size>" + widthHeight + "<codeColor>" + colorCode
                + "<bgColor>" + colorBg + "<bitmap>" + bitmap);
        return bitmap;
    }

    /**
     * 按照传入的内容和width生成二维码保存的路径
     *
     * @param text        二维码绑定的内容
     * @param widthHeight 宽度 高度
     * @param padding     边距
     * @param colorCode   前景色
     * @param colorBg     背景色
     * @param logoBm      二维码中心logo
     * @return 路径
     */
    @Override
    public String getPathQRCode(String text, int widthHeight, int padding, String colorCode, String colorBg, @Nullable Bitmap logoBm) {
        String path = QrCodeHelper.getPathQRCode(UserAppHelper.curApp(), text, widthHeight, padding, colorCode, colorBg, logoBm);
        Logger2.LogD("COM-QRCodeProvider", "getPathQRCode.>" + text + "<size>" + widthHeight + "<padding>" + padding
                + "<codeColor>" + colorCode + "<bgColor>" + colorBg + "<logo>" + logoBm + "<path>" + path);
        return path;
    }

}
