package app.provider;

import com.common.route.share.ShareProvider;
import com.common.share.ShareHelper;

public class ShareProviderImpl implements ShareProvider {
    private ShareHelper shareDelegate;

    @Override
    public void init() {

    }

    /**
     * 分享应用
     *
     * @param shareType 分享类型
     * @param title     分享标题
     * @param subTitle  分享子标题
     * @param url       分享链接url
     * @param resBitmap       分享的资源bitmap
     */
    @Override
    public void shareApp(int shareType, String title, String subTitle, String url, String[] resBitmap,int imageType) {
        shareApp(shareType,title,subTitle,url,resBitmap);
    }
    /**
     * 分享应用
     *
     * @param shareType 分享类型
     * @param title     分享标题
     * @param subTitle  分享子标题
     * @param url       分享链接url
     * @param resBitmap       分享的资源bitmap
     */
    @Override
    public void shareApp(int shareType, String title, String subTitle, String url, String[] resBitmap) {
        if (null == shareDelegate) {
            shareDelegate = new ShareHelper();
        }

        shareDelegate.shareApp(shareType, title, subTitle, url, resBitmap);
    }
}
