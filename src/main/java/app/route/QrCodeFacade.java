/*
 * Wraps the registered QRCodeProvider to make QR codes either as a Bitmap or as a saved file path,
 * with or without a logo and description. Every method looks the provider up per call. Without
 * one, the Bitmap methods return null and the path methods return an empty string.
 */
package app.route;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.common.route.qrcode.QRCodeProvider;

import registry.ProviderRegistry;

public class QrCodeFacade {

    /**
     * 生成制定字符串二维码，无log
     *
     * @param content   要转化为二维码的字符串
     * @param widthAndHeight   要生成的二维码尺寸
     * @return 存放二维码的Bitmap
     */
    public static Bitmap Create2DCode(String content, int widthAndHeight){
        // The size is passed through unchecked, so zero or negative values are left to the
        // provider.
        QRCodeProvider provider = ProviderRegistry.getInstance().getSingleProvider(QRCodeProvider.class);
        if (provider != null) {
            return provider.Create2DCode(content, widthAndHeight);
        }
        return null;
    }

    /**
     * 生成制定字符串二维码的文件，无log
     *
     * @param content   要转化为二维码的字符串
     * @return 生成的二维码存放路径
     */
    public static String getPathQRCode(String content, int width, int height){
        QRCodeProvider provider = ProviderRegistry.getInstance().getSingleProvider(QRCodeProvider.class);
        if (provider != null) {
            return provider.getPathQRCode(content, width, height);
        }
        // Without a provider, callers must check for an empty path, not null.
        return "";
    }

    /**
     * 生成制定字符串二维码
     *
     * @param content   要转化为二维码的字符串
     * @param sizeInPx  要生成的二维码尺寸
     * @param logoBmp   log图
     * @return 存放二维码的Bitmap
     */
    public static Bitmap Create2DCode(String content,int sizeInPx, String desc, String savePath, @Nullable Bitmap logoBmp){
        // logoBmp may be null; desc and savePath go to the provider unchanged.
        QRCodeProvider provider = ProviderRegistry.getInstance().getSingleProvider(QRCodeProvider.class);
        if (provider != null) {
            return provider.Create2DCode(content, sizeInPx, desc, savePath, logoBmp);
        }
        return null;
    }

    /**
     * 生成制定字符串二维码的文件
     *
     * @param content   要转化为二维码的字符串
     * @param logoBmp   log图
     * @return 生成的二维码存放路径
     */
    public static String getPathQRCode(String content, int width, int height, String desc, String savePath, @Nullable Bitmap logoBmp){
        QRCodeProvider provider = ProviderRegistry.getInstance().getSingleProvider(QRCodeProvider.class);
        if (provider != null) {
            return provider.getPathQRCode(content, width, height, desc, savePath, logoBmp);
        }
        return "";
    }

}
